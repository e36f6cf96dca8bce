/*
 * Shows the world map image in a scrollable viewport whose top-left image pixel is viewX/viewY.
 * Keys and drags both move the viewport through moveView, which clamps it. paint draws the visible
 * part of the image, then overlays the world's dwell areas, each scaled into the whole window. The
 * area whose label equals the current scene's name is highlighted. The right soft key, id 53,
 * closes the window.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The world map preview image under the map's name; the arrow keys or a drag move it when it
 * is larger than the window.
 */
public final class MapPreviewWindow extends BaseWindow {
    private Image image;
    private MapScene worldMap;
    private int viewX;
    private int viewY;

    public MapPreviewWindow(MapScene worldMap, Image image, ChatSession player) {
        super(worldMap.getName());
        this.name = "MapPreviewWindow";
        this.image = image;
        this.worldMap = worldMap;
        setSoftKey(-7, new ActionButton("", this, 53));
        layoutChildren();
    }

    private int viewWidth() {
        return getInnerWidth();
    }

    private int viewHeight() {
        return getInnerHeight();
    }

    private void moveView(int dx, int dy) {
        if (this.image == null) {
            return;
        }
        // The upper bound is applied before the lower one, so an image narrower than the view gets
        // a negative bound, which max turns into 0. For example, a 300-pixel image in a 200-pixel
        // view allows viewX from 0 to 100, and moving 40 from 80 stops at 100.
        this.viewX = Math.max(0, Math.min(this.viewX + dx, this.image.getWidth() - viewWidth()));
        this.viewY = Math.max(0, Math.min(this.viewY + dy, this.image.getHeight() - viewHeight()));
    }

    protected void handleKey(long keyState) {
        // States whose upper 32 bits are zero are ignored; the lower 32 bits carry the key code
        // given to getGameAction. Each press moves two font heights.
        if ((int) (keyState >>> 32) == 0) {
            return;
        }
        int step = Theme.fontHeight * 2;
        // 1, 6, 2 and 5 are the MIDP Canvas game actions UP, DOWN, LEFT and RIGHT.
        switch (getGameAction((int) keyState)) {
        case 1:
            moveView(0, -step);
            break;
        case 6:
            moveView(0, step);
            break;
        case 2:
            moveView(-step, 0);
            break;
        case 5:
            moveView(step, 0);
            break;
        default:
            break;
        }
    }

    public boolean onDragMove(int startX, int startY, int deltaX, int deltaY) {
        // The view moves against the drag so the map follows the finger; the drag is always
        // reported as consumed.
        moveView(-deltaX, -deltaY);
        return true;
    }

    protected void paint(Graphics g, Display2 display) {
        super.paint(g, display);
        // Without an image, only the area overlay is drawn.
        if (this.image == null) {
            paintAreas(g);
            return;
        }
        int x = getPadding();
        int y = CONTENT_TOP;
        // w and h are the part of the image actually drawn: the whole image on an axis where it is
        // smaller than the view.
        int w = Math.min(viewWidth(), this.image.getWidth());
        int h = Math.min(viewHeight(), this.image.getHeight());
        // A map smaller than the window is centred in it.
        int cx = x + ((viewWidth() - w) >> 1);
        int cy = y + ((viewHeight() - h) >> 1);
        g.drawRegion(this.image, this.viewX, this.viewY, w, h, 0, cx, cy, Graphics.TOP | Graphics.LEFT);
        paintAreas(g);
    }

    /** The world's areas (one per map) scaled into the window, labelled; the player's map is marked. */
    private void paintAreas(Graphics g) {
        DwellArea[] areas = this.worldMap.getDwellAreas();
        // These are the world map's size in pixels (cells times tile size), not cell counts.
        int cols = this.worldMap.getColumns() * this.worldMap.getTileWidth();
        int rows = this.worldMap.getRows() * this.worldMap.getTileHeight();
        if (areas == null || cols <= 0 || rows <= 0) {
            return;
        }
        // pixels of the window per 100 pixels of the world map
        int scale = Math.min(viewWidth() * 100 / cols, viewHeight() * 100 / rows);
        // The scaled map is centred. For example, a 200x150 view and a 400x200 map give scale
        // min(50, 75) = 50 and a 200x100 drawing, so y0 sits 25 pixels below the content top.
        int x0 = getPadding() + ((viewWidth() - cols * scale / 100) >> 1);
        int y0 = CONTENT_TOP + ((viewHeight() - rows * scale / 100) >> 1);
        MapScene here = GameSession.instance().getScene();
        for (int i = 0; i < areas.length; i++) {
            // getX/getY are the area's centre, getRight/getTop its right and top edges
            int w = (areas[i].getRight() - areas[i].getX()) * 2 * scale / 100;
            int h = (areas[i].getY() - areas[i].getTop()) * 2 * scale / 100;
            // The left edge is the centre minus the half-width (2 * centre - right), while the top
            // edge is used directly; the box therefore spans twice the centre-to-edge distance on
            // each axis.
            int x = x0 + (areas[i].getX() * 2 - areas[i].getRight()) * scale / 100;
            int y = y0 + areas[i].getTop() * scale / 100;
            // here may be null, and then no area is highlighted.
            boolean current = here != null && areas[i].getLabel().equals(here.getName());
            g.setColor(current ? 0x3a6b2a : 0x6b5a3a);
            g.fillRect(x, y, w, h);
            g.setColor(current ? 0x00ff00 : 0xfcfe8a);
            g.drawRect(x, y, w, h);
            // The label is centred under the box, 2 pixels below it.
            g.drawString(areas[i].getLabel(), x + (w >> 1), y + h + 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final void handleCommand(Widget source) {
        if (source instanceof ActionButton && ((ActionButton) source).getActionId() == 53) {
            close();
        }
    }
}
