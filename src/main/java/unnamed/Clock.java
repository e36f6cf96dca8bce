package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import module.GameCanvas;

/**
 * Static helper: game time and animation counters, error log, resource reading, byte order and
 * the quality colours.
 */
public final class Clock {
    public static GameCanvas canvas;
    public static final Random random = new Random();
    /** Frames of the main loop (wraps at 2340, see GameCanvas.run). */
    public static int tickCount;
    /** Animation counters, advanced once per frame. */
    public static int counter;
    public static int animTick;
    private static long time = System.currentTimeMillis();

    /** Colours of the quality ranks 0..5: white, green, blue, purple, orange, gold. */
    private static final int[] QUALITY_COLORS = { 0xFFFFFF, 0x00FF00, 0x0096FF, 0xC850FF, 0xFF8000, 0xFFD700 };

    /** Server-adjusted time of the current frame, set by the main loop. */
    public static void setTime(long now) {
        time = now;
        tick();
    }

    public static long getTime() {
        return time;
    }

    /** Server-adjusted wall clock. */
    public static long now() {
        return System.currentTimeMillis() + NetworkClient.getTimeOffset();
    }

    /** Start stamp for timed actions. */
    public static long ticks() {
        return now();
    }

    /** Advances the animation counters by one frame. */
    public static void tick() {
        ++counter;
        ++animTick;
    }

    public static void logError(Throwable e, String where) {
        System.out.println("ERROR " + where + ": " + e);
        e.printStackTrace();
    }

    public static void report(Throwable e, String where) {
        logError(e, where);
    }

    /** Reads exactly len bytes or throws at the end of the stream. */
    public static void readFully(DataInputStream in, byte[] buf, int off, int len) throws IOException {
        while (len > 0) {
            int n = in.read(buf, off, len);
            if (n < 0) {
                throw new IOException("end of stream");
            }
            off += n;
            len -= n;
        }
    }

    private static InputStream open(Object owner, String name) throws IOException {
        InputStream in = owner.getClass().getResourceAsStream(name);
        if (in == null) {
            throw new IOException("no resource " + name);
        }
        return in;
    }

    /** The whole resource. */
    public static byte[] readResource(Object owner, String name) throws IOException {
        InputStream in = open(owner, name);
        try {
            byte[] buf = new byte[1024];
            int len = 0;
            int n;
            while ((n = in.read(buf, len, buf.length - len)) >= 0) {
                len += n;
                if (len == buf.length) {
                    byte[] bigger = new byte[buf.length * 2];
                    System.arraycopy(buf, 0, bigger, 0, len);
                    buf = bigger;
                }
            }
            byte[] data = new byte[len];
            System.arraycopy(buf, 0, data, 0, len);
            return data;
        } finally {
            in.close();
        }
    }

    /** Fills buf from the start of the resource; a shorter resource leaves the rest untouched. */
    public static int readResource(Object owner, String name, byte[] buf) throws IOException {
        InputStream in = open(owner, name);
        try {
            int len = 0;
            int n;
            while (len < buf.length && (n = in.read(buf, len, buf.length - len)) >= 0) {
                len += n;
            }
            return len;
        } finally {
            in.close();
        }
    }

    public static byte[] readResourceBytes(Object owner, String name) throws IOException {
        return readResource(owner, name);
    }

    /** The low n bytes of value, big-endian. */
    public static byte[] toBytes(long value, int n) {
        byte[] b = new byte[n];
        for (int i = n - 1; i >= 0; --i) {
            b[i] = (byte) value;
            value >>= 8;
        }
        return b;
    }

    /** n bytes from off, big-endian. */
    public static long toLong(byte[] b, int off, int n) {
        long v = 0L;
        for (int i = 0; i < n; ++i) {
            v = v << 8 | (b[off + i] & 0xFF);
        }
        return v;
    }

    /** Colour of a quality rank. */
    public static int getColor(int quality) {
        if (quality < 0 || quality >= QUALITY_COLORS.length) {
            return QUALITY_COLORS[0];
        }
        return QUALITY_COLORS[quality];
    }

    public static int colorFor(byte rank) {
        return getColor(rank);
    }

    public static int toInk(int level) {
        return getColor(level);
    }
}
