/*
 * A drop-down field that shows the chosen option, or a placeholder while none is chosen. Fire or a
 * pointer event opens the options as a menu over the window through UiUtil.createOptionsMenu, with
 * this box as the menu's listener. handleCommand then takes the menu's choice, closes the menu and
 * tells the box's own listener only when the index really changed. The selected index is -1 for
 * none and may be set before the options arrive.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * A drop-down field: shows the chosen option; fire opens the options as a menu over the window
 * (left and right stay the window's). The listener gets the box when the choice changes.
 */
public class SelectBox extends Widget implements CommandListener2 {
    public Label label;
    public int color = 0xffffff;
    /**
     * The option texts, in display order; selected indexes into them.
     */
    private final Vector options = new Vector();
    /**
     * -1 means nothing chosen.
     */
    private int selected = -1;
    private String placeholder = "";
    private final CommandListener2 listener;
    /**
     * The open option menu, or null; set by openMenu and cleared on every handleCommand.
     */
    private Display2 menu;

    public SelectBox(int x, int y, int width, int height, CommandListener2 listener) {
        super(x, y, width, height);
        this.listener = listener;
        this.focusable = true;
    }

    public SelectBox(String label, String[] options, CommandListener2 listener) {
        this.listener = listener;
        this.focusable = true;
        if (label != null) {
            this.label = new Label(label);
        }
        if (options != null) {
            setItems(options);
        }
        // Width is the label plus a 4 pixel gap, the widest option (never less than "MMMM"), and
        // 16 pixels for the border and arrow.
        int w = this.label == null ? 0 : this.label.getWidth() + 4;
        int widest = Theme.defaultFont.stringWidth("MMMM");
        for (int i = 0; i < this.options.size(); i++) {
            widest = Math.max(widest, Theme.defaultFont.stringWidth((String) this.options.elementAt(i)));
        }
        setWidth(w + widest + 16);
        setHeight(Theme.fontHeight + 6);
    }

    public final int getSelectedIndex() {
        return this.selected;
    }

    public final void setSelectedIndex(int index) {
        // Before the options are added the index is kept for them.
        this.selected = index >= 0 && (index < this.options.size() || this.options.isEmpty()) ? index : -1;
    }

    public final void setItems(String[] items) {
        // An index set before the first items is kept only if it fits the new list; otherwise the
        // first item (0) is chosen, or -1 for an empty list.
        boolean kept = this.options.isEmpty() && this.selected >= 0 && this.selected < items.length;
        this.options.removeAllElements();
        for (int i = 0; i < items.length; i++) {
            this.options.addElement(items[i]);
        }
        this.selected = kept ? this.selected : items.length > 0 ? 0 : -1;
    }

    public final void addItem(String item) {
        this.options.addElement(item);
        // The first option added becomes the choice when nothing was chosen.
        if (this.selected < 0) {
            this.selected = 0;
        }
    }

    public final void clearOptions() {
        this.options.removeAllElements();
        this.selected = -1;
    }

    public final int getCount() {
        return this.options.size();
    }

    /** Text shown while nothing is chosen. */
    public final void setPlaceholder(String placeholder) {
        this.placeholder = placeholder == null ? "" : placeholder;
    }

    private void changed() {
        if (this.listener != null) {
            this.listener.handleCommand(this);
        }
    }

    /** The option menu: a choice picks the option, its soft key closes it. */
    @Override
    public void handleCommand(Widget source) {
        // Only the window's current dialog is closed, so a different dialog shown since the menu
        // opened stays open.
        Display2 window = getWindow();
        if (source instanceof ChoiceGroup2) {
            int old = this.selected;
            this.selected = ((ChoiceGroup2) source).getSelectedIndex();
            if (window != null && window.getDialog() == this.menu) {
                window.closeMenu();
            }
            // A choice of the option already selected does not reach the listener.
            if (old != this.selected) {
                changed();
            }
        } else if (window != null && window.getDialog() == this.menu) {
            window.closeMenu();
        }
        this.menu = null;
    }

    private void openMenu() {
        Display2 window = getWindow();
        // No menu without a window to show it in or with no options.
        if (window == null || this.options.isEmpty()) {
            return;
        }
        String[] items = new String[this.options.size()];
        this.options.copyInto(items);
        // The menu starts on the chosen option, or on the first when none is chosen.
        this.menu = UiUtil.createOptionsMenu(items, this.selected < 0 ? 0 : this.selected, this, true);
        window.showAlert(this.menu);
    }

    @Override
    protected boolean handleKey(long keyState, int action) {
        if (!this.enabled) {
            return false;
        }
        int state = keyState(keyState);
        // Fire (action 8) opens the menu on key state 0 and is consumed either way; other keys
        // return false so the window still handles them.
        if (action == 8) {
            if (state == 0) {
                openMenu();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onPointer(int x, int y, boolean pressed) {
        // Any pointer event opens the menu; it is consumed even while disabled.
        if (this.enabled) {
            openMenu();
        }
        return true;
    }

    @Override
    protected void paint(Graphics g, Display2 display) {
        boolean focus = display != null && display.getFocused() == this;
        int x = 0;
        g.setFont(Theme.defaultFont);
        // A label placed as a widget of its own (label.getParent() set) is not drawn again here.
        if (this.label != null && this.label.getParent() == null) {
            g.setColor(0xffffff);
            g.drawString(this.label.getText(), 0, (getHeight() - Theme.fontHeight) >> 1, Graphics.TOP | Graphics.LEFT);
            x = this.label.getWidth() + 4;
        }
        int w = getWidth() - x;
        g.setColor(0x3a2a1a);
        g.fillRect(x, 0, w, getHeight());
        g.setColor(focus ? 0xfcfe8a : 0xb3b2b0);
        g.drawRect(x, 0, w - 1, getHeight() - 1);
        // The arrow scales with the height; with height 20, a is 5 and the triangle spans x+w-14
        // to x+w-4 at y 6, with its tip at x+w-9, y 14.
        int a = getHeight() / 4;
        g.fillTriangle(x + w - 4 - 2 * a, a + 1, x + w - 4, a + 1, x + w - 4 - a, getHeight() - a - 1);
        // An out-of-range index shows the placeholder as well.
        String text = this.selected >= 0 && this.selected < this.options.size() ? (String) this.options.elementAt(this.selected) : this.placeholder;
        g.setColor(this.enabled ? this.color : 0x888888);
        g.drawString(text, x + 3, (getHeight() - Theme.fontHeight) >> 1, Graphics.TOP | Graphics.LEFT);
    }
}
