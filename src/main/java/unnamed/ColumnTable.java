/*
 * Keeps rows of string cells in a Vector, with a parallel Vector of optional per-cell colour
 * arrays. The selected row index is mirrored into items as a single String by showSelection. Keys
 * and taps change the selection through setSelectedIndex, which passes the row bounds to
 * clampOffset and tells the itemSource; fire, or a tap on the selected row, calls fire, which
 * hands the table to the listener. paint draws the visible rows shifted by offsetY, then the
 * heading row on top, then the scrollbar.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * A table of text rows in fixed-width columns under a heading row. Up and down move the selected
 * row; fire, or a tap on the selected row, sends the table to its listener with event type 10.
 * Lined tables draw a rule under every row. items holds the selected row index as a String; a
 * move of the selection is reported to the ResultCallback.
 */
public class ColumnTable extends SelectableList {
    /** Event type of a chosen row. */
    public static final int EVENT_CHOSEN = 10;
    private final boolean lined;
    /**
     * Fixes the column count: cells past its length are not drawn, and colour arrays get one entry
     * per column.
     */
    private final int[] columnWidths;
    private final CommandListener2 listener;
    private String[] headers;
    /**
     * One entry per row, kept in step with rows; null means the row uses the default white.
     */
    private final Vector colors = new Vector();
    /** All rows (String[] values); items holds only the selected index. */
    private final Vector rows;
    private int selected;
    private int rowSpacing = 2;
    private int eventType = EVENT_CHOSEN; // the table's one event: a row chosen

    public ColumnTable(boolean lined, int rows, int x, int y, int width, int height, CommandListener2 listener, int[] columnWidths) {
        super(x, y, width, height);
        this.lined = lined;
        this.listener = listener;
        this.columnWidths = columnWidths;
        // rows is only the initial capacity; 0 or less falls back to 10.
        this.rows = new Vector(rows > 0 ? rows : 10);
        this.items = new Vector();
        this.focusable = true;
    }

    public final void setHeaders(String[] headers) {
        this.headers = headers;
    }

    public final void addRow(String[] values) {
        this.rows.addElement(values);
        // The null slot keeps colors aligned with rows. A new row never moves the selection, but
        // the first row makes items non-empty.
        this.colors.addElement(null);
        showSelection();
    }

    /** Keeps items on the selected row index, empty while there are no rows. */
    private void showSelection() {
        this.items.removeAllElements();
        if (!this.rows.isEmpty()) {
            this.items.addElement(String.valueOf(this.selected));
        }
    }

    public final void clearRows() {
        this.rows.removeAllElements();
        this.colors.removeAllElements();
        this.selected = 0;
        this.offsetY = 0;
        showSelection();
    }

    public final void setCellColor(int row, int column, int color) {
        int[] c = (int[]) this.colors.elementAt(row);
        if (c == null) {
            // The array is created on first use with every column white, so colouring one cell
            // leaves the rest at the default. The row must already exist.
            c = new int[this.columnWidths.length];
            for (int i = 0; i < c.length; i++) {
                c[i] = 0xffffff;
            }
            this.colors.setElementAt(c, row);
        }
        c[column] = color;
    }

    public final void setRowSpacing(int spacing) {
        this.rowSpacing = spacing;
    }

    public final int getRowHeight() {
        return Theme.fontHeight + this.rowSpacing;
    }

    private int headerHeight() {
        return this.headers == null ? 0 : getRowHeight();
    }

    public final int getSelectedIndex() {
        return this.rows.isEmpty() ? -1 : this.selected;
    }

    public final void setSelectedIndex(int row) {
        // Out-of-range rows are ignored, and the itemSource hears only of real moves, not of
        // reselecting the same row.
        if (row >= 0 && row < this.rows.size()) {
            boolean moved = row != this.selected;
            this.selected = row;
            clampOffset(getRow(row));
            showSelection();
            if (moved && this.itemSource != null) {
                this.itemSource.onResult(this, this.items);
            }
        }
    }

    /** The values of the selected row. */
    public final String[] getRowValues() {
        return this.rows.isEmpty() ? null : (String[]) this.rows.elementAt(this.selected);
    }

    /** Bounds of a row in content coordinates. */
    public final PositionedBox getRow(int row) {
        // Rows start below the heading when there is one. With a 12-pixel font and spacing 2, row
        // 3 lies at y 14 + 3 * 14 = 56.
        return new PositionedBox(0, headerHeight() + row * getRowHeight(), getWidth(), getRowHeight());
    }

    public final int getEventType() {
        return this.eventType;
    }

    private void fire() {
        if (!this.rows.isEmpty()) {
            this.eventType = EVENT_CHOSEN;
            if (this.listener != null) {
                this.listener.handleCommand(this);
            }
        }
    }

    @Override
    protected boolean handleKey(long keyState, int action) {
        int state = keyState(keyState);
        if (action == 1 || action == 6) {
            int next = this.selected + (action == 1 ? -1 : 1);
            // At the first or last row the key is left unhandled. Otherwise the move happens only
            // for a state above 0, but the key is consumed either way.
            if (next < 0 || next >= this.rows.size()) {
                return false;
            }
            if (state > 0) {
                setSelectedIndex(next);
            }
            return true;
        }
        if (action == 8) {
            if (state == 0) {
                fire();
            }
            // Fire is consumed only when there are rows to choose.
            return !this.rows.isEmpty();
        }
        return false;
    }

    @Override
    public boolean onPointer(int x, int y, boolean pressed) {
        if (handleScrollbarTap(x, y)) {
            return true;
        }
        int row = (y - this.offsetY - headerHeight()) / getRowHeight();
        // The heading test is needed because integer division rounds toward zero. A tap 5 pixels
        // above the heading's bottom gives -5 / 14 = 0, which would otherwise hit row 0.
        if (y - this.offsetY < headerHeight() || row < 0 || row >= this.rows.size()) {
            return false;
        }
        // The first tap selects a row, and a second tap on it chooses it.
        if (row == this.selected) {
            fire();
        } else {
            setSelectedIndex(row);
        }
        return true;
    }

    private void paintRow(Graphics g, String[] values, int[] colors, int y, int defaultColor) {
        int x = 0;
        for (int c = 0; c < this.columnWidths.length && c < values.length; c++) {
            g.setColor(colors != null ? colors[c] : defaultColor);
            // Text sits 2 pixels into its column and half the spacing below the row top. A short
            // values array leaves the trailing columns empty.
            g.drawString(values[c] == null ? "" : values[c], x + 2, y + (this.rowSpacing >> 1), Graphics.TOP | Graphics.LEFT);
            x += this.columnWidths[c];
        }
    }

    @Override
    protected void paint(Graphics g, Display2 display) {
        boolean focus = display != null && display.getFocused() == this;
        g.setFont(Theme.defaultFont);
        int h = getRowHeight();
        for (int r = 0; r < this.rows.size(); r++) {
            int y = headerHeight() + r * h + this.offsetY;
            // Rows wholly above the heading or below the widget are skipped.
            if (y + h < headerHeight() || y > getHeight()) {
                continue;
            }
            if (r == this.selected && focus) {
                g.setColor(0x7a5a3a);
                g.fillRect(0, y, getWidth(), h);
            }
            paintRow(g, (String[]) this.rows.elementAt(r), (int[]) this.colors.elementAt(r), y, 0xffffff);
            if (this.lined) {
                g.setColor(0x504333);
                g.drawLine(0, y + h - 1, getWidth(), y + h - 1);
            }
        }
        // The heading is painted after the rows so that rows scrolled up under it are covered.
        if (this.headers != null) {
            g.setColor(0x3a2a1a);
            g.fillRect(0, 0, getWidth(), h);
            paintRow(g, this.headers, null, 0, 0xfcfe8a);
        }
        paintScrollbar(g);
    }
}
