/*
 * Fills the area with a vertical colour gradient, painting bands two pixels tall.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu background drawn when /ld/mbg.png is missing: a vertical gradient.
 */
public final class Backdrop {
    private static final int TOP = 0x1A0F05;
    private static final int BOTTOM = 0x6B3A12;

    public static void drawBackdrop(Graphics g, int width, int height) {
        for (int y = 0; y < height; y += 2) {
            int r = mix(TOP >> 16, BOTTOM >> 16, y, height);
            int gr = mix(TOP >> 8 & 0xFF, BOTTOM >> 8 & 0xFF, y, height);
            int b = mix(TOP & 0xFF, BOTTOM & 0xFF, y, height);
            g.setColor(r, gr, b);
            g.fillRect(0, y, width, 2);
        }
    }

    private static int mix(int a, int b, int y, int height) {
        // Linear interpolation of one channel. For example, for red with height 100 and y 50: 26 +
        // (107 - 26) * 50 / 100 = 66. A height of zero or less returns a.
        return height <= 0 ? a : a + (b - a) * y / height;
    }
}
