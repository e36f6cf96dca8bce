/*
 * Places a tile sprite at a fixed origin and, once bindAnimation has looked up its animation
 * through a ByteReader, reports bounds relative to that origin and steps through frame delays.
 * Without a bound animation the bounds form a box one unit either side of the origin and getLeft
 * yields 0.
 */
package unnamed;

public final class AnimatedSprite implements LayoutMetrics {
    public short tileId;
    public byte variant;
    private int originX;
    private int originY;
    private AnimationFrame animation;
    /**
     * Starts at -1 so the first advancing getLeft call lands on frame 0.
     */
    private int frame = -1;

    public AnimatedSprite(short tileId, byte variant, int x, int y) {
        this.tileId = tileId;
        this.variant = variant;
        this.originX = x;
        this.originY = y;
    }

    public final AnimationFrame getCanvas() {
        return this.animation;
    }

    public final int getLeft() {
        // Advances to the next frame on every call and wraps around at the end
        if (this.animation != null && this.animation.getLayerCount() != 1) {
            ++this.frame;
            // With four frames, successive calls read frames 0, 1, 2, 3, 0; a one-layer animation
            // never advances and yields 0.
            if (this.frame == this.animation.getFrameCount()) {
                this.frame = 0;
            }

            return this.animation.getFrameDelay(this.frame);
        } else {
            return 0;
        }
    }

    public final int getX() {
        return this.originX;
    }

    public final int getY() {
        return this.originY;
    }

    public final int getTop() {
        return this.originX;
    }

    public final int getRight() {
        return this.originY;
    }

    public final int getBottom() {
        return this.animation == null ? this.originX - 1 : this.originX + this.animation.minX;
    }

    public final int getWidth() {
        return this.animation == null ? this.originX + 1 : this.originX + this.animation.maxX;
    }

    public final int getHeight() {
        return this.animation == null ? this.originY - 1 : this.originY + this.animation.minY;
    }

    public final int getPadding() {
        return this.animation == null ? this.originY + 1 : this.originY + this.animation.maxY;
    }

    public final void bindAnimation(ByteReader reader, boolean variantFlag) {
        this.animation = reader.getAnimation(reader.findAnimation(this.tileId, this.variant, variantFlag));
    }
}
