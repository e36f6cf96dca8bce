/*
 * Appends values, strings and arrays to one in-memory buffer in call order, with no tags or field
 * names stored, so a reader must consume fields in exactly the order they were written. Checked
 * IOExceptions are rethrown as RuntimeExceptions carrying only their toString text. toByteArray
 * can be called at any point to copy out what has been written so far.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Collects big-endian fields in memory: message payloads (see PacketDecoder) and animation frames.
 * Strings are written as writeUTF, arrays as an int count and the elements.
 */
public final class PacketWriter {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    /**
     * DataOutputStream passes each value straight into bytes, so no flush is needed before
     * toByteArray.
     */
    private final DataOutputStream out = new DataOutputStream(bytes);

    public PacketWriter() {
    }

    public final void writeByte(int v) {
        try {
            out.writeByte(v);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public final void writeBoolean(boolean v) {
        writeByte(v ? 1 : 0);
    }

    /**
     * Only the low 16 bits of v are kept: 70000 (0x11170) is stored as 0x1170.
     */
    public final void writeShort(int v) {
        try {
            out.writeShort(v);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public final void writeInt(int v) {
        try {
            out.writeInt(v);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public final void writeLong(long v) {
        try {
            out.writeLong(v);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    /** A null string is written as "". */
    public final void writeString(String s) {
        try {
            // writeUTF rejects strings whose encoded form exceeds 65535 bytes, and that error
            // surfaces here as a RuntimeException.
            out.writeUTF(s == null ? "" : s);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public final void writeBytes(byte[] a) {
        // A null array is written exactly like an empty one, as a count of 0, so a reader cannot
        // tell them apart.
        int n = a == null ? 0 : a.length;
        writeInt(n);
        if (n > 0) {
            try {
                out.write(a, 0, n);
            } catch (IOException e) {
                throw new RuntimeException(e.toString());
            }
        }
    }

    public final void writeShorts(short[] a) {
        int n = a == null ? 0 : a.length;
        writeInt(n);
        for (int i = 0; i < n; i++) {
            // Each short takes two bytes, so an array of 3 adds 4 + 6 = 10 bytes.
            writeShort(a[i]);
        }
    }

    public final void writeInts(int[] a) {
        int n = a == null ? 0 : a.length;
        writeInt(n);
        for (int i = 0; i < n; i++) {
            writeInt(a[i]);
        }
    }

    public final void writeLongs(long[] a) {
        int n = a == null ? 0 : a.length;
        writeInt(n);
        for (int i = 0; i < n; i++) {
            writeLong(a[i]);
        }
    }

    public final byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
