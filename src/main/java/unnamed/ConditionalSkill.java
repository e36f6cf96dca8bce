package unnamed;

/**
 * Skill cast on oneself or a friendly unit. Mode 0 falls back to the caster when there is no
 * target or the target is hostile (AutoBattle). Its effect arrives from the server, so attack
 * spawns nothing.
 */
public final class ConditionalSkill extends Skill {

    private byte mode;
    private int range;

    public final byte getMode() {
        return this.mode;
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public final void setRange(int range) {
        this.range = range;
    }

    /**
     * 1 when a player lacks mana, 2 out of range (squared distances), 4 a dead target, plus the
     * shared checks.
     */
    public final int computeCost(Character user, Character target, int level) {
        int flags = 0;
        if (user instanceof ChatSession) {
            ChatSession player = (ChatSession) user;
            if (player.getMana() < getCost(player, level)) {
                flags |= ERR_COST;
            }
        }
        if (target != null && target != user) {
            int dx = user.getX() - target.getX();
            int dy = user.getY() - target.getY();
            if (dx * dx + dy * dy > this.range * this.range) {
                flags |= ERR_RANGE;
            }
        }
        if (target != null && target.isDead()) {
            flags |= ERR_TARGET;
        }
        return checkFlags(user, flags);
    }

    public final void attack(EntityHolder holder, Character target, GameSession session, int level, int x, int y) {
    }
}
