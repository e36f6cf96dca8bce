/*
 * Pairs a short code with a byte payload; both field references are fixed once constructed.
 */
package unnamed;

public final class CodePayload
{
    public CodePayload(short code, byte[] payload) {
        this.code = code;
        this.payload = payload;
    }

    public final short code;
    public final byte[] payload;
}
