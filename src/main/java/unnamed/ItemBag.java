/*
 * Holds a name and an array of UnitData entries, which starts empty. It answers two lookups over
 * that array: the largest page count plus one, and the first entry whose level equals a given id.
 * Null entries are skipped by both.
 */
package unnamed;

public final class ItemBag {

    private String name;
    private UnitData[] items;

    public ItemBag() {
        this.items = new UnitData[0];
    }

    public final UnitData[] getItems() {
        return this.items;
    }

    public final int getSlotCount() {
        int maxLevel = 0;
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i] != null) {
                int iLevel = this.items[i].getPageCount();
                if (maxLevel < iLevel) {
                    maxLevel = iLevel;
                }
            }
        }
        // An empty or all-null bag gives 1. Page counts 2 and 5 give 6.
        return maxLevel + 1;
    }

    public final void setItems(UnitData[] data, int offset, int length /* total */) {
        this.items = new UnitData[length];
        // Copies length entries starting at offset. It throws if that range runs past the end of
        // data.
        System.arraycopy(data, offset, this.items, 0, length);
    }

    public final UnitData findById(int id) {
        for (int i = 0; i < this.items.length; i++) {
            // The first match wins, so if two entries share a level the later one is never
            // returned.
            if (this.items[i] != null && this.items[i].getLevel() == id) {
                return this.items[i];
            }
        }
        return null;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

}
