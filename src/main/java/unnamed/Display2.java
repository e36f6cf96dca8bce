package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import module.GameCanvas;

/**
 * A top-level panel drawn over a module screen: it owns its soft-key buttons, routes keys and
 * pointer events to the focused widget, can host one modal dialog, and is linked in the chain of
 * open windows (the module keeps the root; next() is the window opened over this one). The static
 * part gives access to the game canvas.
 */
public class Display2 extends WidgetGroup {
    private static GameCanvas gameCanvas;

    /** The name windows are looked up by; never null. */
    public String name = "";
    private Display2 next;
    private Display2 previous;
    private Display2 dialog;
    private Display2 host;
    private boolean closed;
    private final Hashtable softKeys = new Hashtable();
    private int repeats;
    /** The key last pressed in this window: a release of a key pressed elsewhere (before it opened) is dropped. */
    private int pressedKey = Integer.MIN_VALUE;
    /** The soft key bound when that key went down, and whether it or a widget used the press. */
    private ActionButton pressedButton;
    private boolean pressUsed;
    private Widget pressed;
    private boolean dragged;
    protected int backgroundColor = 0x2b1d12;
    protected int borderColor = 0xb3b2b0;

    public Display2(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    /** An alert added to a window opens as the modal dialog of the last window open over it. */
    @Override
    public void addChild(Widget child) {
        if (child instanceof Alert2) {
            getTopWindow().showAlert((Alert2) child);
        } else {
            super.addChild(child);
        }
    }

    public static void setCanvas(GameCanvas canvas) {
        gameCanvas = canvas;
    }

    public static GameCanvas getRoot() {
        return gameCanvas;
    }

    static int screenWidth() {
        return gameCanvas != null ? gameCanvas.getWidth() : 240;
    }

    static int screenHeight() {
        return gameCanvas != null ? gameCanvas.getHeight() : 320;
    }

    public String getLabel() {
        return this.name;
    }

    public final PositionedBox getBounds() {
        return new PositionedBox(getX(), getY(), getWidth(), getHeight());
    }

    // ---- chain of open windows

    public final Display2 getNext() {
        return this.next;
    }

    public final Display2 parent() {
        return this.previous;
    }

    /** The last window of the chain from here: the one that gets the input. */
    public final Display2 getTopWindow() {
        Display2 d = this;
        while (d.next != null) {
            d = d.next;
        }
        return d;
    }

    /** Opens a window over the last one of the chain. */
    public final void push(Display2 window) {
        if (window == null) {
            return;
        }
        getTopWindow().relink(window);
        window.layoutChildren();
    }

    /** Makes window the next one after this (null cuts the chain here). */
    public final void relink(Display2 window) {
        this.next = window;
        if (window != null) {
            window.previous = this;
            window.closed = false;
        }
    }

    /**
     * Closes this panel once: a dialog leaves its host, a window leaves the chain, and the root
     * panel of the screen is cleared from the screen.
     */
    public void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        if (this.host != null) {
            if (this.host.dialog == this) {
                this.host.closeMenu();
            }
            this.host = null;
        } else if (this.previous != null) {
            this.previous.relink(this.next);
            this.previous = null;
            this.next = null;
        } else if (gameCanvas != null) {
            gameCanvas.clearScreen();
        }
    }

    // ---- modal dialog

    /**
     * Shows a dialog over this panel; it takes the input until it closes. A notice (an alert
     * without buttons) goes over the open dialog it belongs to, which is back when it closes; an
     * alert with buttons, or one over another alert or an options menu (which closes once chosen),
     * takes the place of the open dialog.
     */
    public final void showAlert(Display2 dialog) {
        if (dialog instanceof Alert2 && dialog.getChildCount() == 0 && this.dialog != null && !(this.dialog instanceof Alert2)
                && !(this.dialog.getFocused() instanceof ChoiceGroup2)) {
            this.dialog.showAlert(dialog);
            return;
        }
        if (this.dialog != null) {
            this.dialog.host = null;
        }
        this.dialog = dialog;
        if (dialog != null) {
            dialog.host = this;
            dialog.closed = false;
            dialog.layoutChildren();
        }
    }

    public final Display2 getDialog() {
        return this.dialog;
    }

    public final void closeMenu() {
        if (this.dialog != null) {
            this.dialog.host = null;
            this.dialog = null;
        }
    }

    // ---- soft keys

    /** Binds a button to a key code (-6 and -7 the soft keys, -5 fire, or a digit, '*', '#'). */
    public final void setSoftKey(int keyCode, ActionButton button) {
        if (button == null) {
            removeSoftKey(keyCode);
            return;
        }
        button.parentGroup = this;
        this.softKeys.put(new Integer(keyCode), button);
    }

    public final void removeSoftKey(int keyCode) {
        this.softKeys.remove(new Integer(keyCode));
    }

    public final ActionButton getSoftKey(int keyCode) {
        return (ActionButton) this.softKeys.get(new Integer(keyCode));
    }

    // ---- input from the module

    public final int getGameAction(int keyCode) {
        if (gameCanvas != null) {
            return gameCanvas.getGameAction(keyCode);
        }
        switch (keyCode) {
        case -1: case Canvas.KEY_NUM2: return Canvas.UP;
        case -2: case Canvas.KEY_NUM8: return Canvas.DOWN;
        case -3: case Canvas.KEY_NUM4: return Canvas.LEFT;
        case -4: case Canvas.KEY_NUM6: return Canvas.RIGHT;
        case -5: case Canvas.KEY_NUM5: return Canvas.FIRE;
        default: return 0;
        }
    }

    /**
     * A key event from the module: type 1 pressed, 0 released, -1 repeated. The top window of the
     * chain, or its dialog, gets it; a bound soft key fires on release when it saw the press;
     * otherwise the widgets get it and, when they leave it, the window hook handleKey(long).
     */
    public final void handleKey(int keyCode, int type, boolean unused) {
        Display2 top = getTopWindow();
        if (top != this) {
            top.handleKey(keyCode, type, unused);
            return;
        }
        if (this.dialog != null) {
            this.dialog.handleKey(keyCode, type, unused);
            return;
        }
        int state;
        if (type > 0) {
            this.repeats = 0;
            this.pressedKey = keyCode;
            this.pressedButton = getSoftKey(keyCode);
            this.pressUsed = this.pressedButton != null;
            state = 1;
        } else if (type == 0) {
            if (this.pressedKey == Integer.MIN_VALUE) {
                return;
            }
            // The release ends the press seen here, under its code: MicroEmulator may report a
            // PC keyboard's Shift+8 ('*') going down as 42 and coming up as '8' (56).
            keyCode = this.pressedKey;
            this.pressedKey = Integer.MIN_VALUE;
            state = 0;
        } else {
            state = 2 + this.repeats++;
        }
        ActionButton button = getSoftKey(keyCode);
        if (button != null) {
            if (state == 0 && button == this.pressedButton && button.isEnabled()) {
                button.fire();
            }
            return;
        }
        long keyState = ((long) state << 32) | (keyCode & 0xffffffffL);
        boolean used = handleKey(keyState, getGameAction(keyCode));
        if (state == 1) {
            this.pressUsed = used;
        }
        // A key whose press a widget used does not also reach the window's hook on release.
        if (!used && (state != 0 || !this.pressUsed)) {
            handleKey(keyState);
        }
    }

    /** The window hook for keys no widget used; the state is packed as for Widget.handleKey. */
    protected void handleKey(long keyState) {
    }

    public final void onRepeat(boolean unused) {
        Widget w = inputTarget().getFocused();
        if (w != null && w.visible) {
            w.handleKey(2L << 32, 0);
        }
    }

    private Display2 inputTarget() {
        Display2 top = getTopWindow();
        return top.dialog != null ? top.dialog.inputTarget() : top;
    }

    /** Whether the gameCanvas point lies on this panel. */
    public final boolean hitTest(int x, int y) {
        Display2 t = inputTarget();
        return x >= t.getX() && y >= t.getY() && x < t.getX() + t.getWidth() && y < t.getY() + t.getHeight();
    }

    /** Focuses the widget under the gameCanvas point and starts a drag on it. */
    public final boolean pointerPressed(int x, int y, boolean unused) {
        Display2 t = inputTarget();
        t.dragged = false;
        t.pressed = t.widgetAt(x - t.getX(), y - t.getY());
        if (t.pressed == null) {
            t.pressed = t;
        } else if (t.pressed.isFocusable()) {
            t.setFocus(t.pressed);
        }
        return t.pressed.onDragStart(x - t.pressed.getScreenX(), y - t.pressed.getScreenY()) || t.pressed != t;
    }

    /** A release over the pressed widget is a tap on it. */
    public final boolean pointerReleased(int x, int y, boolean unused) {
        Display2 t = inputTarget();
        Widget w = t.pressed;
        t.pressed = null;
        if (w == null || t.dragged) {
            return false;
        }
        int lx = x - w.getScreenX();
        int ly = y - w.getScreenY();
        if (lx < 0 || ly < 0 || lx >= w.getWidth() || ly >= w.getHeight()) {
            return false;
        }
        return w.onPointer(lx, ly, false);
    }

    public final void pointerDragged(int x, int y, int deltaX, int deltaY) {
        Display2 t = inputTarget();
        if (t.pressed != null) {
            t.dragged = true;
            Widget w = t.pressed;
            while (w != null && !w.onDragMove(x - w.getScreenX(), y - w.getScreenY(), deltaX, deltaY)) {
                w = w.parentGroup;
            }
        }
    }

    // ---- painting

    /** Paints this panel on the gameCanvas, then its dialog and the windows opened over it. */
    public void paint(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.clipRect(getX(), getY(), getWidth(), getHeight());
        g.translate(getX(), getY());
        paint(g, this);
        g.translate(-getX(), -getY());
        g.setClip(clipX, clipY, clipW, clipH);
        paintSoftKeys(g);
        if (this.dialog != null) {
            this.dialog.paint(g);
        }
        if (this.next != null) {
            this.next.paint(g);
        }
    }

    /** Background and frame, then the children. */
    protected void paint(Graphics g, Display2 display) {
        if (this.backgroundColor >= 0) {
            g.setColor(this.backgroundColor);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        if (this.borderColor >= 0) {
            g.setColor(this.borderColor);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
        super.paint(g, display);
    }

    private void paintSoftKeys(Graphics g) {
        Enumeration keys = this.softKeys.keys();
        while (keys.hasMoreElements()) {
            Integer key = (Integer) keys.nextElement();
            ActionButton b = (ActionButton) this.softKeys.get(key);
            int code = key.intValue();
            if (code == -6 || code == -7) {
                int x = code == -6 ? 0 : screenWidth() - BaseWindow.softKeyWidth;
                int y = screenHeight() - BaseWindow.softKeyHeight;
                int icon = b.getIcon() >= 0 ? b.getIcon() : (code == -6 ? 0 : 13);
                BaseWindow.drawSoftKey(g, icon, x, y, b == this.pressed);
                if (b.getCommand().length() > 0) {
                    g.setColor(0xffffff);
                    g.setFont(Theme.defaultFont);
                    g.drawString(b.getCommand(), x + (BaseWindow.softKeyWidth >> 1), y + 2, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
    }
}
