package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The titled window of the game: a title bar of height CONTENT_TOP, the content area below it,
 * the soft-key bar at the bottom, an info tooltip, and empty list and command callbacks, so that
 * a window can pass itself to every list and button it holds.
 */
public class BaseWindow extends Display2 implements CommandListener2, ListModel, ResultCallback, ChangeListener {
    /** Height of the title bar: the content starts below it. */
    public static int CONTENT_TOP;
    /** Height of the soft-key bar at the bottom. */
    public static int FOOTER_HEIGHT;
    /** Space kept free below the content area. */
    public static int BOTTOM_MARGIN;
    public static int softKeyHeight;
    public static int softKeyWidth;

    static {
        refreshMetrics();
    }

    public String title;
    /** The window's id, kept apart from its title (shown) and its name (the lookup key). */
    public String windowId;
    /** The screen this window is shown on. */
    protected GameScreen display = getRoot();
    /** Soft-key icons shown when a bound button has none; -1 for the default. */
    private int leftIcon;
    private int rightIcon;
    private int style;
    private int align = 3;
    private int spacing;
    public boolean modal;
    private Widget content;
    private Tooltip infoPanel;

    public BaseWindow(String title) {
        this(title, -1, -1);
    }

    public BaseWindow(String title, int leftIcon, int rightIcon) {
        super(0, 0, screenWidth(), screenHeight());
        this.title = title;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        setPadding(8);
    }

    public BaseWindow(int x, int y, int width, int height) {
        super(x, y, width, height);
        this.title = "";
        this.leftIcon = -1;
        this.rightIcon = -1;
        setPadding(8);
    }

    /** Recomputes the layout metrics from the current font. */
    public static void refreshMetrics() {
        int h = Theme.fontHeight;
        CONTENT_TOP = h + 8;
        softKeyHeight = h + 6 < 20 ? 20 : h + 6;
        softKeyWidth = softKeyHeight * 3;
        FOOTER_HEIGHT = softKeyHeight;
        BOTTOM_MARGIN = FOOTER_HEIGHT + 4;
    }

    /** Draws one soft-key plate; icon 13 is the back arrow, 0 the confirm mark. */
    public static void drawSoftKey(Graphics g, int icon, int x, int y, boolean pressed) {
        g.setColor(pressed ? 0x7a5a3a : 0x3a2a1a);
        g.fillRect(x, y, softKeyWidth, softKeyHeight);
        g.setColor(0xb3b2b0);
        g.drawRect(x, y, softKeyWidth - 1, softKeyHeight - 1);
        int cx = x + (softKeyWidth >> 1);
        int cy = y + (softKeyHeight >> 1);
        int r = softKeyHeight / 4;
        g.setColor(0xfcfe8a);
        if (icon == 13) {
            g.fillTriangle(cx - r, cy, cx + r, cy - r, cx + r, cy + r);
        } else if (icon == 0) {
            g.drawLine(cx - r, cy, cx - r / 3, cy + r);
            g.drawLine(cx - r / 3, cy + r, cx + r, cy - r);
        } else if (icon > 0) {
            g.fillRect(cx - r / 2, cy - r / 2, r, r);
        }
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setStyle(int style) {
        this.style = style;
    }

    public final int getStyle() {
        return this.style;
    }

    /** Title alignment: 3 centred, otherwise left. */
    public final void setAlign(int align) {
        this.align = align;
    }

    /** -1 keeps the window's own background colour (a menu over a menu stays readable). */
    public final void setBackground(int color) {
        if (color != -1) {
            this.backgroundColor = color;
        }
    }

    /** -1 keeps the window's own frame colour. */
    public final void setBorder(int color) {
        if (color != -1) {
            this.borderColor = color;
        }
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public final void setLeftSoftKey(int icon) {
        this.leftIcon = icon;
    }

    public final void setRightSoftKey(int icon) {
        this.rightIcon = icon;
    }

    public int getInnerWidth() {
        return getWidth() - (getPadding() << 1);
    }

    public int getInnerHeight() {
        return getHeight() - CONTENT_TOP - BOTTOM_MARGIN;
    }

    /** Replaces the content by one widget (a group, list or table). */
    public final void setContent(Widget content) {
        if (this.content != null) {
            removeChild(this.content);
        }
        this.content = content;
        if (indexOfChild(content) < 0) { // a child already (a tab strip) keeps its place
            addChild(content);
        }
    }

    /** A label with the given text, centred in the content area. */
    public final Label createLabel(String text) {
        Label label = new Label(text);
        label.setX((getWidth() - label.getWidth()) >> 1);
        label.setY(CONTENT_TOP + ((getInnerHeight() - label.getHeight()) >> 1));
        return label;
    }

    /**
     * Runs the layout; the content set with setContent is then kept inside the content area,
     * spacing pixels above the soft-key bar, so that it scrolls instead of running over it.
     */
    public void layoutChildren() {
        super.layoutChildren();
        if (this.content != null) {
            int bottom = getHeight() - BOTTOM_MARGIN - (this.spacing >> 1);
            if (this.content.getY() + this.content.getHeight() > bottom && bottom > this.content.getY()) {
                this.content.setHeight(bottom - this.content.getY());
            }
        }
        if (getFocused() == null) {
            for (int i = 0; i < getChildCount(); i++) {
                Widget w = findFocusIn(getChild(i), null, 6);
                if (w != null) {
                    setFocus(w);
                    break;
                }
            }
        }
    }

    /** Builds an alert with the message and shows it over this window. */
    public void showMessage(String message) {
        showAlert(new Alert2(message, true));
    }

    /** The tooltip and detail panel of this window, made on first use. */
    public final Tooltip getInfoPanel() {
        if (this.infoPanel == null) {
            this.infoPanel = new Tooltip(this);
        }
        return this.infoPanel;
    }

    protected void paint(Graphics g, Display2 display) {
        super.paint(g, display);
        if (this.title != null && this.title.length() > 0) {
            g.setColor(0x504333);
            g.fillRect(1, 1, getWidth() - 2, CONTENT_TOP - 2);
            g.setColor(0xffffff);
            g.setFont(Theme.defaultFont);
            if (this.align == 3) {
                g.drawString(this.title, getWidth() >> 1, 4, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString(this.title, getPadding(), 4, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (this.infoPanel != null && getRoot() != null) {
            this.infoPanel.paint(g);
        }
    }

    // ---- default callbacks: windows override the ones they use

    @Override
    public void handleCommand(Widget source) {
    }

    public Object[] getElements(Object entry) {
        return null;
    }

    public void onResult(SelectableList list, Vector results) {
    }

    public String getLabel(Object item) {
        return item == null ? "" : item.toString();
    }

    public Image getIcon(Object item) {
        return null;
    }

    public int getColor(Object item) {
        return 0xffffff;
    }

    public boolean paintItem(Graphics g, Object item, int x, int y, int width, int height, boolean selected) {
        return false;
    }
}
