package unnamed;

/**
 * Homing missile: before each move it turns toward where its target is now.
 */
public final class TargetedProjectile extends Missile {

    public TargetedProjectile(EntityHolder holder, int x, int y, byte kind, int speed, int range, int step, int size, int lifetime, Character target) {
        super(holder, x, y, kind, target.getX() - x, target.getY() - y, speed, range, step, size, lifetime, 0, target);
    }

    public final void update(GameSession session) {
        if (!this.target.isDead()) {
            this.aim(this.target.getX() - this.x, this.target.getY() - this.y);
        }
        super.update(session);
    }
}
