package unnamed;

import java.util.Hashtable;

/**
 * Reader of the game data packs (/0 /1 /2 /3 /12 /5) and of small text resources.
 * <p>
 * A pack, as SaveStorage.loadResource hands it over (the 2N index bytes already cut out), is
 * a kind byte, a short N, then N entries of [short id][short length][length bytes]. Kinds:
 * 0 animations (AnimationFrame.parse data), 1 index maps (short count, count shorts),
 * 2 tile geometry (short interior image, short exterior image, x1 y1 x2 y2 x3 y3),
 * 3 sections (short count, count animation ids), 4 building animations (frame id pairs per variant: plain, flagged).
 */
public final class ByteReader {
    public static final byte KIND_ANIMATIONS = 0;
    public static final byte KIND_INDEX_MAPS = 1;
    public static final byte KIND_TILES = 2;
    public static final byte KIND_SECTIONS = 3;
    public static final byte KIND_BUILDINGS = 4;

    /** The reader made by GameCanvas. */
    public static ByteReader INSTANCE;

    public final int version;
    public final ImageLoader loader;

    private final Hashtable[] entries = new Hashtable[5];
    private final Hashtable frames = new Hashtable();
    private final Hashtable maps = new Hashtable();

    public ByteReader(int version, ImageLoader loader) {
        this.version = version;
        this.loader = loader;
        for (int i = 0; i < this.entries.length; ++i) {
            this.entries[i] = new Hashtable();
        }
    }

    /** Big-endian short at off. */
    public static short readShort(byte[] data, int off) {
        return (short) ((data[off] & 0xFF) << 8 | data[off + 1] & 0xFF);
    }

    /** A text resource (UTF-8, trimmed); null when absent. */
    public static String readResource(Object owner, String name) {
        try {
            return new String(Clock.readResource(owner, name), "UTF-8").trim();
        } catch (Exception e) {
            return null;
        }
    }

    /** A text resource (UTF-8); "" when absent. */
    public static String readText(Object owner, String name) {
        try {
            return new String(Clock.readResource(owner, name), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Takes in one pack; a null pack (resource missing) is skipped. */
    public final void load(byte[] data, ItemSelectionListener listener) {
        if (data == null) {
            return;
        }
        byte kind = data[0];
        int count = readShort(data, 1);
        if (listener != null) {
            listener.onSelect(count);
        }
        Hashtable table = this.entries[kind];
        int off = 3;
        for (int i = 0; i < count; ++i) {
            short id = readShort(data, off);
            int len = readShort(data, off + 2) & 0xFFFF;
            byte[] payload = new byte[len];
            System.arraycopy(data, off + 4, payload, 0, len);
            table.put(new Integer(id), payload);
            off += 4 + len;
            if (listener != null) {
                listener.onCancel(i + 1);
            }
        }
    }

    private byte[] entry(byte kind, int id) {
        return (byte[]) this.entries[kind].get(new Integer(id));
    }

    /** Shared animation by id; null if the packs have none. */
    public final AnimationFrame getFrame(int id) {
        Integer key = new Integer(id);
        AnimationFrame frame = (AnimationFrame) this.frames.get(key);
        if (frame == null) {
            frame = this.loadFrame((short) id, 0, this.loader);
            if (frame != null) {
                this.frames.put(key, frame);
            }
        }
        return frame;
    }

    /** A fresh copy of an animation, for actors that keep their own frames; skin 0 is the only skin. */
    public final AnimationFrame loadFrame(short id, int skin, ImageLoader images) {
        byte[] payload = this.entry(KIND_ANIMATIONS, id);
        if (payload == null) {
            return null;
        }
        return AnimationFrame.parse(id, payload, 0);
    }

    /** Index map n; an empty map when the packs have none. */
    public final IndexMap getMap(int n) {
        Integer key = new Integer(n);
        IndexMap map = (IndexMap) this.maps.get(key);
        if (map == null) {
            byte[] payload = this.entry(KIND_INDEX_MAPS, n);
            short[] values;
            if (payload == null) {
                values = new short[0];
            } else {
                values = new short[readShort(payload, 0)];
                for (int i = 0; i < values.length; ++i) {
                    values[i] = readShort(payload, 2 + 2 * i);
                }
            }
            map = new IndexMap(values);
            this.maps.put(key, map);
        }
        return map;
    }

    public final IndexMap getIndexMap(int n) {
        return this.getMap(n);
    }

    public final IndexMap loadIndexMap(int n) {
        return this.getMap(n);
    }

    public final IndexMap readMap(int n) {
        return this.getMap(n);
    }

    /** Section n, or null. */
    public final Section getSection(int n) {
        byte[] payload = this.entry(KIND_SECTIONS, n);
        return payload == null ? null : new Section(n, payload);
    }

    /** Animation id of a building tile in a variant, plain or flagged; -1 if none. */
    public final short findAnimation(short tileId, byte variant, boolean flagged) {
        byte[] payload = this.entry(KIND_BUILDINGS, tileId);
        int off = (variant * 2 + (flagged ? 1 : 0)) * 2;
        if (payload == null || variant < 0 || off + 2 > payload.length) {
            return -1;
        }
        return readShort(payload, off);
    }

    public final AnimationFrame getAnimation(short id) {
        return id < 0 ? null : this.getFrame(id);
    }

    /** Record of a tile: its id and whether the exterior image is wanted; -1 if unknown. */
    public final int lookupRecord(short tileId, byte flags, boolean exterior) {
        if (this.entry(KIND_TILES, tileId) == null) {
            return -1;
        }
        return tileId << 1 | (exterior ? 1 : 0);
    }

    /** Image index of a tile record; -1 for no record. */
    public final int fetchOffset(int record) {
        if (record < 0) {
            return -1;
        }
        return readShort(this.entry(KIND_TILES, record >> 1), (record & 1) * 2);
    }

    /** Corner coordinate k (x1 y1 x2 y2 x3 y3) of a tile; 0 for an unknown tile. */
    public final int readValue(short tileId, int k) {
        byte[] payload = this.entry(KIND_TILES, tileId);
        if (payload == null) {
            return 0;
        }
        return readShort(payload, 4 + 2 * k);
    }

    /** Forgets the parsed animations and maps; the packs stay. */
    public final void clear() {
        this.frames.clear();
        this.maps.clear();
    }

    /** A list of animations in a pack (short count, then the frame ids). */
    public static final class Section {
        public final int id;
        private final byte[] data;

        Section(int id, byte[] data) {
            this.id = id;
            this.data = data;
        }

        /** The animations, as the reader has them (null where it has none). */
        public final AnimationFrame[] decode(ByteReader reader) {
            AnimationFrame[] frames = new AnimationFrame[readShort(this.data, 0)];
            for (int i = 0; i < frames.length; ++i) {
                frames[i] = reader.getFrame(readShort(this.data, 2 + 2 * i));
            }
            return frames;
        }
    }
}
