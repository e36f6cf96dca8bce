package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The world map preview image under the map's name; the arrow keys or a drag move it when it
 * is larger than the window.
 */
public final class MapPreviewWindow extends BaseWindow {
    private Image image;
    private int viewX;
    private int viewY;

    public MapPreviewWindow(MapScene worldMap, Image image, ChatSession player) {
        super(worldMap.getName());
        this.name = "MapPreviewWindow";
        this.image = image;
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
        this.viewX = Math.max(0, Math.min(this.viewX + dx, this.image.getWidth() - viewWidth()));
        this.viewY = Math.max(0, Math.min(this.viewY + dy, this.image.getHeight() - viewHeight()));
    }

    protected void handleKey(long keyState) {
        if ((int) (keyState >>> 32) == 0) {
            return;
        }
        int step = Theme.fontHeight * 2;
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
        moveView(-deltaX, -deltaY);
        return true;
    }

    protected void paint(Graphics g, Display2 display) {
        super.paint(g, display);
        if (this.image == null) {
            return;
        }
        int x = getPadding();
        int y = CONTENT_TOP;
        int w = Math.min(viewWidth(), this.image.getWidth());
        int h = Math.min(viewHeight(), this.image.getHeight());
        // A map smaller than the window is centred in it.
        int cx = x + ((viewWidth() - w) >> 1);
        int cy = y + ((viewHeight() - h) >> 1);
        g.drawRegion(this.image, this.viewX, this.viewY, w, h, 0, cx, cy, Graphics.TOP | Graphics.LEFT);
    }

    public final void handleCommand(Widget source) {
        if (source instanceof ActionButton && ((ActionButton) source).getActionId() == 53) {
            close();
        }
    }
}
