package unnamed;

/**
 * One message frame: data holds the whole frame (u32 length, u32 type, u32 seq, payload).
 */
public final class Packet {
    // Message type, also at data[4..7].
    public int type;

    // Sequence number, also at data[8..11]; a reply carries the seq of its request.
    public int seq;

    public byte[] data;

    public Packet() {
    }
}
