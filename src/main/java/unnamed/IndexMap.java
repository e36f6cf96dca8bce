package unnamed;

/**
 * Table of animation frame ids from a data pack. Actors look up their frame by
 * move state and facing: entry moveState * 4 + facing.
 */
public class IndexMap {
    private final short[] frames;

    public IndexMap(short[] frames) {
        this.frames = frames;
    }

    /** Frame id at index, or -1 past the end. */
    public final short frameAt(int index) {
        if (index < 0 || index >= this.frames.length) {
            return -1;
        }
        return this.frames[index];
    }

    public final short getValueAt(int index) {
        return this.frameAt(index);
    }

    public final boolean isEmpty() {
        return this.frames.length == 0;
    }

    /** Frame of an actor in its current move state and facing. */
    public final short frameFor(MapActor actor) {
        return this.frameAt(actor.getMoveState() * 4 + actor.getFacing());
    }

    /** Frame of a magic weapon: the entry at its key. */
    public final short frameFor(MethodInfo weapon) {
        return this.frameAt(weapon.key);
    }
}
