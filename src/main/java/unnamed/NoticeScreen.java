/*
 * Builds a screen around one focused TextPanel holding the notice. It closes itself when the right
 * soft key's button calls handleCommand, and it paints a page counter over the panel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A panel showing a notice text in pages, closed by the right soft key. A full-screen notice
 * covers the canvas; otherwise it is a centred box.
 */
public class NoticeScreen extends Display2 implements CommandListener2 {
    private final TextPanel text;

    public NoticeScreen(boolean fullScreen, String notice) {
        super(0, 0, screenWidth(), screenHeight());
        // A boxed notice is centred; e.g. on a 240 by 320 screen it is 192 by 213 at (24, 53).
        if (!fullScreen) {
            setWidth(screenWidth() * 4 / 5);
            setHeight(screenHeight() * 2 / 3);
            setX((screenWidth() - getWidth()) >> 1);
            setY((screenHeight() - getHeight()) >> 1);
        }
        int bottom = fullScreen ? BaseWindow.BOTTOM_MARGIN : 8;
        // The text keeps 8 pixels on each side and at the top, and bottom pixels at the foot.
        this.text = new TextPanel(getWidth() - 16, getHeight() - 8 - bottom, notice, 0xffffff);
        this.text.setX(8);
        this.text.setY(8);
        this.text.setActive(true);
        addChild(this.text);
        setFocus(this.text);
        setSoftKey(-7, new ActionButton("", this, 0));
    }

    @Override
    public void handleCommand(Widget source) {
        close();
    }

    @Override
    protected void paint(Graphics g, Display2 display) {
        super.paint(g, display);
        // Only multi-page notices get the counter, e.g. "2/5", drawn right-aligned 8 pixels from
        // the right edge.
        if (this.text.getPageCount() > 1) {
            g.setColor(0xb3b2b0);
            g.setFont(Theme.defaultFont);
            g.drawString(this.text.getCurrentPage() + "/" + this.text.getPageCount(), getWidth() - 8,
                getHeight() - Theme.fontHeight - 2, Graphics.TOP | Graphics.RIGHT);
        }
    }
}
