/*
 * Shows labels either as a vertical menu (style 0) or as a row of equal-width tabs (any other
 * style), keeps a selected index and a per-item enabled flag, and reports choices to a
 * CommandListener2. Keys move the selection through step, which skips disabled items and stops or
 * wraps at the ends, while taps pick an item from its position. resize recomputes the size
 * whenever the labels, font, padding or minimum width change, and paint reads the same fields to
 * draw.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A choice among labels. Style 0 is a vertical menu: up and down move, fire chooses. Style 1 is
 * a tab bar: left and right switch tabs. The listener gets the group when a choice is made or a
 * tab changes. Disabled items are skipped.
 */
public class ChoiceGroup2 extends Widget {
    protected int style;
    public int mode;
    private String[] items;
    private boolean[] enabledItems;
    private int selected;
    private CommandListener2 listener;
    private boolean wrapAround;
    private boolean active;
    private int minWidth;
    private int padding = 4;
    private Font font = Theme.defaultFont;
    private String title = "";

    public ChoiceGroup2(int style, int selectedIndex, String[] items) {
        this.style = style;
        this.mode = selectedIndex; // an options menu's tag (PlayerInfoWindow), also its first choice
        this.focusable = true;
        setLabels(items == null ? new String[0] : items);
        // An out-of-range start index falls back to 0, while mode keeps the raw value.
        this.selected = selectedIndex >= 0 && selectedIndex < this.items.length ? selectedIndex : 0;
    }

    private void setLabels(String[] items) {
        this.items = items;
        this.enabledItems = new boolean[items.length];
        for (int i = 0; i < items.length; i++) {
            this.enabledItems[i] = true;
        }
        resize();
    }

    private int rowHeight() {
        return this.font.getHeight() + 4;
    }

    private void resize() {
        if (this.style == 0) {
            int w = this.minWidth;
            for (int i = 0; i < this.items.length; i++) {
                // Menu width is the widest label plus padding on both sides, but never under
                // minWidth. For example, labels 30 and 50 wide with padding 4 give 58, raised to
                // 80 if minWidth is 80.
                w = Math.max(w, this.font.stringWidth(this.items[i]) + (this.padding << 1));
            }
            setWidth(w);
            setHeight(this.items.length * rowHeight());
        } else {
            setHeight(rowHeight() + 2);
            // A tab bar keeps the width set on it and only grows to minWidth; its height is one
            // row plus 2.
            if (getWidth() < this.minWidth) {
                setWidth(this.minWidth);
            }
        }
    }

    public final int getSelectedIndex() {
        return this.selected;
    }

    /** Unchecked: MemberEditor selects its name tab, index 4, on a selector of four tabs. */
    public final void setSelectedIndex(int index) {
        this.selected = index;
    }

    public final String getItemText(int index) {
        return this.items[index];
    }

    public final void setItemText(String text, int index) {
        this.items[index] = text;
        resize();
    }

    public final String[] getLabels() {
        return this.items;
    }

    public final int getItemCount() {
        return this.items.length;
    }

    public final void setItemEnabled(int index, boolean enabled) {
        this.enabledItems[index] = enabled;
    }

    /** The enabled flag of every item. */
    public final boolean[] getSelectedFlags() {
        // Returns the array itself, so writes to it change which items step, fire and paint treat
        // as enabled.
        return this.enabledItems;
    }

    public final void setListener(CommandListener2 listener) {
        this.listener = listener;
    }

    public final void setWrapAround(boolean wrapAround) {
        this.wrapAround = wrapAround;
    }

    /** An active group shows its selection even without the focus. */
    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public final void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        resize();
    }

    public final void setPadding(int padding) {
        this.padding = padding;
        resize();
    }

    public final void setFont(Font font) {
        this.font = font;
        resize();
    }

    public final void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public final String getName() {
        return this.title;
    }

    /** Moves to the next enabled item; returns whether the selection changed. */
    public final boolean selectNext() {
        return step(1);
    }

    public final boolean selectPrevious() {
        return step(-1);
    }

    private boolean step(int direction) {
        int n = this.items.length;
        int i = this.selected;
        // At most n positions are tried, so a group whose other items are all disabled ends the
        // loop instead of spinning. An empty group returns false at once.
        for (int k = 0; k < n; k++) {
            i += direction;
            // Without wrapAround the walk stops at an end and reports no move, even if an enabled
            // item lies beyond the other end. With it, (i + n) % n turns -1 into n - 1 and n into
            // 0; with four items, selected 3 and a step of +1 gives 0.
            if (i < 0 || i >= n) {
                if (!this.wrapAround) {
                    return false;
                }
                i = (i + n) % n;
            }
            if (this.enabledItems[i]) {
                this.selected = i;
                return true;
            }
        }
        return false;
    }

    private void notifyListener() {
        if (this.listener != null) {
            this.listener.handleCommand(this);
        }
    }

    @Override
    protected boolean handleKey(long keyState, int action) {
        int state = keyState(keyState);
        boolean vertical = this.style == 0;
        // Menus take actions 1 and 6, tabs 2 and 5, and in each pair the first (1 or 2) steps
        // back. A state of 0 is consumed without moving.
        if (action == (vertical ? 1 : 2) || action == (vertical ? 6 : 5)) {
            if (state == 0) {
                return true;
            }
            boolean moved = action == 1 || action == 2 ? selectPrevious() : selectNext();
            // Tabs report each move at once, while a menu reports only on fire. Returning moved
            // leaves an edge key unhandled when nothing changed.
            if (moved && !vertical) {
                notifyListener();
            }
            return moved;
        }
        if (action == 8 && vertical) {
            // The length check keeps an empty group from indexing the flags at selected 0. A
            // disabled current item fires nothing, though the key is still consumed.
            if (state == 0 && this.enabledItems.length > 0 && this.enabledItems[this.selected]) {
                notifyListener();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onPointer(int x, int y, boolean pressed) {
        if (this.items.length == 0) {
            return false;
        }
        // Menu rows are rowHeight tall. Tabs split the width evenly: with width 120 and four tabs,
        // x 70 falls on tab 70 * 4 / 120 = 2. Math.max guards against a zero width.
        int index = this.style == 0 ? y / rowHeight() : x * this.items.length / Math.max(1, getWidth());
        if (index < 0 || index >= this.items.length || !this.enabledItems[index]) {
            return false;
        }
        boolean same = index == this.selected;
        this.selected = index;
        // A menu reports every tap, even on the chosen row; a tab bar reports only when the tab
        // changes.
        if (this.style != 0 ? !same : true) {
            notifyListener();
        }
        return true;
    }

    @Override
    protected void paint(Graphics g, Display2 display) {
        boolean focus = this.active || (display != null && display.getFocused() == this);
        g.setFont(this.font);
        int n = this.items.length;
        if (this.style == 0) {
            int h = rowHeight();
            for (int i = 0; i < n; i++) {
                if (i == this.selected && focus) {
                    g.setColor(0x7a5a3a);
                    g.fillRect(0, i * h, getWidth(), h);
                }
                g.setColor(this.enabledItems[i] ? (i == this.selected ? 0xfcfe8a : 0xffffff) : 0x888888);
                g.drawString(this.items[i], this.padding, i * h + 2, Graphics.TOP | Graphics.LEFT);
            }
            return;
        }
        if (n == 0) {
            return;
        }
        // Tabs are width / n wide, so leftover pixels at the right stay unpainted. Each tab is
        // inset 1 pixel on both sides, and the selected fill shows even without focus while the
        // outline needs focus.
        int w = getWidth() / n;
        for (int i = 0; i < n; i++) {
            boolean sel = i == this.selected;
            g.setColor(sel ? 0x7a5a3a : 0x3a2a1a);
            g.fillRect(i * w + 1, 0, w - 2, getHeight());
            if (sel && focus) {
                g.setColor(0xfcfe8a);
                g.drawRect(i * w + 1, 0, w - 3, getHeight() - 1);
            }
            g.setColor(this.enabledItems[i] ? (sel ? 0xffffff : 0xb3b2b0) : 0x666666);
            g.drawString(this.items[i], i * w + (w >> 1), 2, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
