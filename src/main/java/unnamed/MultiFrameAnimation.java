/*
 * Stores a frame list and the layers, both given whole to the constructor, and offers indexed
 * reads of each. It also writes the layers' offsets out through a PacketWriter.
 */
package unnamed;

/**
 * An animation of several frames; delays[i] names the layer shown at frame i.
 */
public final class MultiFrameAnimation extends AnimationFrame {
    private short[] delays;
    private FrameData[] layers;

    public MultiFrameAnimation(short id, int duration, short minX, short maxX, short minY, short maxY, short[] delays, FrameData[] layers) {
        this.id = id;
        // The duration is kept in the inherited type field.
        this.type = duration;
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.delays = delays;
        this.layers = layers;
    }

    /**
     * There is no bounds check, so frame must lie in 0 to getFrameCount() - 1.
     */
    public final int getFrameDelay(int frame) {
        return this.delays[frame];
    }

    public final int getFrameCount() {
        return this.delays.length;
    }

    public final int getLayerCount() {
        return this.layers.length;
    }

    public final FrameData getFrame(int index) {
        return this.layers[index];
    }

    /**
     * Writes the layer count, then each layer's offsets.
     */
    public final void render(PacketWriter writer) {
        // Only the total layer count is written; no length is written per layer.
        writer.writeShort((short) this.layers.length);
        for (int i = 0; i < this.layers.length; i++) {
            short[] offsets = this.layers[i].offsets;
            for (int j = 0; j < offsets.length; j++) {
                writer.writeShort(offsets[j]);
            }
        }
    }
}
