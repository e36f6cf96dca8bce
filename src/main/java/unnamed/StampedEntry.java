/*
 * Pairs a packet with the time, in milliseconds, at which the entry was created.
 */
package unnamed;

public final class StampedEntry {
    protected final Packet owner;

    // Creation time in milliseconds.
    protected final long createdAt;

    public StampedEntry(NetworkClient client, Packet owner) {
        this.owner = owner;
        this.createdAt = System.currentTimeMillis();
    }
}
