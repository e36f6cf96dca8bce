/*
 * Draws a 4-pixel-high divider strip across the given width, using the theme's header paint when
 * it has one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A horizontal divider strip across a window at height y.
 */
public class Header extends Widget {

    public Header(int y, int width) {
        super(0, y, width, 4);
    }

    @Override
    protected void paint(Graphics g, Display2 display) {
        FrameBorder paint = Theme.getInstance().getHeaderPaint();
        if (paint != null) {
            paint.paint(g, 0, 0, getWidth(), getHeight());
        } else {
            // Without a themed paint, a 2-pixel band is drawn in the strip's middle, inset 4
            // pixels at each end.
            g.setColor(0x504333);
            g.fillRect(4, 1, getWidth() - 8, 2);
        }
    }
}
