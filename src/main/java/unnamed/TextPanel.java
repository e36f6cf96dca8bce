/*
 * Keeps a text string and splits it into display lines with wrap whenever the text, the width or
 * the wrap flag changes; page picks which block of linesPerPage lines paint draws. setText starts
 * on the first page, or on the last one under autoScroll, and wrap pulls the page back when fewer
 * lines remain. Keys and taps turn pages only while scrollable, and setActive decides whether the
 * panel can take the focus at all.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Multi-line text wrapped to the width and shown a page at a time; up and down turn the pages
 * while the panel is active.
 */
public class TextPanel extends Widget {
    private String text = "";
    private String[] lines = new String[0];
    private int color = 0xffffff;
    private int page;
    private boolean wrapped = true;
    private boolean scrollable = true;
    private boolean autoScroll;
    private boolean editable;

    public TextPanel(int width, int height) {
        super(0, 0, width, height);
    }

    public TextPanel(int width, int height, String text, int color) {
        super(0, 0, width, height);
        this.color = color;
        setText(text);
    }

    public final void setText(String text) {
        // A null text is stored as the empty string, which wraps to no lines and still counts as
        // one page.
        this.text = text == null ? "" : text;
        this.page = 0;
        wrap();
        if (this.autoScroll) {
            // Runs after wrap so the page count is current: for example 25 lines at 10 per page
            // give 3 pages, so page becomes index 2.
            this.page = getPageCount() - 1;
        }
    }

    public final String getText() {
        return this.text;
    }

    public final void setContent(Stats stats) {
        setText(stats == null ? "" : stats.toString());
    }

    public final void clear() {
        setText("");
    }

    public final void setTextColor(int color) {
        this.color = color;
    }

    public final void setWrapped(boolean wrapped) {
        this.wrapped = wrapped;
        // The line breaks depend on the wrap flag, so the lines are rebuilt at once.
        wrap();
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /** Keeps the last page shown when the text changes. */
    public final void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    /** An editable panel opens the text editor on fire like a text field. */
    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** An active panel takes the focus and turns its pages with up and down. */
    public final void setActive(boolean active) {
        this.focusable = active;
    }

    @Override
    public void setWidth(int width) {
        super.setWidth(width);
        // A new width moves the break points, so the text is wrapped again.
        wrap();
    }

    public final int getLineCount() {
        return this.lines.length;
    }

    public final int getTextHeight() {
        return this.lines.length * Theme.fontHeight;
    }

    private int linesPerPage() {
        // At least one line per page, even when the panel is shorter than a line; this also keeps
        // getPageCount from dividing by zero.
        int n = getHeight() / Theme.fontHeight;
        return n < 1 ? 1 : n;
    }

    public final int getPageCount() {
        // Rounds up: 25 lines at 10 per page give (25 + 9) / 10 = 3 pages, while no lines give 0,
        // which is raised to 1.
        int n = (this.lines.length + linesPerPage() - 1) / linesPerPage();
        return n < 1 ? 1 : n;
    }

    /** The page shown, from 1. */
    public final int getCurrentPage() {
        return this.page + 1;
    }

    /** Turns one page forward or back; returns whether the page changed. */
    public final boolean turnPage(boolean forward) {
        int old = this.page;
        if (forward && this.page < getPageCount() - 1) {
            this.page++;
        } else if (!forward && this.page > 0) {
            this.page--;
        }
        return old != this.page;
    }

    /** Width of the longest line of the text. */
    public static int measure(Stats stats, Font font) {
        return measure(stats == null ? "" : stats.toString(), font);
    }

    private static int measure(String text, Font font) {
        int max = 0;
        int start = 0;
        // The <= also measures the empty segment after a final newline; an empty text measures one
        // empty segment and then stops at start 1.
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            max = Math.max(max, font.stringWidth(text.substring(start, end)));
            start = end + 1;
        }
        return max;
    }

    /** Breaks the text at newlines and, when wrapped, at the last space that fits the width. */
    private void wrap() {
        Vector out = new Vector();
        Font font = Theme.defaultFont;
        // Leaves 2 pixels on each side, matching the x of 2 that paint draws at.
        int width = getWidth() - 4;
        int start = 0;
        String s = this.text;
        // With < a trailing newline adds no empty last line, and an empty text gives no lines.
        while (start < s.length()) {
            int end = s.indexOf('\n', start);
            if (end < 0) {
                end = s.length();
            }
            String line = s.substring(start, end);
            // Needing more than one character and a positive width keeps each pass cutting at
            // least one character, so the loop always ends.
            while (this.wrapped && width > 0 && line.length() > 1 && font.stringWidth(line) > width) {
                int cut = line.length() - 1;
                // Shortens the prefix until it fits, but never below one character, so a single
                // glyph wider than the panel still forms its own line.
                while (cut > 1 && font.substringWidth(line, 0, cut) > width) {
                    cut--;
                }
                // Breaks at the last space at or before cut and drops that space from the next
                // line; a space at index 0, or no space at all, means a hard cut inside the word.
                int space = line.lastIndexOf(' ', cut);
                if (space > 0) {
                    cut = space;
                }
                out.addElement(line.substring(0, cut));
                line = line.substring(space > 0 ? cut + 1 : cut);
            }
            out.addElement(line);
            start = end + 1;
        }
        this.lines = new String[out.size()];
        out.copyInto(this.lines);
        // After a rewrap leaves fewer pages, the page is clamped to the new last one.
        if (this.page >= getPageCount()) {
            this.page = getPageCount() - 1;
        }
    }

    @Override
    protected boolean handleKey(long keyState, int action) {
        // A key state above 0 is a press or a repeat; UP (1) turns back and DOWN (6) turns
        // forward, and the key counts as used only when the page really changed.
        if (keyState(keyState) > 0 && this.scrollable && (action == 1 || action == 6)) {
            return turnPage(action == 6);
        }
        return false;
    }

    @Override
    public boolean onPointer(int x, int y, boolean pressed) {
        // A tap on the lower half turns forward, on the upper half back.
        return this.scrollable && turnPage(y > (getHeight() >> 1));
    }

    /** Paints at the current translation, without a display. */
    public final void paint(Graphics g) {
        paint(g, null);
    }

    @Override
    protected void paint(Graphics g, Display2 display) {
        g.setFont(Theme.defaultFont);
        g.setColor(this.color);
        int perPage = linesPerPage();
        // The page's lines are drawn from the top, one font height apart; the loop stops early on
        // a last page that is only partly full.
        int first = this.page * perPage;
        for (int i = 0; i < perPage && first + i < this.lines.length; i++) {
            g.drawString(this.lines[first + i], 2, i * Theme.fontHeight, Graphics.TOP | Graphics.LEFT);
        }
    }
}
