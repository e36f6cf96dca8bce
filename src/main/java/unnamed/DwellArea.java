package unnamed;

/**
 * A marked area of a scene, such as a door to another map: a rectangle with a label shown over
 * it, and where it leads (a map id and an entry point there). check() follows whether the player
 * stands inside.
 */
public class DwellArea implements LayoutMetrics {
    private int x;
    private int y;
    private int width;
    private int height;
    private int mapId;
    private int entryPoint;
    private String label;
    private boolean occupied;

    public DwellArea(int x, int y, int width, int height, int mapId, int entryPoint, String label) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.mapId = mapId;
        this.entryPoint = entryPoint;
        this.label = label;
    }

    /**
     * The centre of the area, where its label is drawn.
     */
    public final int getX() {
        return this.x + this.width / 2;
    }

    public final int getY() {
        return this.y + this.height / 2;
    }

    public final int getTop() {
        return this.y;
    }

    public final AnimationFrame getCanvas() {
        return null;
    }

    public final int getLeft() {
        return 0;
    }

    public final int getRight() {
        return this.x + this.width;
    }

    public final int getBottom() {
        return this.x;
    }

    public final int getWidth() {
        return this.x + this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getPadding() {
        return this.y + this.height;
    }

    public final int getMapId() {
        return this.mapId;
    }

    public final int getEntryPoint() {
        return this.entryPoint;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean contains(int px, int py) {
        return px >= this.x && py >= this.y && px < this.x + this.width && py < this.y + this.height;
    }

    /**
     * Notes whether the player stands inside now.
     */
    public final void check(ChatSession player) {
        this.occupied = player != null && this.contains(player.getX(), player.getY());
    }

}
