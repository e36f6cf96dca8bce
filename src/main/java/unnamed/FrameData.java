package unnamed;

/**
 * One layer of an animation: its image chips with their offsets from the anchor and a transform
 * flag each. Layout: a count byte, then per chip a short id, short x, short y and a flag byte.
 */
public final class FrameData {
    public short[] ids;
    public short[] xs;
    public short[] ys;
    public byte[] flags;
    public short[] xOffsets;
    public short[] yOffsets;
    public short[] offsets;

    /**
     * Returns the offset just past the layer.
     */
    public final int read(byte[] data, int offset) {
        int count = data[offset++] & 0xff;
        this.ids = new short[count];
        this.xs = new short[count];
        this.ys = new short[count];
        this.flags = new byte[count];
        this.offsets = new short[count * 3];
        for (int i = 0; i < count; i++) {
            this.ids[i] = readShort(data, offset);
            this.xs[i] = readShort(data, offset + 2);
            this.ys[i] = readShort(data, offset + 4);
            this.flags[i] = data[offset + 6];
            offset += 7;
            this.offsets[3 * i] = this.ids[i];
            this.offsets[3 * i + 1] = this.xs[i];
            this.offsets[3 * i + 2] = this.ys[i];
        }
        this.xOffsets = this.xs;
        this.yOffsets = this.ys;
        return offset;
    }

    private static short readShort(byte[] data, int offset) {
        return (short) ((data[offset] << 8) | (data[offset + 1] & 0xff));
    }
}
