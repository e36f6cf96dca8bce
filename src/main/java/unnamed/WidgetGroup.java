package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * A container: children placed by an optional Layout, an inset (padding), focus traversal
 * between children, and vertical scrolling of the content.
 */
public class WidgetGroup extends ScrollableArea {
    private final Vector children = new Vector();
    private Widget focused;
    private Layout layout;
    private int padding;
    /** Moves the focus to the nearest child on screen in the key's direction instead of by order. */
    public boolean spatialNav;

    /** A group made without a size takes the size of its layout cell. */
    public WidgetGroup() {
        this.stretchable = true;
    }

    private boolean stretchable;

    @Override
    public boolean isStretchable() {
        return this.stretchable;
    }

    public WidgetGroup(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public void addChild(Widget child) {
        if (child.parentGroup != null) {
            child.parentGroup.removeChild(child);
        }
        this.children.addElement(child);
        child.parentGroup = this;
        // A group with a layout places its children as they are added.
        if (this.layout != null) {
            this.layout.layoutChildren(this);
        }
    }

    public final Widget getChild(int index) {
        return (Widget) this.children.elementAt(index);
    }

    public final int getChildCount() {
        return this.children.size();
    }

    public final int indexOfChild(Widget child) {
        return this.children.indexOf(child);
    }

    public final void removeChild(Widget child) {
        int index = this.children.indexOf(child);
        if (index >= 0) {
            removeChildAt(index);
        }
    }

    public final void removeChildAt(int index) {
        Widget child = getChild(index);
        this.children.removeElementAt(index);
        child.parentGroup = null;
        if (this.focused == child) {
            this.focused = null;
        }
    }

    public final void removeAllChildren() {
        while (!this.children.isEmpty()) {
            removeChildAt(this.children.size() - 1);
        }
    }

    public final void setLayout(Layout layout) {
        this.layout = layout;
    }

    public final Layout getLayout() {
        return this.layout;
    }

    public final int getPadding() {
        return this.padding;
    }

    public final void setPadding(int padding) {
        this.padding = padding;
    }

    public int getInnerWidth() {
        return getWidth() - (this.padding << 1);
    }

    public int getInnerHeight() {
        return getHeight() - (this.padding << 1);
    }

    public final void setSize(Dimension size) {
        setWidth(size.getWidth());
        setHeight(size.getHeight());
    }

    /** Runs the layout again, if there is one. */
    public void layoutChildren() {
        if (this.layout != null) {
            this.layout.layoutChildren(this);
        }
    }

    /** Scrolls so that content line y is at the top, within the content. */
    public final void scrollTo(int y, boolean unused) {
        int min = getHeight() - getScrollLength();
        this.offsetY = -y < min ? min : -y;
        if (this.offsetY > 0) {
            this.offsetY = 0;
        }
    }

    // ---- focus

    /** The focused widget at the bottom of the focus path, or null. */
    public Widget getFocused() {
        Widget w = this.focused;
        while (w instanceof WidgetGroup && ((WidgetGroup) w).focused != null) {
            w = ((WidgetGroup) w).focused;
        }
        return w;
    }

    /** Focuses a widget anywhere below this group and scrolls each group to show it. */
    public void setFocus(Widget widget) {
        if (widget == null) {
            this.focused = null;
            return;
        }
        Widget child = widget;
        WidgetGroup group = widget.parentGroup;
        while (group != null) {
            group.focused = child;
            group.clampOffset(new PositionedBox(child.posX, child.posY, child.getWidth(), child.getHeight()));
            if (group == this) {
                break;
            }
            child = group;
            group = group.parentGroup;
        }
    }

    public final void setFocusIndex(int index) {
        if (index >= 0 && index < getChildCount()) {
            Widget w = findFocusIn(getChild(index), null, 6);
            setFocus(w != null ? w : getChild(index));
        }
    }

    /**
     * The child itself when it can take the focus, else its first focusable descendant in the
     * direction (last one for UP and LEFT); null when there is none or it is current.
     */
    public static Widget findFocusIn(Widget child, Widget current, int direction) {
        if (child == null || child == current || !child.visible) {
            return null;
        }
        if (child.isFocusable()) {
            return child;
        }
        if (child instanceof WidgetGroup) {
            WidgetGroup group = (WidgetGroup) child;
            int count = group.getChildCount();
            boolean backward = direction == 1 || direction == 2;
            for (int i = 0; i < count; i++) {
                Widget found = findFocusIn(group.getChild(backward ? count - 1 - i : i), current, direction);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Widget findNearest(Widget current, int direction) {
        Widget best = null;
        int bestDistance = Integer.MAX_VALUE;
        int cx = current.posX + current.getWidth() / 2;
        int cy = current.posY + current.getHeight() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            Widget w = findFocusIn(getChild(i), current, direction);
            if (w == null || w.parentGroup != this) {
                continue;
            }
            int dx = w.posX + w.getWidth() / 2 - cx;
            int dy = w.posY + w.getHeight() / 2 - cy;
            boolean ahead = direction == 1 ? dy < 0 : direction == 6 ? dy > 0 : direction == 2 ? dx < 0 : dx > 0;
            if (ahead) {
                int distance = (direction == 1 || direction == 6) ? Math.abs(dy) * 4 + Math.abs(dx) : Math.abs(dx) * 4 + Math.abs(dy);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = w;
                }
            }
        }
        return best;
    }

    /**
     * The focused child gets the key first; then a press or repeat of a direction moves the focus
     * (up and down only when there is no layout), or scrolls when no child is left that way.
     */
    protected boolean handleKey(long keyState, int action) {
        Widget child = this.focused;
        if (child != null && child.visible && child.handleKey(keyState, action)) {
            return true;
        }
        if (keyState(keyState) == 0 || (action != 1 && action != 2 && action != 5 && action != 6)) {
            return false;
        }
        Widget next = null;
        if (this.spatialNav && child != null) {
            next = findNearest(child, action);
        } else if (this.layout != null) {
            next = this.layout.findFocusable(this, child, action);
        } else if (action == 1 || action == 6) {
            // Without a layout the children stand in a column: left and right stay with the
            // window (tabs, pages).
            next = DEFAULT_LAYOUT.findFocusable(this, child, action);
        }
        if (next != null) {
            setFocus(next);
            return true;
        }
        int step = (getHeight() / Theme.fontHeight) * Theme.fontHeight;
        if (step <= 0) {
            step = Theme.fontHeight;
        }
        if (action == 1 && this.offsetY < 0) {
            scrollUp(step);
            return true;
        }
        if (action == 6 && isVerticalOverflow() && getHeight() < getScrollLength() + this.offsetY) {
            scrollDown(step);
            return true;
        }
        return false;
    }

    /** The deepest visible widget under local point (x, y), or null. */
    public final Widget widgetAt(int x, int y) {
        int cx = x - this.offsetX;
        int cy = y - this.offsetY;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            Widget w = getChild(i);
            if (w.visible && cx >= w.posX && cy >= w.posY && cx < w.posX + w.getWidth() && cy < w.posY + w.getHeight()) {
                if (w instanceof WidgetGroup) {
                    Widget inner = ((WidgetGroup) w).widgetAt(cx - w.posX, cy - w.posY);
                    return inner != null ? inner : w;
                }
                return w;
            }
        }
        return null;
    }

    public boolean onPointer(int x, int y, boolean pressed) {
        return handleScrollbarTap(x, y);
    }

    /** Paints the visible children, each clipped to its bounds, then the scrollbar. */
    protected void paint(Graphics g, Display2 display) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        for (int i = 0; i < getChildCount(); i++) {
            Widget w = getChild(i);
            if (!w.visible) {
                continue;
            }
            int x = w.posX + this.offsetX;
            int y = w.posY + this.offsetY;
            g.clipRect(x, y, w.getWidth(), w.getHeight());
            if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
                g.translate(x, y);
                w.paint(g, display);
                g.translate(-x, -y);
            }
            g.setClip(clipX, clipY, clipW, clipH);
        }
        if (isVerticalOverflow()) {
            paintScrollbar(g);
        }
    }

    private static final Layout DEFAULT_LAYOUT = new Layout() {
        public void layoutChildren(WidgetGroup group) {
        }

        public Dimension preferredSize(WidgetGroup group) {
            return new Dimension(group.getWidth(), group.getHeight());
        }
    };
}
