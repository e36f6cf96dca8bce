/*
 * Holds an x/y position and a size kept as a Dimension; width and height are read through that
 * Dimension, and only y can be changed after construction.
 */
package unnamed;

/**
 * A rectangle: position plus size, used for item and row bounds and window bounds.
 */
public class PositionedBox {
    private int x;
    private int y;
    private final Dimension size;

    public PositionedBox(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.size = new Dimension(width, height);
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final int getWidth() {
        return this.size.getWidth();
    }

    public final int getHeight() {
        return this.size.getHeight();
    }

    /**
     * Returns the held Dimension itself, not a copy.
     */
    public final Dimension getSize() {
        return this.size;
    }
}
