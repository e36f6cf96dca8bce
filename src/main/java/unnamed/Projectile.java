package unnamed;

/**
 * A client-side effect in the session's projectile list: it moves and ends by itself in update().
 * state is the subclass's phase, action the effect kind shown.
 */
public abstract class Projectile extends EffectEntity {

    public int state;
    public byte action;
    protected long startTime;
    private byte facing;

    /**
     * The moment the projectile's timing counts from.
     */
    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public byte getMoveState() {
        return (byte) this.state;
    }

    public void setMoveState(byte state) {
        this.state = state;
    }

    public byte getFacing() {
        return this.facing;
    }

    public void setFacing(byte facing) {
        this.facing = facing;
    }

    /**
     * Once per tick: the projectile moves and ends in update().
     */
    public void attachTo(GameSession session) {
        this.update(session);
    }

    /**
     * Projectiles are made on the client, so no server field updates reach them.
     */
    public void handleEvent(int event, Object data) {
    }

    /**
     * List type 2, the session's projectile list.
     */
    public byte getType() {
        return 2;
    }
}
