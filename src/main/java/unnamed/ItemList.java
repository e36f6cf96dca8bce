package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A scrolling list. onOpen loads the rows from the ListModel (setActionListener) for the data
 * object; items holds the selection (the selected row), and every change of it is reported to
 * the ResultCallback (setItemSource); rows are drawn with the ChangeListener (setSelectionListener);
 * fire on a row, or a tap on the chosen row, sends the list to its CommandListener2.
 */
public class ItemList extends SelectableList {
    public String emptyText = "";
    public String header;
    /** Rows per line: more than 1 lays the rows out as a grid. */
    public int columns = 1;
    public int layoutMode;
    public int visibleRows;
    public int scrollOffset;
    /** Key code that last fired the list: -5 fire (or a tap), -6 the left soft key. */
    public int commandCode;
    public boolean hasNext;
    public boolean hasPrev;
    private CommandListener2 listener;
    /** All rows; items holds only the selected one. */
    private Vector rows = new Vector();
    private int selected;
    private int rowHeight = Theme.rowHeight;
    private int state;
    private int eventType;

    public ItemList(int x, int y, int width, int height) {
        super(x, y, width, height);
        this.items = new Vector();
        this.focusable = true;
    }

    public ItemList(int x, int y, int width, int height, CommandListener2 listener) {
        this(x, y, width, height);
        this.listener = listener;
    }

    public final void setListener(CommandListener2 listener) {
        this.listener = listener;
    }

    /** Reloads the rows from the list model, keeping the selected position. */
    @Override
    public void onOpen() {
        if (this.actionListener != null) {
            Object[] rows = this.actionListener.getElements(this.data);
            this.rows = new Vector();
            if (rows != null) {
                for (int i = 0; i < rows.length; i++) {
                    this.rows.addElement(rows[i]);
                }
            }
        }
        select(this.selected);
    }

    /** Clamps the selection to the rows, puts the selected row into items and reports a change. */
    private void select(int index) {
        this.selected = Math.max(0, Math.min(index, this.rows.size() - 1));
        Object old = this.items.isEmpty() ? null : this.items.firstElement();
        Object row = this.rows.isEmpty() ? null : this.rows.elementAt(this.selected);
        this.items.removeAllElements();
        if (row != null) {
            this.items.addElement(row);
        }
        if (row != old && this.itemSource != null) {
            this.itemSource.onResult(this, this.items);
        }
    }

    public final void setItems(String[] rows) {
        this.rows = new Vector();
        for (int i = 0; i < rows.length; i++) {
            this.rows.addElement(rows[i]);
        }
        this.scrollOffset = 0;
        select(0);
    }

    /** Lists the ids held by the cache. */
    public final void setSource(IdCache cache) {
        this.data = cache;
    }

    public final int getSelectedIndex() {
        return this.rows.isEmpty() ? -1 : this.selected;
    }

    public final void setSelectedIndex(int index) {
        if (index >= 0 && index < this.rows.size()) {
            select(index);
            showRow(index);
        }
    }

    public final int getItemCount() {
        return this.rows.size();
    }

    /** Rows shown at once: the step of a page. */
    public final int getPageSize() {
        return rowsShown() * (this.columns < 1 ? 1 : this.columns);
    }

    public final Object getSelected() {
        return this.rows.isEmpty() ? null : this.rows.elementAt(this.selected);
    }

    public final void setItemHeight(int height) {
        this.rowHeight = height;
    }

    /** A state the owner keeps with the list (such as which page or tab it shows). */
    public final void setState(int state) {
        this.state = state;
    }

    public final int getEventType() {
        return this.eventType;
    }

    public final void setEventType(int eventType) {
        this.eventType = eventType;
    }

    private int cellWidth() {
        return getWidth() / (this.columns < 1 ? 1 : this.columns);
    }

    private int headerHeight() {
        return this.header == null ? 0 : Theme.fontHeight + 2;
    }

    private int rowsShown() {
        int n = (getHeight() - headerHeight()) / this.rowHeight;
        return n < 1 ? 1 : n;
    }

    /** Bounds of a row in list coordinates (after scrolling), for tooltips and menus. */
    public final PositionedBox getItemBounds(int index) {
        int cols = this.columns < 1 ? 1 : this.columns;
        int line = index / cols - this.scrollOffset;
        return new PositionedBox(index % cols * cellWidth(), headerHeight() + line * this.rowHeight, cellWidth(), this.rowHeight);
    }

    private void showRow(int index) {
        int cols = this.columns < 1 ? 1 : this.columns;
        int line = index / cols;
        if (line < this.scrollOffset) {
            this.scrollOffset = line;
        } else if (line >= this.scrollOffset + rowsShown()) {
            this.scrollOffset = line - rowsShown() + 1;
        }
    }

    private void fire() {
        if (this.listener != null && !this.rows.isEmpty()) {
            this.listener.handleCommand(this);
        }
    }

    @Override
    protected boolean handleKey(long keyState, int action) {
        int state = keyState(keyState);
        int cols = this.columns < 1 ? 1 : this.columns;
        int step = action == 1 ? -cols : action == 6 ? cols : cols > 1 && action == 2 ? -1 : cols > 1 && action == 5 ? 1 : 0;
        if (step != 0) {
            int next = this.selected + step;
            if (next < 0 || next >= this.rows.size()) {
                return false;
            }
            if (state > 0) {
                select(next);
                showRow(next);
            }
            return true;
        }
        int keyCode = (int) keyState;
        if (action == 8 || keyCode == -6) {
            if (state == 0) {
                this.commandCode = keyCode == -6 ? -6 : -5;
                fire();
            }
            return !this.rows.isEmpty();
        }
        return false;
    }

    @Override
    public boolean onPointer(int x, int y, boolean pressed) {
        if (handleScrollbarTap(x, y)) {
            return true;
        }
        int cols = this.columns < 1 ? 1 : this.columns;
        int line = (y - headerHeight()) / this.rowHeight + this.scrollOffset;
        int index = line * cols + Math.min(x / Math.max(1, cellWidth()), cols - 1);
        if (y < headerHeight() || index < 0 || index >= this.rows.size()) {
            return false;
        }
        if (index == this.selected) {
            this.commandCode = -5;
            fire();
        } else {
            select(index);
        }
        return true;
    }

    @Override
    protected void paint(Graphics g, Display2 display) {
        boolean focus = display != null && display.getFocused() == this;
        g.setFont(Theme.defaultFont);
        int top = headerHeight();
        if (this.header != null) {
            g.setColor(0xfcfe8a);
            g.drawString(this.header, 2, 0, Graphics.TOP | Graphics.LEFT);
        }
        if (this.rows.isEmpty()) {
            g.setColor(0x888888);
            g.drawString(this.emptyText, getWidth() >> 1, top + 2, Graphics.TOP | Graphics.HCENTER);
            return;
        }
        int cols = this.columns < 1 ? 1 : this.columns;
        int first = this.scrollOffset * cols;
        int last = Math.min(this.rows.size(), first + rowsShown() * cols);
        for (int i = first; i < last; i++) {
            PositionedBox box = getItemBounds(i);
            Object row = this.rows.elementAt(i);
            boolean sel = i == this.selected;
            if (sel && focus) {
                g.setColor(0x7a5a3a);
                g.fillRect(box.getX(), box.getY(), box.getWidth(), box.getHeight());
            }
            if (this.selectionListener != null && this.selectionListener.paintItem(g, row,
                    box.getX(), box.getY(), box.getWidth(), box.getHeight(), sel)) {
                continue;
            }
            int x = box.getX() + 2;
            Image icon = this.selectionListener == null ? null : this.selectionListener.getIcon(row);
            if (icon != null) {
                g.drawImage(icon, x, box.getY() + (box.getHeight() >> 1), Graphics.LEFT | Graphics.VCENTER);
                x += icon.getWidth() + 2;
            }
            String text = this.selectionListener == null ? (row == null ? this.emptyText : String.valueOf(row)) : this.selectionListener.getLabel(row);
            g.setColor(this.selectionListener == null ? 0xffffff : this.selectionListener.getColor(row));
            g.drawString(text == null ? "" : text, x, box.getY() + ((box.getHeight() - Theme.fontHeight) >> 1), Graphics.TOP | Graphics.LEFT);
        }
        // Marks for more rows or pages above and below.
        g.setColor(0xb3b2b0);
        int cx = getWidth() - 6;
        if (this.scrollOffset > 0 || this.hasPrev) {
            g.fillTriangle(cx - 3, top + 5, cx + 3, top + 5, cx, top + 1);
        }
        if (last < this.rows.size() || this.hasNext) {
            int by = getHeight() - 2;
            g.fillTriangle(cx - 3, by - 4, cx + 3, by - 4, cx, by);
        }
    }
}
