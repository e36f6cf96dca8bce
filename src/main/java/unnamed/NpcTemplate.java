/*
 * Holds an NPC's server-set fields behind setters and answers the Character queries from them,
 * reading hit points from MapActor's hp and maxHp. Each tick, update moves it along its route,
 * ages its effects and runs its own SkillController, in that order. A maxHp of 0 or less marks an
 * object that is invincible and never dead. The damage rule lets only faction 0 hit players.
 */
package unnamed;

import java.util.Vector;

/**
 * An NPC or monster on the map (the session's second actor list). id names its definition, the
 * uid this instance. Kind 1 are function NPCs; faction 0 are hostile and show bars.
 */
public class NpcTemplate extends MapActor implements Character {

    private long id;
    private byte kind;
    private byte subKind;
    private String name;
    private String subtitle;
    /**
     * Compared with 0 in getDamageFrom; faction 0 is the only faction allowed to hit players.
     */
    private int faction;
    private int state;
    /**
     * Both setStatus overloads write this field. The byte overload widens with its sign, so (byte)
     * -1 stores -1.
     */
    private int status;
    private boolean special;
    private boolean interactive;
    private boolean options;
    private boolean screen;
    private boolean active;
    private short spriteKey;
    private byte animation;
    private byte moveState;
    private byte facing;
    private byte rank;
    private byte job;
    private short mp;
    private int maxMp;
    private int moveSpeed;
    /**
     * addBuff appends without a duplicate check, so one Tracker added twice is held twice.
     */
    private Vector trackers = new Vector(Config.initialCapacity);
    /**
     * Built with this NPC as caster and run last in update.
     */
    public SkillController actions = new SkillController(this);
    public AttackAnimator attackAnimator = new AttackAnimator();

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final byte getKind() {
        return this.kind;
    }

    public final void setKind(byte kind) {
        this.kind = kind;
    }

    public final byte getSubKind() {
        return this.subKind;
    }

    public final void setSubKind(byte subKind) {
        this.subKind = subKind;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final int getFaction() {
        return this.faction;
    }

    public final void setFaction(int faction) {
        this.faction = faction;
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setStatus(byte status) {
        this.status = status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final boolean isSpecial() {
        return this.special;
    }

    public final void setSpecial(boolean special) {
        this.special = special;
    }

    public final boolean isInteractive() {
        return this.interactive;
    }

    public final void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public final boolean hasOptions() {
        return this.options;
    }

    public final void setOptions(boolean options) {
        this.options = options;
    }

    public final boolean opensScreen() {
        return this.screen;
    }

    public final void setOpensScreen(boolean screen) {
        this.screen = screen;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final short getSpriteKey() {
        return this.spriteKey;
    }

    public final void setSpriteKey(short spriteKey) {
        this.spriteKey = spriteKey;
    }

    /**
     * The animation row the NPC plays, such as the cast pose of a skill.
     */
    public final void setAnimation(byte animation) {
        this.animation = animation;
    }

    public final int getHp() {
        return this.hp;
    }

    public final void setHp(int hp) {
        this.hp = hp;
    }

    public final int getMaxHp() {
        return this.maxHp;
    }

    public final void setMaxHp(int maxHp) {
        this.maxHp = maxHp;
    }

    public final short getMp() {
        return this.mp;
    }

    public final void setMp(short mp) {
        this.mp = mp;
    }

    public final int getMaxMp() {
        return this.maxMp;
    }

    public final void setMaxMp(int maxMp) {
        this.maxMp = maxMp;
    }

    public final void setMoveSpeed(int moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    /**
     * The speed reported to Character is the move speed given by setMoveSpeed.
     */
    public final int getSpeed() {
        return this.moveSpeed;
    }

    /**
     * Only NPCs with a bar can die: objects without hit points never count as dead.
     */
    public final boolean isDead() {
        // E.g. maxHp 0 and hp -5 is not dead; maxHp 100 and hp 0 is dead.
        return this.maxHp > 0 && this.hp <= 0;
    }

    public final boolean isStunned() {
        // Always false: NPCs never count as stunned.
        return false;
    }

    public final boolean isInvincible() {
        // Same test as the first half of isDead: an NPC with maxHp 0 or less is invincible and so
        // can never be dead.
        return this.maxHp <= 0;
    }

    public final void setRank(byte rank) {
        this.rank = rank;
    }

    public final byte getJob() {
        return this.job;
    }

    /**
     * Returns facing, the same field as getFacing, so setFacing changes both.
     */
    public final byte getDirection() {
        return this.facing;
    }

    /**
     * 0 when this NPC may hit the target: hostile NPCs hit players, nothing else.
     */
    public final int getDamageFrom(MapActor target) {
        // Examples: faction 0 against a ChatSession gives 0, and faction 3 against a ChatSession
        // gives 1. Any faction against a target that is not a ChatSession gives 1.
        return this.faction == 0 && target instanceof ChatSession ? 0 : 1;
    }

    public final byte getMoveState() {
        return this.moveState;
    }

    public final void setMoveState(byte state) {
        this.moveState = state;
    }

    public final byte getFacing() {
        return this.facing;
    }

    public final void setFacing(byte facing) {
        this.facing = facing;
    }

    public final void addBuff(Tracker buff) {
        this.trackers.addElement(buff);
    }

    /**
     * Once per tick: follow the route, age the effects, run the skills.
     */
    public void attachTo(GameSession session) {
        // Only forwards to update, so calling both attachTo and update in the same tick advances
        // the NPC twice.
        this.update(session);
    }

    public void update(GameSession session) {
        // Route first, then effects, then skills, so this tick's skills run after the move step.
        this.followRoute();
        this.updateEffects();
        this.actions.update(session);
    }

    /**
     * Every event is ignored.
     */
    public void handleEvent(int event, Object data) {
    }

    /**
     * List type 1, the session's NPC list.
     */
    public final byte getType() {
        return 1;
    }
}
