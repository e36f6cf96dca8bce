/*
 * A labelled button widget. Pressing fire or tapping it calls fire, which passes the button itself
 * to its listener's handleCommand. The listener then tells buttons apart by getActionId.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A button: fire (on key release) or a tap sends it to its listener's handleCommand. Bound to a
 * soft key, it fires from there.
 */
public class ActionButton extends Widget {
    private String label;
    private final CommandListener2 listener;
    private final int actionId;
    /**
     * Only stored and returned through getIcon; it stays -1 until setIcon is called.
     */
    private int icon = -1;

    public ActionButton(String label, CommandListener2 listener, int actionId) {
        // A null label becomes an empty string, so stringWidth and drawString never receive null.
        this.label = label == null ? "" : label;
        this.listener = listener;
        this.actionId = actionId;
        this.focusable = true;
        // The size is set once, from the first label. For example, a 40-pixel label gives a
        // 52-pixel width. setText does not resize the button.
        setWidth(Theme.defaultFont.stringWidth(this.label) + 12);
        setHeight(Theme.fontHeight + 6);
    }

    public final int getActionId() {
        return this.actionId;
    }

    /** The label. */
    public final String getCommand() {
        return this.label;
    }

    public final void setText(String label) {
        this.label = label == null ? "" : label;
    }

    public final void setIcon(int icon) {
        this.icon = icon;
    }

    public final int getIcon() {
        return this.icon;
    }

    /** Sends the command; a button of an alert closes the alert first. */
    public final void fire() {
        Display2 window = getWindow();
        // The alert closes even when the button is disabled or has no listener, because those
        // checks come after it.
        if (window instanceof Alert2) {
            window.close();
        }
        if (this.listener != null && this.enabled) {
            this.listener.handleCommand(this);
        }
    }

    @Override
    protected boolean handleKey(long keyState, int action) {
        // Every key state of action 8 is consumed, but only state 0 fires, so holding the key
        // sends one command.
        if (action == 8) {
            if (keyState(keyState) == 0) {
                fire();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onPointer(int x, int y, boolean pressed) {
        // Any pointer event fires, whatever its position or its pressed flag.
        fire();
        return true;
    }

    @Override
    protected void paint(Graphics g, Display2 display) {
        boolean focus = display != null && display.getFocused() == this;
        g.setColor(!this.enabled ? 0x3a3a3a : focus ? 0x7a5a3a : 0x504333);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(focus ? 0xfcfe8a : 0xb3b2b0);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        g.setColor(this.enabled ? 0xffffff : 0x888888);
        g.setFont(Theme.defaultFont);
        // The label is centred horizontally. With the default height the vertical offset is
        // (fontHeight + 6 - fontHeight) / 2 = 3.
        g.drawString(this.label, getWidth() >> 1, (getHeight() - Theme.fontHeight) >> 1, Graphics.TOP | Graphics.HCENTER);
    }
}
