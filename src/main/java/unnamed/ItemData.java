package unnamed;

/**
 * An object the server places on the map besides players and NPCs (list type 2, next to the
 * client's projectiles). It has a look (the index map its frames come from), a move state and a
 * facing, and may follow a route.
 */
public final class ItemData extends EffectEntity {
    private short look;
    private byte moveState;
    private byte facing;

    public final void setLook(short look) {
        this.look = look;
    }

    /**
     * The session picks an actor's index map by getSpeed(): for these objects it is their look.
     */
    public final int getSpeed() {
        return this.look;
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

    public final void attachTo(GameSession session) {
        this.update(session);
    }

    public final void update(GameSession session) {
        this.followRoute();
        this.updateEffects();
    }

    public final void handleEvent(int event, Object data) {
    }

    /**
     * List type 2.
     */
    public final byte getType() {
        return 2;
    }
}
