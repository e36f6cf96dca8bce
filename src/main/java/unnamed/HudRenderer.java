/*
 * Paints the in-game HUD and turns touches on its slot bar, slot column and keypad into key
 * presses or quick-slot use. The layout sits in static fields that setLayout and the canvas fill.
 * getShortcutBounds, hitTestKeypad, paintSlots and slotAt each recompute the same geometry from
 * them, so they must change together. A touch goes down through pointerReleased, which records
 * pressedKey or lights a slot. It comes up through pointerPressed, which releases that key or uses
 * the slot.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import module.GameCanvas;
import module.PlayingModule;

/**
 * The in-game HUD: top bar (player, target, mini map), quick-slot bar, message log, notices and,
 * on large touch screens, the on-screen keypad. The static layout is set by
 * GameCanvas.computeLayout: mode 0 bottom slot bar, mode 1 slot column on the right (wide
 * screens), mode 2 keypad under the view (large portrait screens).
 */
public final class HudRenderer {
    public static int mode;
    public static int cellSize = 20;
    /**
     * Cells per row of the mode-1 column; at 0 the column is neither hit-tested nor painted as a
     * column.
     */
    public static int columns;
    /**
     * Slot cells at the head of the mode-1 column; the cells after them carry COLUMN_KEYS.
     */
    public static int slotCount = QuickSlots.PAGE_SIZE;
    public static int mapSize = 46;
    /**
     * Left edge of the mini map; 0 or less puts it 2 pixels in from the right edge.
     */
    public static int mapX;
    public static int barLength = 40;
    public static int keyHeight = 30;
    public static boolean compactKeypad;

    /** Keypad keys, three per row. */
    private static final int[] KEY_CODES = { 49, 50, 51, 52, 53, 54, 55, 56, 57, 42, 48, 35 };
    /**
     * Label i is the character of KEY_CODES[i]; both arrays are read with the same index, row * 3
     * + column.
     */
    private static final String[] KEY_LABELS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#" };
    /** Keys of the four cells after the slots in the mode-1 column: soft keys, chat, page. */
    private static final int[] COLUMN_KEYS = { -6, -7, 42, 57 };

    /**
     * Key cell width and the keypad's top edge are set only by setLayout; keyWidth 0 turns the
     * keypad hit test off.
     */
    private static int keyWidth;
    private static int keypadY;
    private static int highlighted = -1;
    private static long highlightEnd;
    /**
     * Key code last hit by hitTestKeypad, 0 for none; paintKeypad shades it and pointerPressed
     * releases it.
     */
    private static int pressedKey;

    private ChatSession player;
    private TargetSelector camera;
    private GameCanvas canvas;
    private PlayingModule module;
    private int channel;
    /**
     * End times of the four blinking indicators drawn left of the mini map; a past time leaves one
     * dark.
     */
    private final long[] flashEnd = new long[4];

    public HudRenderer(ChatSession player, TargetSelector camera, GameCanvas canvas, PlayingModule module) {
        this.player = player;
        this.camera = camera;
        this.canvas = canvas;
        this.module = module;
    }

    // ---- static layout

    /** Keypad layout for a w x h screen (mode 2). */
    public static void setLayout(int w, int h) {
        keyWidth = w / 3;
        // Key height is h / 16 held to 24..48. For example, h 640 gives 40 and keypadY 640 - 160 -
        // 6 = 474.
        keyHeight = h / 16 < 24 ? 24 : (h / 16 > 48 ? 48 : h / 16);
        compactKeypad = true;
        keypadY = h - 4 * keyHeight - 6;
    }

    public static void highlightSlot(int slot) {
        highlighted = slot;
        highlightEnd = Clock.now() + 300L;
    }

    public static void resetKeypad() {
        pressedKey = 0;
    }

    private static int width() {
        return Display2.getRoot().getWidth();
    }

    private static int height() {
        return Display2.getRoot().getHeight();
    }

    /** Key code under (x, y) on the keypad (mode 2) or the slot column (mode 1); 0 for none. */
    public static int hitTestKeypad(int x, int y) {
        int key = 0;
        if (mode == 2 && compactKeypad && y >= keypadY && keyWidth > 0) {
            // For example, with keyWidth 120, keyHeight 40 and keypadY 474, a touch at (250, 530)
            // is column 2, row 1, index 5, code 54.
            int col = x / keyWidth;
            int row = (y - keypadY) / keyHeight;
            if (col >= 0 && col < 3 && row >= 0 && row < 4) {
                key = KEY_CODES[row * 3 + col];
            }
        } else if (mode == 1 && columns > 0) {
            PositionedBox box = getShortcutBounds();
            if (x >= box.getX() && y >= box.getY() && y < box.getY() + box.getHeight()) {
                // Cells are numbered row by row; with columns 2 and cellSize 20, a touch 45 down
                // and 25 across is cell 5.
                int cell = (y - box.getY()) / cellSize * columns + (x - box.getX()) / cellSize;
                // Slot cells give 49 + cell; cells past the slots and the four column keys give 0.
                if (cell < slotCount) {
                    key = 49 + cell;
                } else if (cell - slotCount < COLUMN_KEYS.length) {
                    key = COLUMN_KEYS[cell - slotCount];
                }
            }
        }
        if (key != 0) {
            // Remembered so the finger's release can send keyReleased for the same key.
            pressedKey = key;
        }
        return key;
    }

    /** The top bar. */
    public static PositionedBox getMenuBounds() {
        return new PositionedBox(0, 0, width(), GameState.menuBarHeight);
    }

    /** The quick-slot area: the right column (mode 1), the keypad (mode 2) or the bottom bar. */
    public static PositionedBox getShortcutBounds() {
        if (mode == 1) {
            // GameCanvas sizes the cells so the rows fill the whole height: when they do not fit under
            // the top bar, the column is bottom-aligned over the bar's right end
            int rows = (slotCount + COLUMN_KEYS.length + columns - 1) / columns;
            // For example, 8 slots plus 4 keys in 2 columns make 6 rows; at cellSize 40, height
            // 320 and a 30-pixel top bar, top is min(30, 80) = 30.
            int top = Math.min(GameState.menuBarHeight, Math.max(0, height() - rows * cellSize));
            return new PositionedBox(width() - columns * cellSize, top, columns * cellSize, height() - top);
        }
        if (mode == 2 && compactKeypad) {
            return new PositionedBox(0, keypadY, width(), height() - keypadY);
        }
        // Mode 0, and mode 2 before setLayout sets compactKeypad, use the bottom band.
        return new PositionedBox(0, height() - GameState.bottomBarHeight, width(), GameState.bottomBarHeight);
    }

    /** Bar fill: kind 1 friendly (green), 2 hostile (red). */
    public static void paintBar(Graphics g, int kind, int x, int y, int length) {
        g.setColor(kind == 2 ? 0xE02020 : 0x20C020);
        g.fillRect(x, y, length, 2);
    }

    /** Bar frame of the given length. */
    public static void paintBarSegment(Graphics g, int x, int y, int length) {
        g.setColor(0);
        // A black 4-pixel-high box with a grey outline; paintStat fills its middle 2 rows.
        g.fillRect(x, y, length, 4);
        g.setColor(0x606060);
        g.drawRect(x, y, length - 1, 3);
    }

    // ---- painting

    public final void paint(Graphics g, GameSession session, boolean showHud, boolean showKeypad) {
        int w = this.canvas.getWidth();
        int h = this.canvas.getHeight();
        this.paintTopBar(g, session, w);
        if (!showHud) {
            return;
        }
        this.paintSlots(g, w, h);
        this.paintLog(g, w, h);
        if (showKeypad && mode == 2) {
            this.paintKeypad(g, w, h);
        }
    }

    private void paintTopBar(Graphics g, GameSession session, int w) {
        int bar = GameState.menuBarHeight;
        int fh = Theme.fontHeight;
        g.setColor(0x20140A);
        g.fillRect(0, 0, w, bar);
        g.setColor(0x8C6428);
        g.drawLine(0, bar - 1, w, bar - 1);
        int len = barLength < 20 ? 40 : barLength;
        if (this.player != null) {
            g.setColor(0xFFFFFF);
            g.drawString(this.player.getName() + " " + Strings.level + " " + this.player.getLevel(), 2, 1, Graphics.TOP | Graphics.LEFT);
            this.paintStat(g, 2, fh + 2, len, this.player.getHp(), this.player.getMaxHp(), 0xE02020);
            this.paintStat(g, 2, fh + 8, len, this.player.getMp(), this.player.getMaxMp(), 0x2060E0);
        }
        MapActor target = this.camera == null ? null : this.camera.getTarget();
        if (target instanceof Character && target != this.player) {
            Character c = (Character) target;
            // right of the player's name line, so the two names do not overlap
            int tx = this.player == null ? len + 12 : Math.max(len + 12, Theme.defaultFont.stringWidth(this.player.getName() + " " + Strings.level + " " + this.player.getLevel()) + 8);
            // Only ChatSession and NpcTemplate targets supply HP; any other Character shows an
            // empty bar.
            int hp = target instanceof ChatSession ? ((ChatSession) target).getHp() : (target instanceof NpcTemplate ? ((NpcTemplate) target).getHp() : 0);
            g.setColor(0xFFFF80);
            g.drawString(c.getName(), tx, 1, Graphics.TOP | Graphics.LEFT);
            this.paintStat(g, tx, fh + 2, len, hp, c.getMaxHp(), 0xE02020);
        }
        // mini map: the player's place on the map
        int mx = mapX > 0 ? mapX : w - mapSize - 2;
        g.setColor(0x000000);
        // The map box is mapSize tall when that fits in the top bar, else bar - 2, keeping it
        // inside the bar.
        g.fillRect(mx, 1, mapSize, mapSize < bar ? mapSize : bar - 2);
        g.setColor(0x8C6428);
        g.drawRect(mx, 1, mapSize - 1, (mapSize < bar ? mapSize : bar - 2) - 1);
        if (this.player != null && session.mapWidth > 0 && session.mapHeight > 0) {
            int mh = mapSize < bar ? mapSize : bar - 2;
            // Map coordinates are scaled into the box; for example, mapSize 46 and map width 100
            // put x 50 at 50 * 44 / 100 = 22 pixels in.
            int px = mx + this.player.getX() * (mapSize - 2) / session.mapWidth;
            int py = 1 + this.player.getY() * (mh - 2) / session.mapHeight;
            g.setColor(0xFFFF00);
            g.fillRect(px, py, 2, 2);
        }
        for (int i = 0; i < this.flashEnd.length; ++i) {
            // During its 3 seconds an indicator blinks, drawn for two of every four Clock.counter
            // values; indicator i sits 6 + 6i pixels left of the map.
            if (this.flashEnd[i] > Clock.now() && Clock.counter % 4 < 2) {
                g.setColor(0xFF4000);
                g.drawString("!", mx - 6 - 6 * i, 1, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    private void paintStat(Graphics g, int x, int y, int len, int value, int max, int color) {
        // The frame is len + 2 wide, so a full fill of len stays inside its 1-pixel border.
        paintBarSegment(g, x, y, len + 2);
        // Value is clamped to 0..max, then scaled to len; 30 of 120 with len 40 fills 10 pixels,
        // and max 0 fills none.
        int fill = max <= 0 ? 0 : (value < 0 ? 0 : (value > max ? max : value)) * len / max;
        g.setColor(color);
        g.fillRect(x + 1, y + 1, fill, 2);
    }

    private void paintSlots(Graphics g, int w, int h) {
        Element[] slots = QuickSlots.INSTANCE.getPrimarySlots();
        // page << 3 is page * 8, the index of the page's first slot in getPrimarySlots.
        int base = QuickSlots.INSTANCE.getPage() << 3;
        if (mode == 1 && columns > 0) {
            PositionedBox box = getShortcutBounds();
            g.setColor(0x20140A);
            g.fillRect(box.getX(), box.getY(), box.getWidth(), box.getHeight());
            for (int i = 0; i < slotCount + COLUMN_KEYS.length; ++i) {
                int cx = box.getX() + i % columns * cellSize;
                int cy = box.getY() + i / columns * cellSize;
                this.paintCell(g, cx, cy, cellSize, i < slotCount ? slots[base + i] : null, i);
            }
            return;
        }
        int y = h - GameState.bottomBarHeight;
        if (mode == 2 && compactKeypad) {
            y = keypadY - GameState.bottomBarHeight;
        }
        g.setColor(0x20140A);
        g.fillRect(0, y, w, GameState.bottomBarHeight);
        // Square cells run from the left, each w / PAGE_SIZE wide but no taller than the bar;
        // slotAt uses the same sizing.
        int size = w / QuickSlots.PAGE_SIZE;
        if (size > GameState.bottomBarHeight) {
            size = GameState.bottomBarHeight;
        }
        for (int i = 0; i < QuickSlots.PAGE_SIZE; ++i) {
            this.paintCell(g, i * size, y, size, slots[base + i], i);
        }
    }

    private void paintCell(Graphics g, int x, int y, int size, Element slot, int index) {
        // A frame is lit only while the highlight is unexpired, so it dims on time even before
        // update clears highlighted.
        boolean lit = index == highlighted && highlightEnd > Clock.now();
        g.setColor(lit ? 0xFFD040 : 0x8C6428);
        g.drawRect(x, y, size - 1, size - 1);
        if (slot != null) {
            slot.paint(g, x + size / 2, y + size / 2);
        } else if (index >= slotCount) {
            g.setColor(0xFFFFFF);
            int key = COLUMN_KEYS[index - slotCount];
            g.drawString(key == -6 ? "<" : key == -7 ? ">" : key == 42 ? "*" : "9", x + size / 2, y + 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    private void paintLog(Graphics g, int w, int h) {
        int fh = Theme.fontHeight;
        // The log ends 2 pixels above the bottom bar, or above the keypad's bar in mode 2; mode 1
        // has no bottom band.
        int bottom = (mode == 2 && compactKeypad ? keypadY : h) - (mode == 1 ? 0 : GameState.bottomBarHeight) - 2;
        int y = bottom;
        synchronized (GameState.messages) {
            int n = GameState.messages.size();
            int left = GameState.visibleLines; // lines: the newest message whole, older ones while they fit
            for (int i = n - 1; i >= 0; --i) { // wrapped as the chat log wraps, clear of the channel's name
                String[] lines = ScrollPanel.wrap((String) GameState.messages.elementAt(i), w - 8 - Theme.defaultFont.stringWidth(GameState.names[this.channel]));
                // The newest message is drawn even when it wraps past visibleLines. An older one
                // is drawn only if all its lines fit, and the first that doesn't ends the loop:
                // with 3 lines left, a 2-line newest leaves 1, so a 2-line older message stops it.
                if (i < n - 1 && lines.length > left) {
                    break;
                }
                left -= lines.length;
                // Lines go upward from the bottom, so a message's last line is lowest.
                for (int l = lines.length - 1; l >= 0; --l) {
                    y -= fh;
                    drawOutlined(g, lines[l], 2, y, 0xFFFFFF, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        if (GameState.status != null) {
            drawOutlined(g, GameState.status, w / 2, y - fh - 2, 0x80FF80, Graphics.TOP | Graphics.HCENTER);
        }
        GameState state = GameState.instance();
        if (state.lines != null) {
            int ly = GameState.menuBarHeight + 2;
            int count = state.multiLine ? Math.min(1, state.lines.length) : state.lines.length;
            for (int i = 0; i < count; ++i) {
                int color = state.lineColors != null && i < state.lineColors.length ? state.lineColors[i] : 0xFFFF00;
                if (state.lines[i] != null) {
                    drawOutlined(g, state.lines[i], w / 2, ly, color, Graphics.TOP | Graphics.HCENTER);
                }
                ly += fh;
            }
        }
        g.setColor(0xC0C0C0);
        // The channel name sits right-aligned one line above bottom, in the room the log's wrap
        // width leaves.
        g.drawString(GameState.names[this.channel], w - 2, bottom - fh, Graphics.TOP | Graphics.RIGHT);
    }

    private void paintKeypad(Graphics g, int w, int h) {
        g.setColor(0x100A05);
        g.fillRect(0, keypadY, w, h - keypadY);
        for (int i = 0; i < KEY_CODES.length; ++i) {
            // This 3-by-4 grid must match hitTestKeypad's column and row arithmetic.
            int x = i % 3 * keyWidth;
            int y = keypadY + i / 3 * keyHeight;
            g.setColor(KEY_CODES[i] == pressedKey ? 0x8C6428 : 0x3C2814);
            g.fillRect(x + 1, y + 1, keyWidth - 2, keyHeight - 2);
            g.setColor(0xFFFFFF);
            g.drawString(KEY_LABELS[i], x + keyWidth / 2, y + (keyHeight - Theme.fontHeight) / 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /** Over the windows: the centre notice and the floating session messages. */
    public final void paintOverlay(Graphics g, GameSession session) {
        int w = this.canvas.getWidth();
        // Starts a third of the way down the view; each notice or message takes a font height plus
        // 2.
        int y = GameState.viewportHeight / 3;
        if (GameState.notice != null) {
            drawOutlined(g, GameState.notice, w / 2, y, 0xFFFF00, Graphics.TOP | Graphics.HCENTER);
            y += Theme.fontHeight + 2;
        }
        for (int i = 0; i < session.pendingMessages.size(); ++i) {
            MoveTrack m = (MoveTrack) session.pendingMessages.peekAt(i);
            // getLives supplies the text colour, with 0 meaning white.
            drawOutlined(g, m.getName(), w / 2, y, m.getLives() == 0 ? 0xFFFFFF : m.getLives(), Graphics.TOP | Graphics.HCENTER);
            y += Theme.fontHeight + 2;
        }
    }

    private static void drawOutlined(Graphics g, String text, int x, int y, int color, int anchor) {
        // A black copy offset one pixel down and right is drawn first, outlining the text.
        g.setColor(0);
        g.drawString(text, x + 1, y + 1, anchor);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    // ---- input; PlayingModule calls pointerReleased on a press and pointerPressed on a release

    /** Each frame: ends the slot highlight. */
    public final void update(PlayingModule module) {
        if (highlighted >= 0 && highlightEnd <= Clock.now()) {
            highlighted = -1;
        }
    }

    /** Finger down: a keypad or column key goes down, a slot lights up. */
    public final boolean pointerReleased(int x, int y) {
        // A key goes down at once through forwardKeyPressed; a slot only lights here and is used
        // when the finger comes up.
        int key = hitTestKeypad(x, y);
        if (key != 0) {
            this.module.forwardKeyPressed(key);
            return true;
        }
        int slot = this.slotAt(x, y);
        if (slot >= 0) {
            highlightSlot(slot);
            return true;
        }
        return false;
    }

    /** Finger up: the pressed key goes up, or the slot under the finger is used. */
    public final boolean pointerPressed(int x, int y) {
        // A key pressed on finger-down is released here and ends the touch, whatever now lies
        // under the finger.
        if (pressedKey != 0) {
            int key = pressedKey;
            pressedKey = 0;
            this.module.keyReleased(key);
            return true;
        }
        int slot = this.slotAt(x, y);
        if (slot >= 0) {
            QuickSlots.INSTANCE.activatePrimary(slot, this.canvas, this.module);
            return true;
        }
        return false;
    }

    public final boolean pointerDragged(int x, int y) {
        PositionedBox box = getShortcutBounds();
        return x >= box.getX() && y >= box.getY() && x < box.getX() + box.getWidth() && y < box.getY() + box.getHeight();
    }

    /** Bottom-bar slot under (x, y), or -1. */
    private int slotAt(int x, int y) {
        // Column slots reach the module as keys through hitTestKeypad, so slotAt never names one.
        if (mode == 1) {
            return -1;
        }
        int w = this.canvas.getWidth();
        int top = (mode == 2 && compactKeypad ? keypadY : this.canvas.getHeight()) - GameState.bottomBarHeight;
        if (y < top || y >= top + GameState.bottomBarHeight) {
            return -1;
        }
        int size = w / QuickSlots.PAGE_SIZE;
        if (size > GameState.bottomBarHeight) {
            size = GameState.bottomBarHeight;
        }
        // With a page of 8, w 240 and a 32-pixel bar, cells are 30 wide and x 95 is slot 3; past
        // the last cell it gives -1.
        int slot = x / size;
        return slot < QuickSlots.PAGE_SIZE ? slot : -1;
    }

    /** Chat channel whose name the log shows (0..6). */
    public final void setChannel(int channel) {
        if (channel >= 0 && channel < GameState.names.length) {
            this.channel = channel;
        }
    }

    /** Indicator i blinks for three seconds (0: task finished). */
    public final void resetFlash(int i) {
        this.flashEnd[i] = Clock.now() + 3000L;
    }

    public final void resetInput() {
        pressedKey = 0;
        highlighted = -1;
    }

    public final void release() {
        // paint's null checks then skip the player line and the target, while canvas stays set for
        // sizes.
        this.player = null;
        this.camera = null;
        this.module = null;
    }
}
