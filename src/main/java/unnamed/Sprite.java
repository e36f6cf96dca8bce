package unnamed;

/**
 * Position, current animation and the bounds derived from it. The animation's frame counter
 * advances each time the sprite is painted.
 */
public abstract class Sprite implements LayoutMetrics {

    /**
     * Horizontal extent of the current animation relative to x.
     */
    public static final class Span {
        public int minOffset;
        public int maxOffset;

        public Span(int minOffset, int maxOffset) {
            this.minOffset = minOffset;
            this.maxOffset = maxOffset;
        }
    }

    public int x;
    public int y;
    public Span hitbox;
    public int boundLeft;
    public int boundTop;
    public int boundRight;
    public int boundBottom;
    public int centerX;
    public int centerY;
    protected AnimationFrame animation;
    protected int frame;

    /**
     * Shows the given animation from its first frame; null clears it and the hitbox.
     */
    public void enterTile(AnimationFrame animation) {
        this.animation = animation;
        this.frame = 0;
        this.hitbox = animation == null ? null : new Span(animation.minX, animation.maxX);
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    /**
     * Height above the foot point, taken from the animation's top edge.
     */
    public int getHeight() {
        return this.animation == null ? 0 : -this.animation.minY;
    }

    public final AnimationFrame getSpriteId() {
        return this.animation;
    }

    /**
     * The layer shown for the current frame.
     */
    public final int getFrame() {
        return this.animation == null ? 0 : this.animation.getFrameDelay(this.frame);
    }

    public final AnimationFrame getCanvas() {
        return this.animation;
    }

    /**
     * Advances to the next frame, wrapping at the end, and returns the layer to draw.
     */
    public final int getLeft() {
        if (this.animation == null) {
            return 0;
        }
        if (++this.frame >= this.animation.getFrameCount()) {
            this.frame = 0;
        }
        return this.animation.getFrameDelay(this.frame);
    }

    public final int getTop() {
        return this.animation == null ? this.y - 1 : this.y + this.animation.minY;
    }

    public final int getRight() {
        return this.animation == null ? this.x + 1 : this.x + this.animation.maxX;
    }

    public final int getBottom() {
        return this.animation == null ? this.x - 1 : this.x + this.animation.minX;
    }

    public final int getWidth() {
        return this.getRight();
    }

    public final int getPadding() {
        return this.animation == null ? this.y + 1 : this.y + this.animation.maxY;
    }
}
