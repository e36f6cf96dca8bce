package unnamed;

/**
 * Something the session advances once per game tick.
 */
public interface Updatable {
    void update(GameSession session);
}
