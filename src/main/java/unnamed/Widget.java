package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every control: bounds relative to the parentGroup group, the parentGroup link, focus and
 * visibility flags, and the paint, key and pointer hooks. Key hooks get game actions (UP 1,
 * LEFT 2, RIGHT 5, DOWN 6, FIRE 8, GAME_A 9) and a key state whose upper 32 bits are 0 for a
 * release, 1 for a press and 2 or more for repeats.
 */
public abstract class Widget {
    protected int posX;
    protected int posY;
    private int width;
    private int height;
    WidgetGroup parentGroup;
    public boolean focusable;
    public boolean enabled = true;
    public boolean visible = true;
    private Object userData;

    public Widget() {
    }

    public Widget(int x, int y, int width, int height) {
        this.posX = x;
        this.posY = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return this.posX;
    }

    public int getY() {
        return this.posY;
    }

    public void setX(int x) {
        this.posX = x;
    }

    public void setY(int y) {
        this.posY = y;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Position on the canvas, after the parents' positions and scroll offsets. */
    public final int getScreenX() {
        return this.parentGroup == null ? this.posX : this.parentGroup.getScreenX() + this.parentGroup.offsetX + this.posX;
    }

    public final int getScreenY() {
        return this.parentGroup == null ? this.posY : this.parentGroup.getScreenY() + this.parentGroup.offsetY + this.posY;
    }

    public final WidgetGroup getParent() {
        return this.parentGroup;
    }

    /** The top-level panel this widget is shown in, or null while it is not attached. */
    public final Display2 getWindow() {
        Widget w = this;
        while (w.parentGroup != null) {
            w = w.parentGroup;
        }
        return w instanceof Display2 ? (Display2) w : null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public boolean isFocusable() {
        return this.focusable && this.enabled && this.visible;
    }

    /** Whether a layout may resize this widget to its cell. */
    public boolean isStretchable() {
        return false;
    }

    public final boolean hasFocus() {
        Display2 window = getWindow();
        return window != null && window.getFocused() == this;
    }

    public Object getData() {
        return this.userData;
    }

    public final void repaint() {
        if (Display2.getRoot() != null) {
            Display2.getRoot().repaint();
        }
    }

    /** Paints in local coordinates: (0, 0) is the widget's top left corner. */
    protected void paint(Graphics g, Display2 display) {
    }

    /** Returns true when the key was used. */
    protected boolean handleKey(long keyState, int gameAction) {
        return false;
    }

    /** A tap at local coordinates; returns true when it was used. */
    public boolean onPointer(int x, int y, boolean pressed) {
        return false;
    }

    public boolean onDragStart(int x, int y) {
        return false;
    }

    public boolean onDragMove(int startX, int startY, int deltaX, int deltaY) {
        return false;
    }

    static int keyState(long keyState) {
        return (int) (keyState >>> 32);
    }
}
