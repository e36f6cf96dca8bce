/*
 * Holds a name and a lives count, plus a short motion driven one step at a time. Each advance call
 * adds the current step's delta to offsetX and offsetY until the step passes the end of its table,
 * which isFinished then reports. States SPIN, SLIDE and BOUNCE use the longer x-only DELTA_SLOW
 * table, and every other state uses row 0 of DELTA_X and DELTA_Y. mode and lifetime carry drawing
 * and queue data for other classes.
 */
package unnamed;

public final class MoveTrack {

    /**
     * Rows of per-step x deltas indexed by step; advance reads row 0, whose eight steps sum to
     * -70.
     */
    private static final int[][] DELTA_X = {
        {-55, -1, -2, -3, -3, -3, -2, -1},
        {-55, -1, -2, -2, -2, -2, -2, -1},
        {-55, -1, -1, -2, -2, -2, -1, -1},
        {-55, -1, -1, -2, -2, -2, -1, -1},
        {-55, -1, -2, -2, -2, -2, -2, -1}
    };

    private static final int[][] DELTA_Y = {
        {0, 0, 0, 0, 0, 0, 0, 0},
        {2, 2, 2, 2, 2, 2, 1, 1},
        {4, 4, 4, 4, 4, 4, 2, 2},
        {-4, -4, -4, -4, -4, -4, -2, -2},
        {-2, -2, -2, -2, -2, -2, -1, -1}
    };

    /**
     * Eleven x-only steps that sum to -85.
     */
    private static final int[] DELTA_SLOW = {
        -55, -2, -4, -6, -8, -4, -2, -1, -1, -1, -1
    };

    public MoveTrack(String name, int lives) {
        this.name = name;
        this.lives = lives;
    }

    public final String getName() {
        return this.name;
    }

    public final int getLives() {
        return this.lives;
    }

    /**
     * A negative step moves nothing but still counts up, so starting at -3 delays the motion by
     * three calls. At the table end the method returns before incrementing, which leaves step at
     * the table length. In the default path, step 0 adds -55 to x and 0 to y.
     */
    public final void advance() {
        if (this.step >= 0) {
            if (this.state == STATE_SPIN || this.state == STATE_SLIDE || this.state == STATE_BOUNCE) {
                if (this.step >= DELTA_SLOW.length)
                    return;
                this.offsetX += DELTA_SLOW[this.step];
            } else {
                if (this.step >= DELTA_Y[0].length)
                    return;
                this.offsetY += DELTA_Y[0][this.step];
                this.offsetX += DELTA_X[0][this.step];
            }
        }
        this.step++;
    }

    public final boolean isFinished() {
        if (this.state == STATE_SPIN || this.state == STATE_SLIDE || this.state == STATE_BOUNCE) {
            if (this.step >= DELTA_SLOW.length) {
                return true;
            }
        } else {
            // Uses the row length of 8, which the DELTA_Y rows share.
            if (this.step >= DELTA_X[0].length) {
                return true;
            }
        }
        return false;
    }

    private String name;
    private int lives;
    /**
     * advance adds to these offsets and callers read them directly; nothing here resets them.
     */
    public int offsetX;
    public int offsetY;
    private int pending = 0;

    public static int STATE_IDLE = 0;
    public static int STATE_RISE = 4;
    public static int STATE_PEAK = 5;
    public static int STATE_FALL = 6;
    public static int STATE_STUN = 7;
    public static int STATE_SPIN = 8;
    public static int STATE_SLIDE = 9;
    public static int STATE_BOUNCE = 10;
    public static int STATE_DONE = 11;

    /**
     * state chooses the table in advance and isFinished, and step indexes into it.
     */
    public int state = 0;
    public int step = 0;

    /** How ObjectRenderer draws the text: 0 plain in colour lives, MODE_ICON an image id, else a Theme ink. */
    public int mode = 0;
    /** Frames left for a message in GameSession's queue. */
    public int lifetime;

    public static final int MODE_ICON = 1;
    /** 13x16 glyphs. */
    public static final int MODE_LARGE = 2;
    public static final int MODE_MEDIUM = 3;
    /** Badge then 9x12 glyphs. */
    public static final int MODE_OUTLINED = 4;
    /** Floating numbers: the ink each is drawn with (modes 5..9 are 9x12 glyphs). */
    public static final int STYLE_YELLOW = MODE_LARGE;
    public static final int STYLE_GREEN = MODE_MEDIUM;
    public static final int STYLE_RED_ALT = MODE_OUTLINED;
    public static final int STYLE_WHITE = 5;
    public static final int STYLE_RED = 6;
    public static final int STYLE_WHITE_ALT = 7;
    public static final int STYLE_GOLD = 8;
    public static final int STYLE_GOLD_ALT = 9;
}
