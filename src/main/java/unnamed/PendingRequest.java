package unnamed;

/**
 * The last request a screen sent and waits on: its packet and when it was sent.
 */
public class PendingRequest {
    public Packet packet;
    public long sentAt;

    public PendingRequest() {
    }
}
