package unnamed;

/**
 * One use of a skill by its owner. States: 0 new, 1 casting, 2 attacking (the skill's attack has
 * run), 3 lasting (its duration runs), 4 finished. Each phase starts when the one before has
 * taken its time, counted from startTime.
 */
public final class EntityHolder {
    public Character owner;
    public Skill skill;
    public Character target;
    public int level;
    public int targetX;
    public int targetY;
    public boolean costChecked;
    public int state;
    public long startTime;
    public long lastTick;

    public EntityHolder(Character owner, Skill skill, Character target, int level, int targetX, int targetY, boolean costChecked) {
        this.owner = owner;
        this.skill = skill;
        this.target = target;
        this.level = level;
        this.targetX = targetX;
        this.targetY = targetY;
        this.costChecked = costChecked;
    }

    /**
     * How long the current state lasts in milliseconds; 0 before casting and once finished.
     */
    public final long getDuration() {
        switch (this.state) {
            case 1:
                return this.skill.getCastTime();
            case 2:
                return this.skill.getAttackTime();
            case 3:
                return this.skill.getDuration();
            default:
                return 0L;
        }
    }

    /**
     * Moves through the states whose time has passed; the skill attacks on entering state 2.
     */
    public final void update(GameSession session) {
        long now = System.currentTimeMillis();
        this.lastTick = now;
        long castEnd = this.startTime + this.skill.getCastTime();
        long attackEnd = castEnd + this.skill.getAttackTime();
        if (this.state == 1 && now >= castEnd) {
            this.state = 2;
            this.skill.attack(this, this.target, session, this.level, this.targetX, this.targetY);
        }
        if (this.state == 2 && now >= attackEnd) {
            this.state = 3;
        }
        if (this.state == 3 && now >= attackEnd + this.skill.getDuration()) {
            this.state = 4;
        }
    }
}
