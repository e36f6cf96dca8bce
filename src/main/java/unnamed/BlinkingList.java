/*
 * A choice group that, in style 1, draws the first letter of each name whose GameState flag is
 * set, in red and centred in equal-width columns. Each paint flips blinkOn, so the letters show
 * only on every other paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BlinkingList extends ChoiceGroup2 {

    private boolean blinkOn = false;

    public BlinkingList(int type, int index, String[] items) {
        super(1, 0, items);
    }

    @Override
    protected final void paint(Graphics g, Display2 d) {
        super.paint(g, d);

        if (this.style == 1) {
            // Column width is the widget width split evenly over the flags. For example, width 120
            // with 4 flags gives 30, so letter i is centred at 30*i+15.
            int j = this.getWidth() / GameState.instance().flags.length;
            for (int i = 0; i < GameState.instance().flags.length; i++) {
                if (GameState.instance().flags[i] && this.blinkOn) {
                    g.setColor(0xff0000);
                    g.drawChar(GameState.names[i].charAt(0), j * i + j / 2,
                               (this.getHeight() - Theme.fontHeight) / 2, Graphics.HCENTER
                                                                          | Graphics.TOP);
                }
            }
            this.blinkOn = !this.blinkOn;
        }

    }

}
