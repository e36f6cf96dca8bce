package unnamed;

/**
 * An event held on the player until the next game tick takes it.
 */
public class PendingEvent {
}
