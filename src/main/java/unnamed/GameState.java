package unnamed;

import java.util.Vector;

/**
 * HUD and chat state: the screen bands GameCanvas lays out, the HUD message log, notice and
 * status line, the server's scrolling info lines, the chat channel flags, and the chat
 * compose state (channel, draft, the message being answered).
 */
public final class GameState {
    /** Heights GameCanvas.computeLayout works out. */
    public static int menuBarHeight;
    public static int bottomBarHeight;
    public static int viewportHeight;

    /** Chat channels: the number keys that pick them and their names (ChatWindow.modeNames). */
    public static final int[] modeIds = { 1, 2, 3, 4, 5, 6, 7 };
    public static final String[] names = { Strings.dP, Strings.dQ, Strings.dR, Strings.dS, Strings.dT, Strings.dU, Strings.dV };

    /** HUD message log, newest last, each shown for MESSAGE_TIME ms. */
    public static final Vector messages = new Vector(Config.listCapacity);
    private static final Vector messageTimes = new Vector(Config.listCapacity);
    public static final int MAX_MESSAGES = 4;
    public static final long MESSAGE_TIME = 5000L;
    /** Centre notice and its end time. */
    public static String notice;
    private static long noticeEnd;
    public static final long NOTICE_TIME = 3000L;
    /** Status line (auto-fight state), shown until cleared. */
    public static String status;
    /** Lines of the log (wrapped messages; the newest is drawn whole, older ones while they fit) the HUD draws at once; set by update(fontHeight). */
    public static int visibleLines = MAX_MESSAGES;

    private static final GameState theInstance = new GameState();

    /** Info lines sent by the server and their colours; multiLine joins them into lines[0]. */
    public String[] lines;
    public int[] lineColors;
    public boolean multiLine;
    /** Per channel: receiving switched on. */
    public boolean[] flags = new boolean[modeIds.length];
    /** On-screen keypad for touch devices. */
    public final Keypad keypad = new Keypad();
    /** Name typed into the private-message field. */
    public String targetName;

    private int mode;
    private CharacterInfo draft = new CharacterInfo();
    /** Chat messages received, newest last; target is the one answered. */
    private final Vector history = new Vector(Config.listCapacity);
    private int target = -1;

    private GameState() {
    }

    public static GameState instance() {
        return theInstance;
    }

    // ---- HUD messages

    public static void addMessage(String text) {
        if (text == null) {
            return;
        }
        synchronized (messages) {
            messages.addElement(text);
            messageTimes.addElement(new Long(Clock.now() + MESSAGE_TIME));
            while (messages.size() > MAX_MESSAGES) {
                messages.removeElementAt(0);
                messageTimes.removeElementAt(0);
            }
        }
    }

    public static void show(String text) {
        notice = text;
        noticeEnd = Clock.now() + NOTICE_TIME;
    }

    public static void showMessage(String text) {
        show(text);
    }

    public static void showNotice(String text) {
        show(text);
    }

    public static void setStatus(String text) {
        status = text;
    }

    public static void clearStatus() {
        status = null;
    }

    /** Clears the log, the notice and the status. */
    public static void reset() {
        synchronized (messages) {
            messages.removeAllElements();
            messageTimes.removeAllElements();
        }
        notice = null;
        status = null;
    }

    /** Drops the messages and notice whose time is over; fits the log's lines to a quarter of the view. */
    public static void update(int fontHeight) {
        long now = Clock.now();
        synchronized (messages) {
            while (messageTimes.size() > 0 && ((Long) messageTimes.elementAt(0)).longValue() < now) {
                messages.removeElementAt(0);
                messageTimes.removeElementAt(0);
            }
        }
        if (notice != null && noticeEnd < now) {
            notice = null;
        }
        int fit = fontHeight <= 0 ? MAX_MESSAGES : viewportHeight / 4 / fontHeight;
        visibleLines = fit < 1 ? 1 : (fit > MAX_MESSAGES ? MAX_MESSAGES : fit);
    }

    // ---- lifecycle

    /** After the settings are applied: the keypad shows on touch screens. */
    public final void start() {
        this.keypad.setVisible(Clock.canvas != null && Clock.canvas.hasPointerEvents());
    }

    /** On entering the game world: a fresh HUD. */
    public final void resume() {
        reset();
        this.lines = null;
        this.lineColors = null;
        this.multiLine = false;
    }

    // ---- chat

    public final void setFlag(int channel, boolean on) {
        if (channel >= 0 && channel < this.flags.length) {
            this.flags[channel] = on;
        }
    }

    /** A chat message arrived: kept in the history, answered next, and shown on the HUD. */
    public final void showPlayer(CharacterInfo message, long senderId) {
        synchronized (this.history) {
            this.history.addElement(message);
            while (this.history.size() > Config.listCapacity) {
                this.history.removeElementAt(0);
            }
            this.target = this.history.size() - 1;
        }
        addMessage(message.getName() + ": " + ScrollPanel.shown(message));
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int mode) {
        if (mode >= 0 && mode < modeIds.length) {
            this.mode = mode;
        }
    }

    /** Next channel. */
    public final void cycleFilter() {
        this.mode = (this.mode + 1) % modeIds.length;
    }

    /** Answers the next older message, switching to its channel. */
    public final void cycleTarget() {
        synchronized (this.history) {
            if (this.history.size() == 0) {
                return;
            }
            this.target = this.target <= 0 ? this.history.size() - 1 : this.target - 1;
            this.setMode(this.getTargetCharacter().getMode());
        }
    }

    public final CharacterInfo getDraft() {
        return this.draft;
    }

    /** The message being answered; an empty one when there is none. */
    public final CharacterInfo getTargetCharacter() {
        synchronized (this.history) {
            if (this.target < 0 || this.target >= this.history.size()) {
                return this.draft;
            }
            return (CharacterInfo) this.history.elementAt(this.target);
        }
    }

    /** 1-based number of the message being answered; 0 for none. */
    public final int getTeamId() {
        synchronized (this.history) {
            return this.target < 0 || this.target >= this.history.size() ? 0 : this.target + 1;
        }
    }

    /** Item linked in the answered message. */
    public final StatusHolder getSelectedEntity() {
        return this.getTargetCharacter().getTagOne();
    }

    /** Channel linked in the answered message. */
    public final AccountInfo getTargetEntity() {
        return this.getTargetCharacter().getTagTwo();
    }

    public final long getTargetId() {
        return this.getTargetCharacter().getId();
    }

    public final String getTargetName() {
        String name = this.getTargetCharacter().getName();
        return name == null ? "" : name;
    }

    /** Receiving is switched on for the current channel. */
    public final boolean isLoggedIn() {
        return this.flags[this.mode];
    }

    /** On-screen keypad switch. */
    public static final class Keypad {
        private boolean visible;

        public final boolean isVisible() {
            return this.visible;
        }

        public final void setVisible(boolean visible) {
            this.visible = visible;
        }
    }
}
