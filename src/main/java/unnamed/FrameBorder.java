package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Paints a frame or background: from images (nine pieces: corners, edges and centre; or one tile)
 * or from solid colours. Mode 0 fills, 1 draws the first image centred, 2 fills pressed (inset by
 * one pixel), 3 draws only the border.
 */
public final class FrameBorder {
    /** Edge width of image frames, taken from the first corner piece of the last frame made. */
    public static int borderSize = 4;
    private static Image[] lastPieces;

    private final Image[] pieces;
    private final int[] colors;
    private final int mode;

    public FrameBorder(Image[] pieces, int[] colors, int mode) {
        this.pieces = pieces;
        this.colors = colors;
        this.mode = mode;
        if (pieces != null && pieces.length >= 9 && pieces[0] != null) {
            lastPieces = pieces;
        }
    }

    public FrameBorder(int[] colors) {
        this(null, colors, 0);
    }

    /** Recomputes borderSize from the frame images, after the images or the scale changed. */
    public static void resetBorderSize() {
        borderSize = lastPieces != null ? lastPieces[0].getWidth() : 4;
    }

    public final void paint(Graphics g, int x, int y, int width, int height) {
        if (this.mode == 2) {
            x++;
            y++;
            width -= 2;
            height -= 2;
        }
        if (this.pieces != null && this.pieces.length >= 9) {
            paintPieces(g, x, y, width, height);
            return;
        }
        if (this.pieces != null && this.pieces.length > 0 && this.pieces[0] != null) {
            if (this.mode == 1) {
                g.drawImage(this.pieces[0], x + (width >> 1), y + (height >> 1), Graphics.HCENTER | Graphics.VCENTER);
            } else {
                UiUtil.tileImage(g, this.pieces[0], x, y, width, height);
            }
            return;
        }
        if (this.colors == null || this.colors.length == 0) {
            return;
        }
        g.setColor(this.colors[0]);
        if (this.mode == 3) {
            g.drawRect(x, y, width - 1, height - 1);
        } else {
            g.fillRect(x, y, width, height);
            if (this.colors.length > 1) {
                g.setColor(this.colors[1]);
                g.drawRect(x, y, width - 1, height - 1);
            }
        }
    }

    /** Pieces 0-2 top left, top, top right; 3-5 left, centre, right; 6-8 the bottom row. */
    private void paintPieces(Graphics g, int x, int y, int width, int height) {
        Image[] p = this.pieces;
        int cw = p[0].getWidth();
        int ch = p[0].getHeight();
        int innerW = width - (cw << 1);
        int innerH = height - (ch << 1);
        if (this.mode != 3 && innerW > 0 && innerH > 0) {
            UiUtil.tileImage(g, p[4], x + cw, y + ch, innerW, innerH);
        }
        if (innerW > 0) {
            UiUtil.tileImage(g, p[1], x + cw, y, innerW, ch);
            UiUtil.tileImage(g, p[7], x + cw, y + height - ch, innerW, ch);
        }
        if (innerH > 0) {
            UiUtil.tileImage(g, p[3], x, y + ch, cw, innerH);
            UiUtil.tileImage(g, p[5], x + width - cw, y + ch, cw, innerH);
        }
        g.drawImage(p[0], x, y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(p[2], x + width - cw, y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(p[6], x, y + height - ch, Graphics.TOP | Graphics.LEFT);
        g.drawImage(p[8], x + width - cw, y + height - ch, Graphics.TOP | Graphics.LEFT);
    }
}
