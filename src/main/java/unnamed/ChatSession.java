package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import module.GameCanvas;

/**
 * A player character on the map: the local player (GameSession.getPlayer()), the other players
 * in the session's first actor list, and the entries of the character list at login. The name
 * is the player's name; the map name is the name of the map it stands on.
 */
public class ChatSession extends Attributes implements Character {
    // relations, as getRelation reports them
    public static final int RELATION_ENEMY = 0;
    public static final int RELATION_NEUTRAL = 1;
    public static final int RELATION_FRIEND = 2;


    // speed used when the server gave none, in map units per second
    private static final int DEFAULT_SPEED = 96;

    public SkillController actions = new SkillController(this);
    public AttackAnimator attackAnimator = new AttackAnimator();
    public ObjectDeque queue = new ObjectDeque();
    public Vector records = new Vector(Config.initialCapacity);
    public int bubbleOffset;
    public int elevation;
    public int offsetY;
    public int fade;
    public boolean engaged;
    public boolean alwaysVisible;
    public int startCount;
    public int endCount;

    private GameScreen display;
    private String name;
    private String roleName;
    private String nickname;
    private String account;
    private String mapName;
    private String banner;
    private int bannerColor;
    private String bannerIcon;
    private String notice;
    private String guild;
    private String targetName;
    private long characterId;
    private long sessionId;
    private long groupId;
    private long equippedItemId;
    private long selectedItemId;
    private long magicWeaponId;
    private long activeSkillId;
    private int roleCode;
    private int localId;
    private int mapId;
    private int sceneId;
    private byte mapType;
    private short spriteIndex;
    private byte[] appearance = new byte[8];
    private byte job;
    private byte gender;
    private byte jobClass;
    private byte flag;
    private byte action;
    private byte animation;
    private byte equipState;
    private byte equipMode;
    private byte role;
    private byte ready;
    private byte statusParam;
    private byte state;
    private int status;
    private int subStatus;
    private int heartbeat;
    private int titleLevel;
    private int labelIndex;
    private int attackType;
    private int moveSpeed;
    private int moveMode;
    private int skillSlot;
    private int selectedIndex;
    private int row;
    private int column;
    private int mp;
    private int maxMp;
    private int strength;
    private int maxStrength;
    private int agility;
    private int intellect;
    private int vitality;
    private int luck;
    private int minAttack;
    private int maxAttack;
    private int defense;
    private int magicDefense;
    private int accuracy;
    private int evasion;
    private int critical;
    private int fireRes;
    private int iceRes;
    private int poisonRes;
    private int sleepRes;
    private int stunRes;
    private long exp;
    private long nextExp;
    private long gold;
    private long money;
    private long gems;
    private long score;
    private boolean loading;
    private boolean paused;
    private boolean muted;
    private boolean stunned;
    private boolean invincible;
    private boolean alerted;
    private boolean bubble;
    private boolean targetingLocked;
    private boolean over;
    private long[] duelIds;
    private long duelEnd;
    private Image portrait;
    private PendingEvent pendingEvent;
    private IdCache idCache;
    private IdGrid idGrid = new IdGrid();
    private SlotList stock = new SlotList();
    private SlotList slots = new SlotList();
    private SlotList[] slotLists = { new SlotList(), new SlotList(), new SlotList() }; // equipment sets 0/1 (or the 3 guild stores)
    private Vector trackers = new Vector(Config.initialCapacity);
    private Vector pets = new Vector(Config.initialCapacity);
    private Hashtable optionStates = new Hashtable(Config.tableCapacity);
    private Hashtable characters = new Hashtable(Config.tableCapacity);
    private Hashtable skillLevels = new Hashtable(Config.tableCapacity);
    private MovePath path;
    private ChatSession pendingTrade;

    public ChatSession() {
    }

    // ---- identity

    public final void attach(GameCanvas display) {
        this.display = display;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDisplayName() {
        return this.nickname != null && this.nickname.length() > 0 ? this.nickname : this.name;
    }

    public final String getNickname() {
        return this.nickname == null ? "" : this.nickname;
    }

    public final String getRoleName() {
        return this.roleName;
    }

    public final void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public final String getAccount() {
        return this.account;
    }

    public final long getId() {
        return getUid();
    }

    public final long getCharacterId() {
        return this.characterId;
    }

    public final long getSessionId() {
        return this.sessionId;
    }

    /** The character's own id as the server names it in team, chat and info messages: its uid. */
    public final long getOwnerId() {
        return getUid();
    }

    public final long getGroupId() {
        return this.groupId;
    }

    public final int getRoleCode() {
        return this.roleCode;
    }

    public final int getLocalId() {
        return this.localId;
    }

    public final void setLevel(int level) {
        this.setLevel((byte) level);
    }

    public final byte getJob() {
        return this.job;
    }

    /** The row of the character list: name, level and career. */
    public String toString() {
        return new StringBuffer().append(this.getName()).append("  ").append(Strings.level).append(" ").append(this.getLevel())
                .append("  ").append(this.job >= 0 && this.job < ChatTemplates.jobLabels.length ? ChatTemplates.jobLabels[this.job] : "").toString();
    }

    public final void setJob(byte job) {
        this.job = job;
    }

    public final void setGender(byte gender) {
        this.gender = gender;
    }

    public final void setJobClass(byte jobClass) {
        this.jobClass = jobClass;
    }

    public final int getClassId() {
        return this.jobClass;
    }

    public final int getClassIndex() {
        return this.job;
    }

    public final int getRaceIndex() {
        return this.gender;
    }

    /**
     * The flags byte that setFlags stores.
     */
    public final byte getFlags() {
        return this.updateBounds();
    }

    public final void setFlag(byte flag) {
        this.flag = flag;
    }

    public final byte getRole() {
        return this.role;
    }

    public final void setRole(byte role) {
        this.role = role;
    }

    public final int getTitleLevel() {
        return this.titleLevel;
    }

    public final int getLabelIndex() {
        return this.labelIndex;
    }

    public final void setLabelIndex(int labelIndex) {
        this.labelIndex = labelIndex;
    }

    public final String getBanner() {
        return this.banner;
    }

    public final int getBannerColor() {
        return this.bannerColor;
    }

    public final String getBannerIcon() {
        return this.bannerIcon;
    }

    public final String getNotice() {
        return this.notice;
    }

    /** The team's id while the player is in one (the team channel needs it), else null. */
    public final void setNotice(String notice) {
        this.notice = notice;
    }

    public final String getGuild() {
        return this.guild;
    }

    public final void setGuild(String guild) {
        this.guild = guild;
    }

    public final Image getPortrait() {
        return this.portrait;
    }

    public final void setPortrait(Image portrait) {
        this.portrait = portrait;
    }

    // ---- appearance

    public final byte getMapType() {
        return this.mapType;
    }

    public final void setMapType(byte mapType) {
        this.mapType = mapType;
    }

    /**
     * The sprite set of the character; the sprite key and the skin are the same number.
     */
    public final short getSpriteIndex() {
        return this.spriteIndex;
    }

    public final void setSpriteIndex(short spriteIndex) {
        this.spriteIndex = spriteIndex;
    }

    public final short getSpriteKey() {
        return this.spriteIndex;
    }

    public final short getSkin() {
        return this.spriteIndex;
    }

    public final void setAppearance(byte[] appearance) {
        this.appearance = appearance;
    }

    /**
     * The index map of the character's look: its map type.
     */
    public final int getAppearance() {
        return this.mapType;
    }

    public final byte getDirection() {
        return this.getFacing();
    }

    public final void setDirection(byte direction) {
        this.setFacing(direction);
    }

    /**
     * The stance is the move state: 0 standing, 1 walking.
     */
    public final void setStance(byte stance) {
        this.setMoveState(stance);
    }

    public final void setAction(byte action) {
        this.action = action;
    }

    public final void setAnimation(byte animation) {
        this.animation = animation;
    }

    /**
     * Shows the given animation, as the character list does with the chosen look.
     */
    public final void setAnimation(AnimationFrame frame) {
        this.enterTile(frame);
    }

    /**
     * Whether the speech bubble lifts the sprite by bubbleOffset.
     */
    public final boolean hasBubble() {
        return this.bubble;
    }

    // ---- map and position

    public final String getMapName() {
        return this.mapName;
    }

    public final void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public final int getMapId() {
        return this.mapId;
    }

    public final void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public final int getPixelX() {
        return this.x;
    }

    public final int getPixelY() {
        return this.y;
    }

    public final int getTileX() {
        return this.x;
    }

    public final int getTileY() {
        return this.y;
    }

    public final int getRow() {
        return this.row;
    }

    public final int getColumn() {
        return this.column;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public final boolean isLoading() {
        return this.loading;
    }

    /**
     * Tells the server where the player appeared.
     */
    public final void onEnterScene() {
        PacketHandler level = GameSession.instance().level;
        if (level != null) {
            level.onSessionOpened(this);
        }
    }

    // ---- stats

    public final int getHp() {
        return this.hp;
    }

    public final void setHp(int hp) {
        this.hp = hp;
    }

    public final int getMaxHp() {
        return this.maxHp;
    }

    public final short getMp() {
        return (short) this.mp;
    }

    public final int getMana() {
        return this.mp;
    }

    public final void setMp(int mp) {
        this.mp = mp;
    }

    public final int getMaxMp() {
        return this.maxMp;
    }

    public final void setMaxHp(int maxHp) {
        this.maxHp = maxHp;
    }

    public final void setMaxMp(int maxMp) {
        this.maxMp = maxMp;
    }

    /** What ShotPattern skills cost: the "Força" pool (Strings.strengthInsufficient), shown as strength/max. */
    public final int getStamina() {
        return this.strength;
    }

    public final int getStrength() {
        return this.strength;
    }

    public final int getMaxStrength() {
        return this.maxStrength;
    }

    public final int getAgility() {
        return this.agility;
    }

    public final int getIntellect() {
        return this.intellect;
    }

    public final int getVitality() {
        return this.vitality;
    }

    public final int getLuck() {
        return this.luck;
    }

    public final int getMinAttack() {
        return this.minAttack;
    }

    public final int getMaxAttack() {
        return this.maxAttack;
    }

    public final int getDefense() {
        return this.defense;
    }

    public final int getMagicDefense() {
        return this.magicDefense;
    }

    public final int getAccuracy() {
        return this.accuracy;
    }

    public final int getEvasion() {
        return this.evasion;
    }

    public final int getCritical() {
        return this.critical;
    }

    public final int getFireRes() {
        return this.fireRes;
    }

    public final int getIceRes() {
        return this.iceRes;
    }

    public final int getPoisonRes() {
        return this.poisonRes;
    }

    public final int getSleepRes() {
        return this.sleepRes;
    }

    public final int getStunRes() {
        return this.stunRes;
    }

    public final long getExp() {
        return this.exp;
    }

    public final long getNextExp() {
        return this.nextExp;
    }

    public final int getMoveSpeed() {
        return this.moveSpeed > 0 ? this.moveSpeed : DEFAULT_SPEED; // no speed on the wire for the own character: the walking speed
    }

    /**
     * The session picks an actor's index map by getSpeed(): for a character it is its map type.
     */
    public final int getSpeed() {
        return this.mapType;
    }

    public final int getMoveMode() {
        return this.moveMode;
    }

    public final int getAttackType() {
        return this.attackType;
    }

    /**
     * The level the player has learned of the skill (whose id is the skill entry's getLevel());
     * 0 when not learned.
     */
    public final byte calcCost(UnitData skill) {
        Integer level = (Integer) this.skillLevels.get(new Integer(skill.getLevel()));
        return level == null ? 0 : level.byteValue();
    }

    public final void setSkillLevel(int skillId, int level) {
        this.skillLevels.put(new Integer(skillId), new Integer(level));
    }

    // ---- money

    public final long getGold() {
        return this.gold;
    }

    public final long getMoney() {
        return this.money;
    }

    public final long getScore() {
        return this.score;
    }

    /** The player menu's (CurrencyMenu) id of this character: its uid. */
    public final long getCurrencyId() {
        return getUid();
    }

    /** The player menu's name of this character. */
    public final String getCurrencyCode() {
        return getName();
    }

    // ---- status

    public final void setStatus(byte status) {
        this.status = status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatusParam(byte statusParam) {
        this.statusParam = statusParam;
    }

    public final int getSubStatus() {
        return this.subStatus;
    }

    public final void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }

    public final void setState(byte state) {
        this.state = state;
    }

    public final int getState() {
        return this.state;
    }

    public final void setEquipState(byte equipState) {
        this.equipState = equipState;
    }

    public final byte getEquipMode() {
        return this.equipMode;
    }

    public final void setReady(byte ready) {
        this.ready = ready;
    }

    public final void setHeartbeat(short heartbeat) {
        this.heartbeat = heartbeat;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Busy while paused, casting, or in a status other than 0 (such as a timed command).
     */
    public final boolean isBusy() {
        return this.paused || this.status != 0 || this.actions.isExecuting();
    }

    public final boolean isAlerted() {
        return this.alerted;
    }

    /**
     * The server changed the lock: a locked player stops where it is.
     */
    public final void onLockChanged() {
        if (this.isLocked()) {
            this.cancelMove(false);
        }
    }

    public final boolean isMuted() {
        return this.muted;
    }

    public final boolean isStunned() {
        return this.stunned;
    }

    public final boolean isInvincible() {
        return this.invincible;
    }

    public final boolean isDead() {
        return this.maxHp > 0 && this.hp <= 0;
    }

    public final boolean isOver() {
        return this.over;
    }

    public final boolean isTargetingLocked() {
        return this.targetingLocked;
    }

    public final PendingEvent getPendingEvent() {
        return this.pendingEvent;
    }

    public final void setPendingEvent(PendingEvent pendingEvent) {
        this.pendingEvent = pendingEvent;
    }

    /**
     * Back to the state of a fresh character: no route, no path, no skill, no effects.
     */
    public final void resetState() {
        this.cancelMove(false);
        this.actions.cancelCurrent();
        this.clearSlots();
        this.trackers.removeAllElements();
        this.status = 0;
        this.subStatus = 0;
        this.state = 0;
    }

    private void clearSlots() {
        this.clearEffects();
    }

    // ---- buffs, records, servers

    public final void addBuff(Tracker buff) {
        this.trackers.addElement(buff);
    }

    public final Object[] getTrackers() {
        Object[] result = new Object[this.trackers.size()];
        this.trackers.copyInto(result);
        return result;
    }

    public final void addRecord(TaskEntity record) {
        this.records.addElement(record);
    }

    public final void applySlot(int target, int amount) {
        switch (target) {
            case 0:
                this.hp = amount;
                break;
            case 1:
                this.mp = amount;
                break;
            case 2:
                this.exp = amount;
                break;
            case 3:
                this.gold = amount;
                break;
            case 4:
                this.money = amount;
                break;
            case 5:
                this.gems = amount;
                break;
            case 6:
                this.strength = amount;
                break;
            case 7:
                this.setLevel(amount);
                break;
            case 8:
                this.startCount = amount; // skill points of the first side (SkillWindow tab 0)
                break;
            case 9:
                this.endCount = amount;
                break;
            case 10:
                this.maxStrength = amount;
                break;
            case 11:
                this.minAttack = amount;
                break;
            case 12:
                this.maxAttack = amount;
                break;
            case 13:
                this.defense = amount;
                break;
            default:
                break;
        }
    }

    // ---- quests, options, task entities

    public final int getOptionState(int optionId) {
        Integer state = (Integer) this.optionStates.get(new Integer(optionId));
        return state == null ? 0 : state.intValue();
    }

    public final void setOptionState(int optionId, int state) {
        this.optionStates.put(new Integer(optionId), new Integer(state));
    }

    public final TaskEntity getCharacter(int channelId) {
        return (TaskEntity) this.characters.get(new Integer(channelId));
    }

    /**
     * Keeps the task entity under its channel and returns the text lines it carries; action 1
     * removes it again.
     */
    public final String[] handleEntity(TaskEntity entity, byte action) {
        Integer key = new Integer(entity.getChannelId());
        if (action == 1) {
            this.characters.remove(key);
        } else {
            this.characters.put(key, entity);
        }
        return entity.getDetails();
    }

    // ---- items

    /**
     * The knapsack. The item grids of the windows show it under the names they use.
     */
    public final SlotList getInventory() {
        return this.slots;
    }

    public final SlotList getBag() {
        return this.slots;
    }

    public final SlotList getItems() {
        return this.slots;
    }

    public final SlotList getItemGroup() {
        return this.slots;
    }

    public final SlotList getSource() {
        return this.slots;
    }

    public final SlotList getAnimationSource() {
        return this.slots;
    }

    public final SlotList getSlots() {
        return this.slots;
    }

    /**
     * The warehouse, once the server has sent it.
     */
    public final SlotList getStock() {
        return this.stock;
    }

    /**
     * The equipment, one slot list per part.
     */
    public final SlotList[] getSlotLists() {
        return this.slotLists;
    }

    public final EquipItem findItem(long itemId) {
        return this.slots.findItem(itemId);
    }

    public final long getEquippedItemId() {
        return this.equippedItemId;
    }

    public final long getSelectedItemId() {
        return this.selectedItemId;
    }

    /**
     * Uses the item in the given slot of a bag.
     */
    public final void sendUseItem(byte bag, short slot, long time) {
        PacketHandler level = GameSession.instance().level;
        if (level != null) {
            level.onItemChanged(bag, slot, (byte) 1);
        }
    }

    public final void sendIds(long[] ids, int type) {
        PacketHandler level = GameSession.instance().level;
        if (level != null) {
            level.onListUpdated(type, ids);
        }
    }

    public final void sendIds(long[] ids) {
        this.sendIds(ids, 0);
    }

    // ---- companions (magic weapons)

    public final Object[] getPets() {
        Object[] result = new Object[this.pets.size()];
        this.pets.copyInto(result);
        return result;
    }

    public final MethodInfo getMember(int index) {
        return index >= 0 && index < this.pets.size() ? (MethodInfo) this.pets.elementAt(index) : null;
    }

    public final MethodInfo findMagicWeapon(long weaponId) {
        for (int i = 0; i < this.pets.size(); i++) {
            MethodInfo pet = (MethodInfo) this.pets.elementAt(i);
            if (pet.getId() == weaponId) {
                return pet;
            }
        }
        return null;
    }

    public final MethodInfo findMethod(long weaponId) {
        return this.findMagicWeapon(weaponId);
    }

    public final MethodInfo getSkill(long weaponId) {
        return this.findMagicWeapon(weaponId);
    }

    public final long getMagicWeaponId() {
        return this.magicWeaponId;
    }

    public final void setMagicWeaponId(long magicWeaponId) {
        this.magicWeaponId = magicWeaponId;
    }

    /**
     * Equips the companion: it is added when new and becomes the active one.
     */
    public final void setMagicWeapon(MethodInfo weapon) {
        MethodInfo old = this.findMagicWeapon(weapon.getId());
        if (old == null) {
            this.pets.addElement(weapon);
        } else { // a newer record of the same weapon (its level, its stats) replaces the old one
            this.pets.setElementAt(weapon, this.pets.indexOf(old));
        }
        weapon.master = this;
        this.magicWeaponId = weapon.getId();
    }

    public final long getActiveSkillId() {
        return this.activeSkillId;
    }

    /**
     * The companion chosen in the member list.
     */
    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final int getSkillSlot() {
        return this.skillSlot;
    }

    // ---- skills

    /**
     * Announces a skill on a target to the server.
     */
    public final void startSkill(Skill skill, Character target) {
        PacketHandler level = GameSession.instance().level;
        if (level != null) {
            level.onSkillUsed(skill, target);
        }
    }

    /**
     * Announces a skill aimed at a point to the server.
     */
    public final void startSkill(Skill skill, int x, int y) {
        PacketHandler level = GameSession.instance().level;
        if (level != null) {
            level.onMove(skill, x, y);
        }
    }

    /**
     * A companion's skill at a point, sent for it by its master.
     */
    public final void sendSkill(short skillId, short x, short y) {
        PacketHandler level = GameSession.instance().level;
        if (level != null) {
            level.onStatsChanged(skillId, x, y);
        }
    }

    /**
     * A companion's skill on a target, sent for it by its master.
     */
    public final void sendSkill(short skillId, short x, short y, byte kind, long uid) {
        PacketHandler level = GameSession.instance().level;
        if (level != null) {
            level.onEvent(skillId, x, y, kind, uid);
        }
    }

    /**
     * A skill that waited for the player to stop: it is dropped, and the player stays put.
     */
    public final void applyPending(int waitTime, MapScene scene, boolean resume) {
        if (!resume) {
            this.cancelMove(false);
        }
    }

    public final void onHit() {
        this.actions.cancelCurrent();
    }

    public final void endTurn() {
        this.setStatus((byte) 0);
    }

    public final void markTargeted() {
        this.engaged = true;
    }

    // ---- social

    /**
     * The player's team: the ids of its members and their resolved entries.
     */
    public final IdCache getTeam() {
        return this.idCache;
    }

    /** 2 when this is the captain of the local player's team (TeamWindow), else 0. */
    public final byte getTeamRole() {
        ChatSession me = GameSession.instance().getPlayer();
        IdCache team = me == null ? null : me.getTeam();
        return (byte) (team != null && team.getPreferredId() == getUid() ? 2 : 0);
    }

    public final void setCache(IdCache idCache) {
        this.idCache = idCache;
    }

    public final IdGrid getIdGrid() {
        return this.idGrid;
    }

    /**
     * The player a deal is open with, null when none is.
     */
    public final ChatSession getPendingTrade() {
        return this.pendingTrade;
    }

    public final void setPendingTrade(ChatSession partner) {
        this.pendingTrade = partner;
    }

    /**
     * The captain of the team, when its entry is known.
     */
    public final ChatSession getOwner() {
        if (this.idCache == null || this.idCache.getEntries() == null || this.idCache.getEntries().length == 0) {
            return null;
        }
        ChatSession first = this.idCache.getEntries()[0];
        return first.getUid() == this.idCache.getPreferredId() ? first : null;
    }

    public final long getTargetId() { // the magic weapon shown on the character's weapon tab
        return this.magicWeaponId;
    }

    public final String getTargetName() {
        return this.targetName;
    }

    /**
     * A duel against the given players until the end time; they count as enemies meanwhile.
     */
    public final void startDuel(long[] ids, int seconds) {
        this.duelIds = ids;
        this.duelEnd = Clock.now() + seconds * 1000L;
    }

    public final void endDuel() {
        this.duelIds = null;
        this.duelEnd = 0L;
    }

    private boolean isDueling(long uid) {
        if (this.duelIds == null || Clock.now() > this.duelEnd) {
            return false;
        }
        for (int i = 0; i < this.duelIds.length; i++) {
            if (this.duelIds[i] == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * 0 hostile, 1 neutral, 2 friendly. Hostile NPCs (faction 0) are enemies; players are
     * enemies in a duel (even in its team), friends when they share its team, else neutral.
     */
    public final int getRelation(MapActor other) {
        if (other == this) {
            return RELATION_FRIEND;
        }
        if (other instanceof NpcTemplate) {
            return ((NpcTemplate) other).getFaction() == 0 ? RELATION_ENEMY : RELATION_NEUTRAL;
        }
        if (other instanceof ChatSession) {
            ChatSession player = (ChatSession) other;
            if (this.isDueling(player.getUid())) {
                return RELATION_ENEMY;
            }
            if (this.idCache != null && this.idCache.contains(player.getUid())) {
                return RELATION_FRIEND;
            }
            return RELATION_NEUTRAL;
        }
        return RELATION_NEUTRAL;
    }

    public final int relationTo(Character other) {
        return other instanceof MapActor ? this.getRelation((MapActor) other) : RELATION_NEUTRAL;
    }

    public final boolean isFriendly(MapActor other) {
        return this.getRelation(other) == RELATION_FRIEND;
    }

    /**
     * Hidden players are seen only by their friends.
     */
    public final boolean isVisible(MapActor other) {
        if (other instanceof ChatSession && ((ChatSession) other).isHidden()) {
            return this.getRelation(other) == RELATION_FRIEND;
        }
        return true;
    }

    /**
     * 0 when the actor is an enemy to fight now; 1 when it is dead or gone, 2 for another, not
     * hostile player (the exchange menu), 3 while this player is busy, 4 for a peaceful NPC (talk).
     */
    public final int checkInteraction(MapActor actor) {
        if (actor == null || (actor instanceof Character && ((Character) actor).isDead())) {
            return 1;
        }
        if (this.isBusy()) {
            return 3;
        }
        if (actor instanceof ChatSession && actor != this && this.getRelation(actor) != RELATION_ENEMY) {
            return 2;
        }
        if (actor instanceof NpcTemplate && this.getRelation(actor) != RELATION_ENEMY) {
            return 4;
        }
        return 0;
    }

    /**
     * 0 when this may hit the target: enemies only.
     */
    public final int getDamageFrom(MapActor target) {
        return this.getRelation(target) == RELATION_ENEMY ? 0 : 1;
    }

    // ---- movement

    public final MovePath getPath() {
        return this.path;
    }

    /**
     * The move under way: the route being walked, null when standing.
     */
    public final DataRecord getTarget() {
        return this.route;
    }

    /**
     * Forgets the path goal; with stop the player also halts.
     */
    public final void clearTarget(boolean stop) {
        this.path = null;
        if (stop) {
            this.stop();
        }
    }

    public final void clearTarget() {
        this.clearTarget(true);
    }

    public final DataRecord getCurrentMove() {
        return this.route;
    }

    /**
     * Follows a route computed elsewhere, such as the auto-battle's approach.
     */
    public final void addEffect(DataRecord route) {
        this.setRoute(route);
    }

    /**
     * Sends the current route to the server.
     */
    public final void sendUpdate() {
        PacketHandler level = GameSession.instance().level;
        if (level != null && this.route != null) {
            level.onSessionClosed(this);
        }
    }

    public final void cancelMove(boolean notify) {
        this.path = null;
        this.stop();
        if (notify) {
            this.sendUpdate();
        }
    }

    public final void stopMoving(boolean notify) {
        this.cancelMove(notify);
    }

    /**
     * Steps one tile in direction 0 up, 1 down, 2 left, 3 right, when the tile is free. A held key
     * (start false) only continues once the step before is done.
     */
    public final void move(int direction, boolean start) {
        MapScene scene = GameSession.instance().getScene();
        if (scene == null || this.isDead() || this.isLocked()) {
            return;
        }
        if (!start && this.route != null) {
            return;
        }
        this.setFacing((byte) direction);
        int toX = this.x;
        int toY = this.y;
        switch (direction) {
            case 0:
                toY -= scene.getTileHeight();
                break;
            case 1:
                toY += scene.getTileHeight();
                break;
            case 2:
                toX -= scene.getTileWidth();
                break;
            default:
                toX += scene.getTileWidth();
                break;
        }
        if (scene.terrain.isClear((short) this.x, (short) this.y, (short) toX, (short) toY)) {
            this.path = null;
            this.walk(new short[] {(short) this.x, (short) toX}, new short[] {(short) this.y, (short) toY});
        }
    }

    /**
     * Walks to (x, y) on the scene along the path the path finder finds around blocked tiles.
     */
    public final void moveTo(int x, int y, MapScene scene, boolean exact, int mode) {
        this.tryMoveTo(x, y, scene, exact, mode);
    }

    /**
     * 0 when a path was found and the walk started, 1 when there is none, 2 when the player may
     * not move now.
     */
    public final int tryMoveTo(int x, int y, MapScene scene, boolean exact, int mode) {
        if (scene == null || this.isDead() || this.isLocked()) {
            return 2;
        }
        this.travelMap = -1;
        PathNode[] nodes = scene.findPath(this.x, this.y, x, y);
        if (nodes == null) {
            this.path = null;
            return 1;
        }
        this.moveMode = mode;
        MovePath plan = new MovePath(x, y, scene.getMapName(), nodes);
        short[] xs = new short[nodes.length + 1];
        short[] ys = new short[nodes.length + 1];
        xs[0] = (short) this.x;
        ys[0] = (short) this.y;
        for (int i = 0; i < nodes.length; i++) {
            xs[i + 1] = nodes[i].x;
            ys[i + 1] = nodes[i].y;
        }
        // an exact goal ends on the point itself, not on its tile's centre, also within the own tile
        if (exact && nodes.length == 0) {
            xs = new short[] {(short) this.x, (short) x};
            ys = new short[] {(short) this.y, (short) y};
        } else if (exact) {
            xs[nodes.length] = (short) x;
            ys[nodes.length] = (short) y;
        }
        this.path = plan;
        if (xs.length > 1) {
            this.walk(xs, ys);
        }
        return 0;
    }

    /**
     * Walks to (x, y) on the named map; only the map the session shows can be walked on.
     */
    public final void moveTo(int x, int y, String mapName) {
        MapScene scene = GameSession.instance().getScene();
        if (scene != null && mapName != null && mapName.equals(scene.getMapName())) {
            this.tryMoveTo(x, y, scene, false, this.moveMode);
        } else {
            this.path = null;
        }
    }

    /**
     * Walks to (x, y) on the map with the given id; on another map it walks to the nearest portal
     * and goes on to (x, y) once that map is entered (see update).
     */
    public final void moveTo(int mapId, int x, int y) {
        MapScene scene = GameSession.instance().getScene();
        this.travelMap = -1;
        if (scene != null && scene.getSceneId() == mapId) {
            this.tryMoveTo(x, y, scene, false, this.moveMode);
            return;
        }
        this.path = null;
        DwellArea[] areas = scene == null ? null : scene.getDwellAreas();
        DwellArea portal = null;
        for (int i = 0; areas != null && i < areas.length; i++) {
            if (portal == null || AutoBattle.distance(this.x, this.y, areas[i].getX(), areas[i].getY())
                    < AutoBattle.distance(this.x, this.y, portal.getX(), portal.getY())) {
                portal = areas[i];
            }
        }
        // the area's two ints are where a walk reaches the portal (as button 52 uses them)
        if (portal != null && this.tryMoveTo(portal.getMapId(), portal.getEntryPoint(), scene, true, this.moveMode) == 0
                && this.path != null) {
            this.travelMap = mapId;
            this.travelX = x;
            this.travelY = y;
        }
    }

    // the map and point a walk through a portal goes on to, travelMap -1 when none
    private int travelMap = -1;
    private int travelX;
    private int travelY;

    public final void teleportTo(int x, int y, String mapName) {
        this.moveTo(x, y, mapName);
    }

    // builds the timed route through the key points and starts it now
    private void walk(short[] xs, short[] ys) {
        int speed = this.moveSpeed > 0 ? this.moveSpeed : DEFAULT_SPEED;
        short[] lengths = new short[xs.length - 1];
        long total = 0L;
        for (int i = 0; i < lengths.length; i++) {
            lengths[i] = (short) AutoBattle.distance(xs[i], ys[i], xs[i + 1], ys[i + 1]);
            total += lengths[i] * 1000 / speed;
        }
        this.setRoute(new DataRecord(Clock.now() + total, speed, lengths, xs, ys));
        if (this == GameSession.instance().getPlayer()) {
            this.sendUpdate();
        }
    }

    /**
     * At the end of the route the path is done too.
     */
    public void stop() {
        super.stop();
        this.path = null;
    }

    // ---- actor

    /**
     * Once per tick: follow the route, age the effects, run the skills.
     */
    public void attachTo(GameSession session) {
        this.update(session);
    }

    public void update(GameSession session) {
        MapScene scene = GameSession.instance().getScene();
        if (this.travelMap >= 0 && !this.isLoading() && scene != null && scene.getSceneId() == this.travelMap
                && this.sceneId == this.travelMap) {
            this.moveTo(this.travelMap, this.travelX, this.travelY);
        }
        this.followRoute();
        this.updateEffects();
        this.actions.update(session);
    }

    /**
     * List type 0, the session's player list.
     */
    public final byte getType() {
        return 0;
    }
}
