/*
 * A Triangle whose three vertices come from per-tile values in a ByteReader, shifted by the tile's
 * origin.
 */
package unnamed;

public final class Tile extends Triangle {

    public Tile(short tileId, byte flags, int originX, int originY) {
        super(originX, originY);
        this.tileId = tileId;
        this.flags = flags;
    }

    /**
     * Picks the index from the record found for this tile id, flags and exterior flag, then reads
     * values 0 to 5 as x1, y1, x2, y2, x3 and y3. A value of 10 with originX 100 gives x1 = 110.
     */
    public final void layout(ByteReader reader, boolean isExterior) {
        this.setIndex(reader.fetchOffset(reader.lookupRecord(this.tileId, this.flags, isExterior)));
        this.x1 = reader.readValue(this.tileId, 0) + this.originX;
        this.y1 = reader.readValue(this.tileId, 1) + this.originY;
        this.x2 = reader.readValue(this.tileId, 2) + this.originX;
        this.y2 = reader.readValue(this.tileId, 3) + this.originY;
        this.x3 = reader.readValue(this.tileId, 4) + this.originX;
        this.y3 = reader.readValue(this.tileId, 5) + this.originY;
    }

    public final short tileId;
    public final byte flags;
}
