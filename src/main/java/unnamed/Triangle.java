package unnamed;

/**
 * A triangle (x1,y1) (x2,y2) (x3,y3) placed at an origin, with the index of the record it was
 * laid out from.
 */
public abstract class Triangle implements Bounds {
    public int originX;
    public int originY;
    public int x1;
    public int y1;
    public int x2;
    public int y2;
    public int x3;
    public int y3;
    private int index;

    protected Triangle(int originX, int originY) {
        this.originX = originX;
        this.originY = originY;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    // sign of the cross product of (b - a) and (p - a)
    private static long side(int ax, int ay, int bx, int by, int px, int py) {
        return (long) (bx - ax) * (py - ay) - (long) (by - ay) * (px - ax);
    }

    /**
     * Points on an edge count as inside.
     */
    public boolean contains(int x, int y) {
        long d1 = side(this.x1, this.y1, this.x2, this.y2, x, y);
        long d2 = side(this.x2, this.y2, this.x3, this.y3, x, y);
        long d3 = side(this.x3, this.y3, this.x1, this.y1, x, y);
        boolean negative = d1 < 0 || d2 < 0 || d3 < 0;
        boolean positive = d1 > 0 || d2 > 0 || d3 > 0;
        return !(negative && positive);
    }

    /**
     * With inside false the test is inverted: true for points outside the triangle.
     */
    public boolean test(int x, int y, boolean inside) {
        return this.contains(x, y) == inside;
    }

    /**
     * Whether the rectangle from (left, top) to (right, bottom) meets the triangle's bounding box.
     */
    public boolean overlaps(int left, int top, int right, int bottom) {
        int minX = Math.min(this.x1, Math.min(this.x2, this.x3));
        int maxX = Math.max(this.x1, Math.max(this.x2, this.x3));
        int minY = Math.min(this.y1, Math.min(this.y2, this.y3));
        int maxY = Math.max(this.y1, Math.max(this.y2, this.y3));
        return left <= maxX && right >= minX && top <= maxY && bottom >= minY;
    }
}
