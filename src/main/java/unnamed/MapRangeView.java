/*
 * Keeps a cursor cell (column, row) that starts on the owner's cell. Keys and taps move the
 * cursor, and both clamp it to the map. The scene is read from GameSession on every call, so the
 * view follows scene changes and does nothing while there is no scene. Confirming the cursor calls
 * listener.handleCommand(this). All drawing and tap mapping share the uniform cell size from
 * scale().
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The local map shrunk into the view: blocked cells dark, the player as a dot, and a cursor
 * cell moved with the arrow keys or a tap. Fire (or a tap on the cursor) reports the cursor to
 * the listener, which walks the player there; getCellX/getCellY give the cursor cell's centre
 * in map coordinates.
 */
public final class MapRangeView extends Widget {
    private ChatSession owner;
    private CommandListener2 listener;
    private int column;
    private int row;

    public MapRangeView(int x, int y, int width, int height, ChatSession owner, CommandListener2 listener) {
        super(x, y, width, height);
        this.owner = owner;
        this.listener = listener;
        this.focusable = true;
        MapScene scene = GameSession.instance().getScene();
        if (scene != null && scene.getTileWidth() > 0 && scene.getTileHeight() > 0) {
            // The owner's position is in map pixels, so dividing by tile size gives its cell. With
            // no scene or a zero tile size, the cursor stays at cell 0,0.
            this.column = owner.getTileX() / scene.getTileWidth();
            this.row = owner.getTileY() / scene.getTileHeight();
        }
    }

    public final int getCellX() {
        MapScene scene = GameSession.instance().getScene();
        // Returns the cursor cell's centre in pixels; for example, 32-pixel tiles and column 3
        // give 96 + 16 = 112.
        return scene == null ? 0 : this.column * scene.getTileWidth() + (scene.getTileWidth() >> 1);
    }

    public final int getCellY() {
        MapScene scene = GameSession.instance().getScene();
        return scene == null ? 0 : this.row * scene.getTileHeight() + (scene.getTileHeight() >> 1);
    }

    /** Pixels per cell, the same both ways, so the whole map fits. */
    private int scale(MapScene scene) {
        // For example, a 120x90 widget over a 40x50-cell map gives min(3, 1) = 1. The floor of 1
        // keeps the tap mapping in onPointer from dividing by zero, and Math.max(1, ...) guards a
        // map with zero columns or rows.
        int s = Math.min(getWidth() / Math.max(1, scene.getColumns()), getHeight() / Math.max(1, scene.getRows()));
        return s < 1 ? 1 : s;
    }

    protected boolean handleKey(long keyState, int action) {
        MapScene scene = GameSession.instance().getScene();
        if (scene == null) {
            return false;
        }
        // The action codes are the Canvas LEFT (2), RIGHT (5), UP (1) and DOWN (6).
        int dx = action == 2 ? -1 : action == 5 ? 1 : 0;
        int dy = action == 1 ? -1 : action == 6 ? 1 : 0;
        if (dx != 0 || dy != 0) {
            // The cursor moves only when keyState(keyState) is above zero. Arrow states that do
            // not move it are still reported as handled.
            if (keyState(keyState) > 0) {
                this.column = Math.max(0, Math.min(scene.getColumns() - 1, this.column + dx));
                this.row = Math.max(0, Math.min(scene.getRows() - 1, this.row + dy));
            }
            return true;
        }
        if (action == 8) {
            // Fire (Canvas action 8) confirms only when keyState(keyState) is 0, but is handled in
            // every state.
            if (keyState(keyState) == 0 && this.listener != null) {
                this.listener.handleCommand(this);
            }
            return true;
        }
        return false;
    }

    public boolean onPointer(int x, int y, boolean pressed) {
        MapScene scene = GameSession.instance().getScene();
        if (scene == null) {
            return false;
        }
        int s = scale(scene);
        // Taps use the same widget-local frame that paint draws in, with cell size s per cell;
        // taps beyond the last column or row are not handled.
        int c = x / s;
        int r = y / s;
        if (c >= scene.getColumns() || r >= scene.getRows()) {
            return false;
        }
        // A tap on the cursor cell confirms it. A tap elsewhere only moves the cursor there, so
        // picking a new cell takes two taps.
        if (c == this.column && r == this.row && this.listener != null) {
            this.listener.handleCommand(this);
        } else {
            this.column = c;
            this.row = r;
        }
        return true;
    }

    protected void paint(Graphics g, Display2 display) {
        MapScene scene = GameSession.instance().getScene();
        if (scene == null) {
            return;
        }
        int s = scale(scene);
        g.setColor(0x6b5a3a);
        // The background covers only the map's scaled area, not the whole widget.
        g.fillRect(0, 0, scene.getColumns() * s, scene.getRows() * s);
        if (scene.terrain != null) {
            g.setColor(0x2b1d12);
            for (int r = 0; r < scene.getRows(); r++) {
                for (int c = 0; c < scene.getColumns(); c++) {
                    if (scene.terrain.isBlocked(c, r)) {
                        g.fillRect(c * s, r * s, s, s);
                    }
                }
            }
        }
        if (scene.getTileWidth() > 0 && scene.getTileHeight() > 0) {
            // the portals: a blue cell at each area's centre
            DwellArea[] areas = scene.getDwellAreas();
            g.setColor(0x3399ff);
            for (int i = 0; areas != null && i < areas.length; i++) {
                // Each dwell area's centre pixel is divided down to its cell, and that cell is
                // filled in blue.
                g.fillRect(areas[i].getX() / scene.getTileWidth() * s, areas[i].getY() / scene.getTileHeight() * s, s, s);
            }
            // The player's dot is a 4x4 square at the centre of the player's cell.
            int px = this.owner.getTileX() / scene.getTileWidth() * s + (s >> 1);
            int py = this.owner.getTileY() / scene.getTileHeight() * s + (s >> 1);
            g.setColor(0x00ff00);
            g.fillRect(px - 2, py - 2, 4, 4);
        }
        g.setColor(0xfcfe8a);
        // The outline sits one pixel outside the cell on every side, because drawRect covers width
        // + 1 pixels.
        g.drawRect(this.column * s - 1, this.row * s - 1, s + 1, s + 1);
    }
}
