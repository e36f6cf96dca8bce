package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A modal message box: wrapped text, a row of buttons, and an optional timeout. A button closes
 * the alert before its listener gets the command. An alert made closable has a soft key that
 * closes it.
 */
public class Alert2 extends Display2 implements CommandListener2 {
    private final TextPanel text;
    private int timeout;
    private long shownAt;
    private Runnable timeoutAction;

    /** A plain notice: it closes itself after a while unless given a timeout or buttons. */
    public Alert2(String message) {
        this(message, 0);
        this.timeout = 3000;
        this.autoClose = true;
    }

    private boolean autoClose;

    /** buttons is the number of buttons the caller will add, to reserve their row. */
    public Alert2(String message, int buttons) {
        super(0, 0, screenWidth() * 4 / 5, 0);
        this.text = new TextPanel(getWidth() - 8, screenHeight(), message, 0xffffff);
        layoutChildren(); // sized and centred already when shown as the first window
    }

    public Alert2(String message, boolean closable) {
        this(message, 0);
        if (closable) {
            setSoftKey(-7, new ActionButton("", this, -1));
        }
    }

    public final void setMessage(String message) {
        this.text.setText(message);
        layoutChildren();
    }

    public final String getMessage() {
        return this.text.getText();
    }

    public final void addButton(ActionButton button) {
        if (this.autoClose) {
            this.autoClose = false;
            this.timeout = 0;
        }
        addChild(button);
        if (getChildCount() <= 2) {
            setSoftKey(getChildCount() == 1 ? -6 : -7, button);
        }
        if (getFocused() == null) {
            setFocus(button);
        }
        layoutChildren();
    }

    /**
     * Milliseconds before the alert closes itself; 0 or javax.microedition.lcdui.Alert.FOREVER
     * (-2) keeps it until a button or the program closes it.
     */
    public final void setTimeout(int timeout) {
        this.autoClose = false;
        this.timeout = timeout;
        this.shownAt = 0;
    }

    /** Runs once when the timeout closes the alert. */
    public final void setTimeoutAction(Runnable action) {
        this.timeoutAction = action;
    }

    /** Left and right move between the buttons of the row. */
    @Override
    protected void handleKey(long keyState) {
        int action = getGameAction((int) keyState);
        Widget focused = getFocused();
        if (Widget.keyState(keyState) > 0 && focused != null && (action == 2 || action == 5)) {
            int index = indexOfChild(focused) + (action == 2 ? -1 : 1);
            if (index >= 0 && index < getChildCount()) {
                setFocus(getChild(index));
            }
        }
    }

    /** The closing soft key of a closable alert. */
    @Override
    public void handleCommand(Widget source) {
        close();
    }

    /** Sizes the box to the text and the buttons and centres it on the screen. */
    @Override
    public void layoutChildren() {
        int lines = this.text.getLineCount() < 1 ? 1 : this.text.getLineCount();
        int maxText = screenHeight() * 2 / 3;
        this.text.setHeight(Math.min(lines * Theme.fontHeight, maxText));
        int rowY = 6 + this.text.getHeight() + 6;
        int rowWidth = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            rowWidth += getChild(i).getWidth() + 6;
            rowHeight = Math.max(rowHeight, getChild(i).getHeight());
        }
        int x = (getWidth() - rowWidth + 6) >> 1;
        for (int i = 0; i < getChildCount(); i++) {
            Widget b = getChild(i);
            b.setX(x);
            b.setY(rowY);
            x += b.getWidth() + 6;
        }
        setHeight(rowY + rowHeight + (rowHeight > 0 ? 6 : 0));
        setX((screenWidth() - getWidth()) >> 1);
        setY((screenHeight() - getHeight()) >> 1);
    }

    @Override
    protected void paint(Graphics g, Display2 display) {
        if (this.timeout > 0) {
            long now = System.currentTimeMillis();
            if (this.shownAt == 0) {
                this.shownAt = now;
            } else if (now - this.shownAt >= this.timeout) {
                close();
                if (this.timeoutAction != null) {
                    Runnable action = this.timeoutAction;
                    this.timeoutAction = null;
                    action.run();
                }
            }
        }
        super.paint(g, display);
        g.translate(4, 6);
        this.text.paint(g, display);
        g.translate(-4, -6);
    }
}
