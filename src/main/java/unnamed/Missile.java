package unnamed;

/**
 * Flies from its start point along (dx, dy) at speed units per second. It ends when it reaches
 * its target, has covered range or has lived lifetime ms. A hit needs the target within half the
 * size plus step, step being about one update's travel.
 */
public class Missile extends Projectile {

    protected final EntityHolder holder;
    protected final Character target;
    public final int damage;
    private final int speed;
    private final int range;
    private final int step;
    private final int size;
    private final int lifetime;
    // position and travelled distance in 1/1024 units; direction as a unit vector times 1024
    private long posX;
    private long posY;
    private long travelled;
    private int dirX;
    private int dirY;
    private long lastTime;

    public Missile(EntityHolder holder, int x, int y, byte kind, int dx, int dy, int speed, int range, int step, int size, int lifetime, int damage, Character target) {
        this.holder = holder;
        this.x = x;
        this.y = y;
        this.posX = (long) x << 10;
        this.posY = (long) y << 10;
        this.action = kind;
        this.speed = speed;
        this.range = range;
        this.step = step;
        this.size = size;
        this.lifetime = lifetime;
        this.damage = damage;
        this.target = target;
        this.state = 0;
        this.aim(dx, dy);
        this.setStartTime(Clock.now());
    }

    /**
     * Points the flight along (dx, dy); a zero vector keeps the old direction.
     */
    protected final void aim(int dx, int dy) {
        int length = AutoBattle.distance(0, 0, dx, dy);
        if (length == 0) {
            return;
        }
        this.dirX = dx * 1024 / length;
        this.dirY = dy * 1024 / length;
        this.moveTo(this.x + dx, this.y + dy);
    }

    public void update(GameSession session) {
        long now = Clock.now();
        if (this.lastTime < this.startTime) {
            this.lastTime = this.startTime;
        }
        long moved = (now - this.lastTime) * this.speed * 1024L / 1000L;
        if (moved > 0L) {
            this.lastTime = now;
            this.posX += this.dirX * moved / 1024L;
            this.posY += this.dirY * moved / 1024L;
            this.travelled += moved;
            this.x = (int) (this.posX >> 10);
            this.y = (int) (this.posY >> 10);
        }
        if (this.target != null && !this.target.isDead()
                && AutoBattle.distance(this.x, this.y, this.target.getX(), this.target.getY()) <= this.size / 2 + this.step) {
            this.state = 1;
            if (this.target == session.getPlayer()) {
                session.getPlayer().onHit();
            }
            session.getProjectiles().remove(this);
            return;
        }
        if (now - this.startTime >= this.lifetime || this.travelled >= (long) this.range << 10) {
            session.getProjectiles().remove(this);
        }
    }
}
