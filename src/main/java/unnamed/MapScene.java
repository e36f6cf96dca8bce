package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A map as the server sends it (GET_GAMEDATA / GAME_DATA) and RMS keeps it. Layout, big-endian:
 * int size; UTF map name; UTF display name; short scene id; short columns, rows, tile width,
 * tile height; columns*rows shorts of land tiles (row by row; an index into the tile table when
 * the table is not empty, else an image id); columns*rows flag bytes (bit 0: blocked); short n
 * and n buildings (short tile id, byte variant, short x, short y); short n and n ground tiles
 * (short tile id, byte flags, short x, short y); short n and n dwell areas (short x, y, width,
 * height, int map id, int entry point, UTF label).
 */
public class MapScene {
    public Terrain terrain;
    public AuctionData[] functionNpcs;
    public ShortTable table = new ShortTable();
    private String mapName;
    private String name;
    private int sceneId;
    private int columns;
    private int rows;
    private int tileWidth;
    private int tileHeight;
    private short[] land;
    private AnimatedSprite[] buildings;
    private Tile[] tiles;
    private DwellArea[] dwellAreas;

    /**
     * Parses the map; tileTable turns land tile indexes into image ids. Data that ends early
     * throws IllegalArgumentException.
     */
    public MapScene(byte[] data, short[] tileTable) {
        try {
            this.parse(new DataInputStream(new ByteArrayInputStream(data)), tileTable);
        } catch (IOException e) {
            throw new IllegalArgumentException("map data: " + e.getMessage());
        }
    }

    private void parse(DataInputStream in, short[] tileTable) throws IOException {
        in.readInt();
        this.mapName = in.readUTF();
        this.name = in.readUTF();
        this.sceneId = in.readShort();
        this.columns = in.readShort();
        this.rows = in.readShort();
        this.tileWidth = in.readShort();
        this.tileHeight = in.readShort();
        int cells = this.columns * this.rows;
        this.land = new short[cells];
        for (int i = 0; i < cells; i++) {
            short tile = in.readShort();
            this.land[i] = tileTable != null && tileTable.length > 0 && tile >= 0 && tile < tileTable.length ? tileTable[tile] : tile;
        }
        boolean[] blocked = new boolean[cells];
        for (int i = 0; i < cells; i++) {
            blocked[i] = (in.readByte() & 1) != 0;
        }
        this.terrain = new Terrain(this.columns, this.rows, this.tileWidth, this.tileHeight, blocked);
        this.buildings = new AnimatedSprite[in.readShort()];
        for (int i = 0; i < this.buildings.length; i++) {
            short tileId = in.readShort();
            byte variant = in.readByte();
            short x = in.readShort();
            this.buildings[i] = new AnimatedSprite(tileId, variant, x, in.readShort());
        }
        this.tiles = new Tile[in.readShort()];
        for (int i = 0; i < this.tiles.length; i++) {
            short tileId = in.readShort();
            byte flags = in.readByte();
            short x = in.readShort();
            this.tiles[i] = new Tile(tileId, flags, x, in.readShort());
        }
        this.dwellAreas = new DwellArea[in.readShort()];
        for (int i = 0; i < this.dwellAreas.length; i++) {
            short x = in.readShort();
            short y = in.readShort();
            short width = in.readShort();
            short height = in.readShort();
            int mapId = in.readInt();
            int entryPoint = in.readInt();
            this.dwellAreas[i] = new DwellArea(x, y, width, height, mapId, entryPoint, in.readUTF());
        }
    }

    /**
     * Takes in the scene pack and binds the buildings' animations and the ground tiles' shapes
     * from it; exterior picks the outdoor variants.
     */
    public final void load(ByteReader reader, byte[] pack, boolean exterior) {
        reader.load(pack, null);
        for (int i = 0; i < this.buildings.length; i++) {
            this.buildings[i].bindAnimation(reader, exterior);
        }
        for (int i = 0; i < this.tiles.length; i++) {
            this.tiles[i].layout(reader, exterior);
        }
    }

    public final String getMapName() {
        return this.mapName;
    }

    public final String getName() {
        return this.name;
    }

    public final int getSceneId() {
        return this.sceneId;
    }

    public final int getColumns() {
        return this.columns;
    }

    public final int getRows() {
        return this.rows;
    }

    public final int getTileWidth() {
        return this.tileWidth;
    }

    public final int getTileHeight() {
        return this.tileHeight;
    }

    public final int getWidth() {
        return this.columns * this.tileWidth;
    }

    public final int getHeight() {
        return this.rows * this.tileHeight;
    }

    /**
     * The land image id of a cell; -1 outside the map.
     */
    public final short getLand(int column, int row) {
        if (column < 0 || row < 0 || column >= this.columns || row >= this.rows) {
            return -1;
        }
        return this.land[row * this.columns + column];
    }

    public final AnimatedSprite[] getBuildings() {
        return this.buildings;
    }

    public final DwellArea[] getDwellAreas() {
        return this.dwellAreas;
    }

    /**
     * The distinct land image ids the map shows, for the image request.
     */
    public final short[] getLandIds() {
        return distinct(this.land);
    }

    /**
     * The distinct building tile ids the map shows, for the image request.
     */
    public final short[] getBuildingIds() {
        short[] ids = new short[this.buildings.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = this.buildings[i].tileId;
        }
        return distinct(ids);
    }

    private static short[] distinct(short[] values) {
        Vector seen = new Vector(Config.initialCapacity);
        for (int i = 0; i < values.length; i++) {
            Short value = new Short(values[i]);
            if (values[i] >= 0 && !seen.contains(value)) {
                seen.addElement(value);
            }
        }
        short[] result = new short[seen.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Short) seen.elementAt(i)).shortValue();
        }
        return result;
    }

    /**
     * The tiles of a path from (fromX, fromY) to (toX, toY) around blocked cells; null when the
     * goal cannot be reached.
     */
    public final PathNode[] findPath(int fromX, int fromY, int toX, int toY) {
        return this.terrain.findPath(fromX, fromY, toX, toY);
    }
}
