package unnamed;

/**
 * One slot of a slot list: the item id it holds (timestamp, -1 when empty), the count, and a mark
 * (dirty) that grids draw over it.
 */
public final class EquipItem extends RecordData {

    public EquipItem() {
        this.timestamp = -1L;
    }

    public final long getId() {
        return this.timestamp;
    }

    public final int getCount() {
        return this.count;
    }
}
