package unnamed;

/**
 * One active skill as the server describes it, kept in SkillTable by id. computeCost checks a use
 * and returns error bits (0 means usable); attack runs the use's effect when its cast is over.
 * Times are in milliseconds; duration is the cool-down that follows cast and attack time.
 */
public abstract class Skill {

    // Error bits returned by computeCost; getErrorText turns them into the reason shown.
    public static final int ERR_COST = 1;
    public static final int ERR_RANGE = 2;
    public static final int ERR_TARGET = 4;
    public static final int ERR_CLASS = 8;
    public static final int ERR_NOT_ATTACKABLE = 0x10;
    public static final int ERR_COOLDOWN = 0x20;

    public int id;
    private int style1;
    private int style2;
    private int castTime;
    private int attackTime;
    private int duration;
    private int finishMode;
    private boolean attack;
    private boolean targetRequired;
    private boolean usableWhileStunned;
    private int targetMode;
    private int requiredClass;
    private int cost;
    private int costPerLevel;

    /**
     * Error bits for a use by user on target (null when aimed at a place) at the given level.
     */
    public abstract int computeCost(Character user, Character target, int level);

    /**
     * The use's effect, run once when its cast time is over: level, then the aimed point.
     */
    public abstract void attack(EntityHolder holder, Character target, GameSession session, int level, int x, int y);

    /**
     * Cost of a use at the given level: the base cost plus costPerLevel for each level above 1.
     */
    protected final int getCost(ChatSession user, int level) {
        return this.cost + this.costPerLevel * (level > 1 ? level - 1 : 0);
    }

    /**
     * Adds the checks every skill shares to flags: the user's own use still cooling down.
     */
    protected final int checkFlags(Character user, int flags) {
        if (user instanceof ChatSession && ((ChatSession) user).actions.isRunning(this.id)) {
            flags |= ERR_COOLDOWN;
        }
        return flags;
    }

    /**
     * The reasons for the error bits in code, cool-down first; each reason but the last ends with
     * a comma, which is dropped at the end. No known bit gives the unknown reason.
     */
    public static String getErrorText(int code) {
        StringBuffer buf = new StringBuffer();
        if ((code & ERR_COOLDOWN) != 0) buf.append(Strings.skillCooling);
        if ((code & ERR_COST) != 0) buf.append(Strings.strengthInsufficient);
        if ((code & ERR_RANGE) != 0) buf.append(Strings.tooFar);
        if ((code & ERR_TARGET) != 0) buf.append(Strings.targetDied);
        if ((code & ERR_CLASS) != 0) buf.append(Strings.weaponsMismatch);
        if ((code & ERR_NOT_ATTACKABLE) != 0) buf.append(Strings.targetCannotAttack);
        if (buf.length() == 0) {
            return Strings.unknownReason;
        }
        if (buf.charAt(buf.length() - 1) == ',') {
            buf.setLength(buf.length() - 1);
        }
        return buf.toString();
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getStyle1() {
        return this.style1;
    }

    public final void setStyle1(int style1) {
        this.style1 = style1;
    }

    public final int getStyle2() {
        return this.style2;
    }

    public final void setStyle2(int style2) {
        this.style2 = style2;
    }

    public final int getCastTime() {
        return this.castTime;
    }

    public final void setCastTime(int castTime) {
        this.castTime = castTime;
    }

    public final int getAttackTime() {
        return this.attackTime;
    }

    public final void setAttackTime(int attackTime) {
        this.attackTime = attackTime;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * What auto-attack does after one use: 0 stops, 1 goes on with normal attack, other values
     * repeat the skill.
     */
    public final int getFinishMode() {
        return this.finishMode;
    }

    public final void setFinishMode(int finishMode) {
        this.finishMode = finishMode;
    }

    public final boolean isAttack() {
        return this.attack;
    }

    public final void setAttack(boolean attack) {
        this.attack = attack;
    }

    public final boolean requiresTarget() {
        return this.targetRequired;
    }

    public final void setRequiresTarget(boolean targetRequired) {
        this.targetRequired = targetRequired;
    }

    public final boolean canUseWhileStunned() {
        return this.usableWhileStunned;
    }

    public final void setUsableWhileStunned(boolean usableWhileStunned) {
        this.usableWhileStunned = usableWhileStunned;
    }

    public final int getTargetMode() {
        return this.targetMode;
    }

    public final void setTargetMode(int targetMode) {
        this.targetMode = targetMode;
    }

    public final int getRequiredClass() {
        return this.requiredClass;
    }

    public final void setRequiredClass(int requiredClass) {
        this.requiredClass = requiredClass;
    }

    public final void setCost(int cost) {
        this.cost = cost;
    }

    public final void setCostPerLevel(int costPerLevel) {
        this.costPerLevel = costPerLevel;
    }
}
