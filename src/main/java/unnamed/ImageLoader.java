package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Images: jar PNGs by name (static helpers), the image packs (/14 /10 /18) by id, and the map
 * images the server sends.
 * <p>
 * An image pack, as SaveStorage.loadResource hands it over, is a byte, a short N, then N entries
 * of [byte kind][short id][short length][PNG bytes]. The kind is the namespace an animation's
 * type picks (see ObjectRenderer): 0 sprite chips, 1 symbols, 2 icons, 3 effects.
 * <p>
 * Map images the server sends are kept in the record stores "A" (scene land), "B" (scene
 * buildings, used as sprite chips by the buildings' animations), "C" (world land) and "D" (world
 * buildings), one record [short id][PNG] each; SaveStorage.clearStores deletes them.
 */
public final class ImageLoader {
    public static final ImageLoader INSTANCE = new ImageLoader();

    public static final int KIND_SPRITE = 0;
    public static final int KIND_SYMBOL = 1;
    public static final int KIND_ICON = 2;
    public static final int KIND_EFFECT = 3;

    /** PNG bytes and decoded images per kind, keyed by Integer id. */
    private final Hashtable[] packed = new Hashtable[4];
    private final Hashtable[] decoded = new Hashtable[4];
    /** Map images sent by the server, keyed by Short id. */
    private final Hashtable landImages = new Hashtable();
    private final Hashtable worldLandImages = new Hashtable();
    private final Hashtable worldBuildingImages = new Hashtable();

    private ImageLoader() {
        for (int i = 0; i < 4; ++i) {
            this.packed[i] = new Hashtable();
            this.decoded[i] = new Hashtable();
        }
    }

    // ---- jar images by name

    /** A jar image, or null when it is missing or broken. */
    public static Image load(String name) {
        try {
            return Image.createImage(name);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Image loadImage(String name) {
        return load(name);
    }

    public static Image createImage(String name) {
        return load(name);
    }

    /** A jar image that is never null: a missing one becomes a 1x1 image. */
    public static Image loadOverlay(String name) {
        Image img = load(name);
        return img != null ? img : Image.createImage(1, 1);
    }

    // ---- drawing; transform is a Sprite.TRANS_* value

    public static void draw(Image img, Graphics g, int x, int y, int transform) {
        drawImage(img, g, x, y, transform);
    }

    public static void drawImage(Image img, Graphics g, int x, int y, int transform) {
        if (img != null) {
            g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public static void drawFrame(Image img, Graphics g, int x, int y, int transform) {
        drawImage(img, g, x, y, transform);
    }

    /** Part of img (sx, sy, w, h) at (x, y). */
    public static void drawRegion(Image img, Graphics g, int sx, int sy, int w, int h, int x, int y) {
        if (img != null) {
            g.drawRegion(img, sx, sy, w, h, 0, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Tooltip arrow with its corner on the anchor. dir 0 right-bottom, 1 right-top, 2 left-bottom,
     * 3 left-top (Tooltip.arrowDir); the image points right-bottom and is mirrored for the others.
     */
    public static void drawArrow(Image img, Graphics g, int anchorX, int anchorY, int dir) {
        int w = img.getWidth();
        int h = img.getHeight();
        int transform;
        switch (dir) {
        case 1:
            transform = 1; // TRANS_MIRROR_ROT180: flipped vertically
            break;
        case 2:
            transform = 2; // TRANS_MIRROR
            break;
        case 3:
            transform = 3; // TRANS_ROT180
            break;
        default:
            transform = 0;
            break;
        }
        int x = dir >= 2 ? anchorX : anchorX - w;
        int y = dir % 2 == 0 ? anchorY - h : anchorY;
        drawImage(img, g, x, y, transform);
    }

    /**
     * Clips to the part of (x, y, w, h) inside the clip (cx, cy, cw, ch); false when nothing of it
     * is visible. The caller restores the clip.
     */
    public static boolean drawIfVisible(Graphics g, int x, int y, int w, int h, int cx, int cy, int cw, int ch) {
        int x1 = Math.max(x, cx);
        int y1 = Math.max(y, cy);
        int x2 = Math.min(x + w, cx + cw);
        int y2 = Math.min(y + h, cy + ch);
        if (x2 <= x1 || y2 <= y1) {
            return false;
        }
        g.setClip(x1, y1, x2 - x1, y2 - y1);
        return true;
    }

    // ---- image packs

    /** Takes in an image pack; a null pack (resource missing) is skipped. */
    public final void addPack(byte[] data) {
        if (data == null) {
            return;
        }
        int count = ByteReader.readShort(data, 1);
        int off = 3;
        for (int i = 0; i < count; ++i) {
            int kind = data[off];
            short id = ByteReader.readShort(data, off + 1);
            int len = ByteReader.readShort(data, off + 3) & 0xFFFF;
            byte[] png = new byte[len];
            System.arraycopy(data, off + 5, png, 0, len);
            this.packed[kind].put(new Integer(id), png);
            off += 5 + len;
        }
    }

    /** Loads the image pack with this resource id. */
    public final void loadPack(byte id) {
        this.addPack(SaveStorage.INSTANCE.loadResource(id));
    }

    /** Loads the image pack and decodes all of its images now. */
    public final void preloadPack(byte id) {
        byte[] data = SaveStorage.INSTANCE.loadResource(id);
        this.addPack(data);
        if (data == null) {
            return;
        }
        int count = ByteReader.readShort(data, 1);
        int off = 3;
        for (int i = 0; i < count; ++i) {
            this.image(data[off], ByteReader.readShort(data, off + 1));
            off += 5 + (ByteReader.readShort(data, off + 3) & 0xFFFF);
        }
    }

    /** Image kind/id from the packs, decoded once; null if the packs have none. */
    private Image image(int kind, int id) {
        if (kind < 0 || kind >= 4) {
            return null;
        }
        Integer key = new Integer(id);
        Image img = (Image) this.decoded[kind].get(key);
        if (img == null) {
            byte[] png = (byte[]) this.packed[kind].get(key);
            if (png == null) {
                return null;
            }
            try {
                img = Image.createImage(png, 0, png.length);
            } catch (Throwable e) {
                Clock.logError(e, "image " + kind + ":" + id);
                return null;
            }
            this.decoded[kind].put(key, img);
        }
        return img;
    }

    public final Image loadSprite(short id) {
        return this.image(KIND_SPRITE, id);
    }

    public final Image loadSymbol(short id) {
        return this.image(KIND_SYMBOL, id);
    }

    public final Image loadIcon(int id) {
        return this.image(KIND_ICON, id);
    }

    public final Image loadEffect(short id) {
        return this.image(KIND_EFFECT, id);
    }

    public final Image getImage(int id) {
        return this.image(KIND_ICON, id);
    }

    public final Image loadImage(int id) {
        return this.image(KIND_ICON, id);
    }

    /** Decodes the chip images of an animation and marks it as in use. */
    public final void register(AnimationFrame frame, boolean keep) {
        if (frame == null) {
            return;
        }
        for (int k = 0; k < frame.getLayerCount(); ++k) {
            FrameData layer = frame.getFrame(k);
            for (int i = 0; i < layer.ids.length; ++i) {
                this.image(frame.type, layer.ids[i]);
            }
        }
        frame.occupied = true;
    }

    public final void load(AnimationFrame frame, boolean keep) {
        this.register(frame, keep);
    }

    public final void cacheFrame(AnimationFrame frame, boolean keep) {
        this.register(frame, keep);
    }

    public final void requestLoad(AnimationFrame frame, boolean keep) {
        this.register(frame, keep);
    }

    public final void preload(AnimationFrame[] frames) {
        if (frames == null) {
            return;
        }
        for (int i = 0; i < frames.length; ++i) {
            this.register(frames[i], true);
        }
    }

    // ---- map images from the server

    private static final String STORE_LAND = "A";
    private static final String STORE_BUILDING = "B";
    private static final String STORE_WORLD_LAND = "C";
    private static final String STORE_WORLD_BUILDING = "D";

    /** Ids asked from the server and not yet arrived. */
    private final Vector pending = new Vector(Config.defaultCapacity);
    /** The world map last checked, and its preview built from the world images. */
    private MapScene world;
    private Image worldImage;

    private static Image decode(short id, byte[] png) {
        try {
            return Image.createImage(png, 0, png.length);
        } catch (Throwable e) {
            Clock.logError(e, "map image " + id);
            return null;
        }
    }

    /** Keeps a map image in memory and in its record store. */
    private void put(Hashtable table, String store, short id, byte[] png) {
        this.pending.removeElement(new Short(id));
        Image img = decode(id, png);
        if (img == null) {
            return;
        }
        table.put(new Short(id), img);
        try {
            RecordStore rs = RecordStore.openRecordStore(store, true);
            try {
                byte[] rec = new byte[png.length + 2];
                rec[0] = (byte) (id >> 8);
                rec[1] = (byte) id;
                System.arraycopy(png, 0, rec, 2, png.length);
                rs.addRecord(rec, 0, rec.length);
            } finally {
                rs.closeRecordStore();
            }
        } catch (Throwable e) {
            Clock.logError(e, "save image " + store + id);
        }
    }

    /** Reads a record store of map images into table (those not there yet). */
    private static void restore(Hashtable table, String store) {
        try {
            RecordStore rs = RecordStore.openRecordStore(store, true);
            for (int i = 1; i <= rs.getNextRecordID() - 1; ++i) {
                byte[] rec;
                try {
                    rec = rs.getRecord(i);
                } catch (Throwable gone) {
                    continue;
                }
                short id = ByteReader.readShort(rec, 0);
                if (table.get(new Short(id)) == null) {
                    byte[] png = new byte[rec.length - 2];
                    System.arraycopy(rec, 2, png, 0, png.length);
                    Image img = decode(id, png);
                    if (img != null) {
                        table.put(new Short(id), img);
                    }
                }
            }
            rs.closeRecordStore();
        } catch (Throwable e) {
            Clock.logError(e, "load images " + store);
        }
    }

    /** The ids not in table, remembered as pending. */
    private short[] missing(short[] ids, Hashtable table) {
        Vector out = new Vector(Config.defaultCapacity);
        for (int i = 0; i < ids.length; ++i) {
            Short key = new Short(ids[i]);
            if (table.get(key) == null) {
                out.addElement(key);
                if (!this.pending.contains(key)) {
                    this.pending.addElement(key);
                }
            }
        }
        short[] result = new short[out.size()];
        for (int i = 0; i < result.length; ++i) {
            result[i] = ((Short) out.elementAt(i)).shortValue();
        }
        return result;
    }

    public final void putLandImage(short id, byte[] png) {
        this.put(this.landImages, STORE_LAND, id, png);
    }

    public final void putBuildingImage(short id, byte[] png) {
        this.put(this.decoded[KIND_SPRITE], STORE_BUILDING, id, png);
    }

    public final void putWorldLandImage(short id, byte[] png) {
        this.put(this.worldLandImages, STORE_WORLD_LAND, id, png);
    }

    public final void putWorldBuildingImage(short id, byte[] png) {
        this.put(this.worldBuildingImages, STORE_WORLD_BUILDING, id, png);
    }

    /** Scene land images by Short id. */
    public final Hashtable getTiles() {
        return this.landImages;
    }

    /** Before a scene's images are checked: the stored scene images come back into memory. */
    public final void load(ProgressView progress) {
        restore(this.landImages, STORE_LAND);
        restore(this.decoded[KIND_SPRITE], STORE_BUILDING);
    }

    /** Scene land images still missing. */
    public final short[] loadShorts(MapScene scene, ProgressView progress) {
        return this.missing(scene.getLandIds(), this.landImages);
    }

    /** World land images still missing (the stored world images are read first). */
    public final short[] collectIds(MapScene worldMap) {
        this.world = worldMap;
        restore(this.worldLandImages, STORE_WORLD_LAND);
        restore(this.worldBuildingImages, STORE_WORLD_BUILDING);
        return this.missing(worldMap.getLandIds(), this.worldLandImages);
    }

    /** Building images still missing, of the world map or of a scene. */
    public final short[] collectBattleIds(MapScene map, boolean isWorld, ProgressView progress) {
        return this.missing(map.getBuildingIds(), isWorld ? this.worldBuildingImages : this.decoded[KIND_SPRITE]);
    }

    /** Every world image is in: the world preview is drawn. */
    public final void buildWorldMap(ProgressView progress) {
        if (this.world != null) {
            this.worldImage = this.createImage(this.world);
        }
    }

    /** Preview of a world map: its land images, at most 8 pixels a cell. */
    public final Image createImage(MapScene worldMap) {
        if (worldMap == this.world && this.worldImage != null) {
            return this.worldImage;
        }
        int cw = worldMap.getTileWidth() < 8 ? worldMap.getTileWidth() : 8;
        int ch = worldMap.getTileHeight() < 8 ? worldMap.getTileHeight() : 8;
        if (cw <= 0 || ch <= 0) {
            return null;
        }
        Image img = Image.createImage(worldMap.getColumns() * cw, worldMap.getRows() * ch);
        Graphics g = img.getGraphics();
        // cells without a land image stay dark, not the new image's white
        g.setColor(0x2b1d12);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        for (int r = 0; r < worldMap.getRows(); ++r) {
            for (int c = 0; c < worldMap.getColumns(); ++c) {
                Image land = (Image) this.worldLandImages.get(new Short(worldMap.getLand(c, r)));
                if (land != null) {
                    g.drawRegion(land, 0, 0, Math.min(cw, land.getWidth()), Math.min(ch, land.getHeight()), 0, c * cw, r * ch,
                            Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        return img;
    }

    /** Entering the scene: the buildings' chips are decoded now rather than during the first frames. */
    public final void bind(ProgressView progress) {
        MapScene scene = GameSession.instance().getScene();
        if (scene == null) {
            return;
        }
        short[] ids = scene.getBuildingIds();
        for (int i = 0; i < ids.length; ++i) {
            this.image(KIND_SPRITE, ids[i]);
        }
    }

    /** Leaving the scene: images still on their way are no longer waited for. */
    public final void cancelPending() {
        this.pending.removeAllElements();
    }

    // ---- lifecycle

    /** Drops the decoded pack images; they are decoded again when next used. */
    public final void clearCache() {
        for (int i = 0; i < 4; ++i) {
            this.decoded[i].clear();
        }
    }

    /** Drops the decoded pack images and the scene images. */
    public final void clearAll() {
        this.clearCache();
        this.landImages.clear();
    }

    /** After the image stores were deleted: forget everything that came from them. */
    public final void reset() {
        this.clearAll();
        this.worldLandImages.clear();
        this.worldBuildingImages.clear();
        this.worldImage = null;
    }

    /** At exit: frees every image and pack. */
    public final void release() {
        this.reset();
        for (int i = 0; i < 4; ++i) {
            this.packed[i].clear();
        }
    }
}
