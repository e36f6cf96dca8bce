package unnamed;

import java.util.Vector;

/**
 * The floating texts over one actor: tracks are the battle texts ObjectRenderer draws, items any
 * other marks attached to the actor.
 */
public final class GameMap {
    public Vector tracks = new Vector(Config.initialCapacity);
    public Vector items = new Vector(Config.initialCapacity);

    public final void addMessage(MoveTrack track) {
        this.tracks.addElement(track);
    }

    public final void clear() {
        this.tracks.removeAllElements();
    }
}
