package unnamed;

import java.util.Vector;

/**
 * The floating texts over one actor (tracks), the battle texts ObjectRenderer draws.
 */
public final class GameMap {
    public Vector tracks = new Vector(Config.initialCapacity);

    public final void addMessage(MoveTrack track) {
        this.tracks.addElement(track);
    }

    /**
     * Once per frame: every text moves one step; a text at the end of its steps leaves.
     */
    public final void update() {
        for (int i = this.tracks.size() - 1; i >= 0; --i) {
            MoveTrack track = (MoveTrack) this.tracks.elementAt(i);
            track.advance();
            if (track.isFinished()) {
                this.tracks.removeElementAt(i);
            }
        }
    }

    public final void clear() {
        this.tracks.removeAllElements();
    }
}
