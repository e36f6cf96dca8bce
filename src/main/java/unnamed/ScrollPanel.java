package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The chat log: every message laid out with layout() is kept (the newest last, at most
 * MAX_MESSAGES) and shown newest at the bottom. While active, up and down move through the
 * messages; fire sends the panel to its listener with the selected message.
 */
public class ScrollPanel extends Widget {
    public static final int MAX_MESSAGES = 50;
    /** Per message: {CharacterInfo, String[] lines}. */
    private static final Vector history = new Vector();
    /** Text colour per chat mode (0 to 6). */
    private static final int[] MODE_COLORS = { 0xffffff, 0xfcfe8a, 0x9cf0ff, 0x96ff96, 0xffa0e0, 0xffb060, 0xff6060 };

    private final CommandListener2 listener;
    private boolean active;
    /** Messages scrolled back from the newest. */
    private int back;

    public ScrollPanel(int x, int y, int width, int height, CommandListener2 listener, GameScreen screen) {
        super(x, y, width, height);
        this.listener = listener;
        this.focusable = true;
    }

    /** Wraps a message to the width and adds it to the log. */
    public static void layout(CharacterInfo message, int width) {
        String text = message.getName().length() > 0
            ? new StringBuffer().append(message.getName()).append(": ").append(shown(message)).toString()
            : shown(message);
        history.addElement(new Object[] { message, wrap(text, width) });
        if (history.size() > MAX_MESSAGES) {
            history.removeElementAt(0);
        }
    }

    /** The text cut into lines no wider than the width. */
    public static String[] wrap(String text, int width) {
        Font font = Theme.defaultFont;
        Vector lines = new Vector();
        String rest = text;
        while (rest.length() > 0) {
            int cut = rest.length();
            while (cut > 1 && font.substringWidth(rest, 0, cut) > width) {
                cut--;
            }
            lines.addElement(rest.substring(0, cut));
            rest = rest.substring(cut);
        }
        String[] wrapped = new String[lines.size()];
        lines.copyInto(wrapped);
        return wrapped;
    }

    /**
     * The message's text with its markers as the chat input form shows them: "/-1" and "/-2" as
     * the names of its two tags, an emoticon code "/0N" (ChatWindow) as its word.
     */
    public static String shown(CharacterInfo message) {
        String text = replace(replace(message.getMessage(), "/-1", message.getTagOne().getName()), "/-2", message.getTagTwo().getName());
        for (int i = 0; i < Resources.modeKeys.length; i++) {
            text = replace(text, (i > 9 ? "/" : "/0") + i, Resources.getString(Resources.modeKeys[i]));
        }
        return text;
    }

    /** Each marker in the text replaced: the parts UiUtil.split cuts at it, joined by the word. */
    private static String replace(String raw, String marker, String with) {
        String[] parts = UiUtil.split(raw, marker);
        StringBuffer out = new StringBuffer(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            out.append(with).append(parts[i]);
        }
        return out.toString();
    }

    public final void setActive(boolean active) {
        this.active = active;
        if (!active) {
            this.back = 0;
        }
    }

    @Override
    protected boolean handleKey(long keyState, int action) {
        int state = keyState(keyState);
        if (action == 8) {
            if (state == 0) {
                if (!this.active) {
                    setActive(true);
                } else if (this.listener != null) {
                    this.listener.handleCommand(this);
                }
            }
            return true;
        }
        if (this.active && (action == 1 || action == 6)) {
            if (state > 0) {
                if (action == 1 && this.back < history.size() - 1) {
                    this.back++;
                } else if (action == 6 && this.back > 0) {
                    this.back--;
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onPointer(int x, int y, boolean pressed) {
        setActive(true);
        if (this.listener != null) {
            this.listener.handleCommand(this);
        }
        return true;
    }

    @Override
    protected void paint(Graphics g, Display2 display) {
        g.setFont(Theme.defaultFont);
        int y = getHeight();
        for (int i = history.size() - 1; i >= 0 && y > 0; i--) {
            Object[] entry = (Object[]) history.elementAt(i);
            String[] lines = (String[]) entry[1];
            int h = lines.length * Theme.fontHeight;
            y -= h;
            boolean selected = this.active && i == history.size() - 1 - this.back;
            if (selected) {
                g.setColor(0x7a5a3a);
                g.fillRect(0, y, getWidth(), h);
            }
            int mode = ((CharacterInfo) entry[0]).getMode();
            g.setColor(MODE_COLORS[mode >= 0 && mode < MODE_COLORS.length ? mode : 0]);
            for (int l = 0; l < lines.length; l++) {
                g.drawString(lines[l], 2, y + l * Theme.fontHeight, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
