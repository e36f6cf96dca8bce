package unnamed;

/**
 * Something that advances its own animation counters once per tick.
 */
public interface Tickable {
}
