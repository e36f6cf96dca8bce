/*
 * A ranged skill: computeCost checks a would-be target and returns bit flags for the reasons it
 * cannot be hit, and attack puts a timed shot into the session's projectile list. Range, damage,
 * burst count and interval are set through the setters.
 */
package unnamed;

public final class ShotRule extends Skill {

    private int range;
    private byte damage = 0;
    private int burstCount = 0;
    private int interval = 100;

    public final int getRange() { return range; }
    public final void setRange(int r) { range = r; }

    public final boolean usesCost() { return true; }

    /**
     * Returns 0 when the shot can be made. 2 means beyond range, compared as squared distances; 4
     * means no target; 8 means mode 1 with a ChatSession of another class; 0x10 means
     * getDamageFrom is non-zero or the target is dead. With range 5 and dx 3, dy 4, 25 is not over
     * 25, so bit 2 stays clear.
     */
    public final int computeCost(Character attacker, Character target, int mode) {
        int errors = 0;
        if (target != null) {
            int dx = attacker.getX() - target.getX();
            int dy = attacker.getY() - target.getY();
            if (dx * dx + dy * dy > range * range) errors = 2;
        } else {
            errors = 4;
        }
        if (getTargetMode() == 1 && attacker instanceof ChatSession) {
            ChatSession p = (ChatSession) attacker;
            if (p.getClassId() != getRequiredClass()) errors |= 8;
        }
        if (target != null && attacker.getDamageFrom((MapActor) target) != 0) errors |= 0x10;
        if (target != null && target.isDead()) errors |= 0x10;
        return errors;
    }

    public final short[] getPathKeys() { return new short[0]; }

    public final void attack(EntityHolder holder, Character target, GameSession session, int direction, int power, int level) {
        if (target == session.getPlayer()) session.getPlayer().onHit();
        // The player's onHit runs even when no shot follows; a null target or an interval of zero
        // or less launches nothing.
        if (target == null || interval <= 0) return;
        if (holder.owner.getDamageFrom((MapActor) target) != 0) return;
        // The shot carries level + 1 and is stamped with the current tick before it joins the
        // projectile list.
        TimedAction shot = new TimedAction(holder, target, power, level + 1, damage, burstCount, interval);
        shot.setStartTime(Clock.ticks());
        session.getProjectiles().add(shot);
    }

    public final void setDamage(byte dmg) { damage = dmg; }
    public final void setBurstCount(int n) { burstCount = n; }
    public final void setInterval(int msec) { interval = msec; }
}
