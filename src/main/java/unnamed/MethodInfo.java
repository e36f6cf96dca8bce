/*
 * Holds the weapon's identity, stats, extra values and skill lists, all set from outside, and
 * answers the Character queries. Identity and stats come from its own fields. Kind, job, position,
 * facing, map, mana, hit rules and combat state are forwarded to the owner that owner() finds.
 * With no owner, each forwarded query falls back to 0, false or null, except isDead, which then
 * answers true.
 */
package unnamed;

/**
 * A magic weapon: a companion with its own stats and skills that casts through its own
 * SkillController. It has no place on the map, so position, map and combat state are its
 * master's. master is the owning player; when it is unset the owner is looked up by ownerId.
 */
public final class MethodInfo implements Character {

    /**
     * Public so the owner can be set directly. While it is null, every forwarded call below
     * searches GameSession's monster list by ownerId again.
     */
    public ChatSession master;
    /**
     * Built with this weapon as its caster, so the skills it runs read position, map, mana and
     * combat state through the forwarding getters below.
     */
    public final SkillController skillController = new SkillController(this);
    public int key;
    private long id;
    private long entityId;
    private long ownerId;
    private String name = "";
    private int level;
    private int grade;
    private int score;
    private int attack;
    private int defense;
    private int health;
    private int speed;
    private int progress;
    private int progressMax;
    /**
     * Starts empty, so getParam answers 0 for every non-negative index before setParams is called.
     * A null array passed to setParams makes getParam throw.
     */
    private int[] params = new int[0];
    private UnitData[] units;
    private short[] skillIds = new short[0];
    private byte status;

    /**
     * The master, else the actor with ownerId among the players on the map; null when absent.
     */
    private ChatSession owner() {
        if (this.master != null) {
            return this.master;
        }
        // The found actor is cast to ChatSession, so ownerId has to name a ChatSession. The lookup
        // is repeated on every call while master is null.
        return (ChatSession) GameSession.instance().getMonsters().findByUid(this.ownerId);
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final long getEntityId() {
        return this.entityId;
    }

    public final void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public final long getOwnerId() {
        return this.ownerId;
    }

    public final void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getGrade() {
        return this.grade;
    }

    public final void setGrade(int grade) {
        this.grade = grade;
    }

    public final int getScore() {
        return this.score;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final int getAttack() {
        return this.attack;
    }

    public final void setAttack(int attack) {
        this.attack = attack;
    }

    public final int getDefense() {
        return this.defense;
    }

    public final void setDefense(int defense) {
        this.defense = defense;
    }

    public final int getHealth() {
        return this.health;
    }

    public final void setHealth(int health) {
        this.health = health;
    }

    public final int getSpeed() {
        return this.speed;
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final int getProgressMax() {
        return this.progressMax;
    }

    public final void setProgressMax(int progressMax) {
        this.progressMax = progressMax;
    }

    /**
     * The i-th extra value sent with the weapon; 0 past the end.
     */
    public final int getParam(int i) {
        // A negative i passes the check and throws. Example: params {5, 7} gives getParam(1) = 7
        // and getParam(2) = 0.
        return i < this.params.length ? this.params[i] : 0;
    }

    public final void setParams(int[] params) {
        this.params = params;
    }

    /**
     * The weapon's skills as the weapon query lists them; null before the query answered.
     */
    public final UnitData[] getUnits() {
        return this.units;
    }

    public final void setSkills(UnitData[] units) {
        this.units = units;
    }

    public final void setSkillIds(short[] skillIds) {
        this.skillIds = skillIds;
    }

    public final void setStatus(byte status) {
        this.status = status;
    }

    /**
     * Both hit point getters return health, so the weapon always reports itself at full health.
     */
    public final int getHp() {
        return this.health;
    }

    public final int getMaxHp() {
        return this.health;
    }

    public final byte getKind() {
        ChatSession owner = this.owner();
        return owner != null ? owner.getKind() : 0;
    }

    /**
     * The uid is id, not entityId, so a lookup by uid has to use the value given to setId.
     */
    public final long getUid() {
        return this.id;
    }

    public final byte getJob() {
        ChatSession owner = this.owner();
        return owner != null ? owner.getJob() : 0;
    }

    public final int getX() {
        ChatSession owner = this.owner();
        return owner != null ? owner.getX() : 0;
    }

    public final int getY() {
        ChatSession owner = this.owner();
        return owner != null ? owner.getY() : 0;
    }

    /**
     * Hit rules are the owner's, so the weapon may hit exactly what its owner may hit; without an
     * owner the result is 0.
     */
    public final int getDamageFrom(MapActor actor) {
        ChatSession owner = this.owner();
        return owner != null ? owner.getDamageFrom(actor) : 0;
    }

    /**
     * A weapon without its owner on the map counts as dead.
     */
    public final boolean isDead() {
        // Without an owner this is true, while isStunned and isInvincible answer false. An
        // ownerless weapon therefore reads as dead rather than as stunned or invincible.
        ChatSession owner = this.owner();
        return owner == null || owner.isDead();
    }

    public final boolean isStunned() {
        ChatSession owner = this.owner();
        return owner != null && owner.isStunned();
    }

    public final GameMap getMap() {
        ChatSession owner = this.owner();
        // Null when no owner is found, so callers that use the map must check for it.
        return owner != null ? owner.getMap() : null;
    }

    public final short getMp() {
        ChatSession owner = this.owner();
        return owner != null ? owner.getMp() : 0;
    }

    public final int getMaxMp() {
        ChatSession owner = this.owner();
        return owner != null ? owner.getMaxMp() : 0;
    }

    public final byte getDirection() {
        ChatSession owner = this.owner();
        return owner != null ? owner.getDirection() : 0;
    }

    public final boolean isInvincible() {
        ChatSession owner = this.owner();
        return owner != null && owner.isInvincible();
    }
}
