package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One line of text, an image, or a region of an image. The data-bound form takes its text from
 * an ItemProvider at every paint.
 */
public class Label extends Widget {
    private String text;
    private Image image;
    private int srcX;
    private int srcY;
    private int index;
    private Object data;
    private ItemProvider provider;
    private int color = 0xffffff;
    private boolean autoSize;
    public boolean highlighted;
    public boolean framed;

    public Label(String text) {
        this.autoSize = true;
        setText(text);
    }

    public Label(String text, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.text = text == null ? "" : text;
    }

    public Label(Image image) {
        this.image = image;
        if (image != null) {
            setWidth(image.getWidth());
            setHeight(image.getHeight());
        }
    }

    /** Shows the width by height region of the image at (srcX, srcY). */
    public Label(Image image, int srcX, int srcY, int width, int height) {
        super(0, 0, width, height);
        this.image = image;
        this.srcX = srcX;
        this.srcY = srcY;
    }

    public Label(int index, boolean highlighted, Object data, ItemProvider provider, int width, int height) {
        super(0, 0, width, height);
        this.index = index;
        this.highlighted = highlighted;
        this.data = data;
        this.provider = provider;
    }

    /** Sets the text; a label made from a text alone is sized to it. */
    public final void setText(String text) {
        this.text = text == null ? "" : text;
        if (this.autoSize) {
            setWidth(Theme.defaultFont.stringWidth(this.text) + 2);
            setHeight(Theme.fontHeight + 2);
        }
    }

    public final String getText() {
        return this.provider != null ? this.provider.getText(this.data, this.index) : this.text;
    }

    /** Moves the label so its centre is at (x, y). */
    public final void centerAt(int x, int y) {
        setX(x - (getWidth() >> 1));
        setY(y - (getHeight() >> 1));
    }

    @Override
    protected void paint(Graphics g, Display2 display) {
        if (this.framed) {
            g.setColor(0x504333);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
        if (this.image != null) {
            g.drawRegion(this.image, this.srcX, this.srcY,
                Math.min(getWidth(), this.image.getWidth() - this.srcX),
                Math.min(getHeight(), this.image.getHeight() - this.srcY), 0, 0, 0, Graphics.TOP | Graphics.LEFT);
            return;
        }
        String s = getText();
        if (s == null) {
            return;
        }
        g.setFont(Theme.defaultFont);
        g.setColor(this.highlighted ? 0xfcfe8a : this.color);
        g.drawString(s, 1, (getHeight() - Theme.fontHeight) >> 1, Graphics.TOP | Graphics.LEFT);
    }
}
