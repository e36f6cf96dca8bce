package unnamed;

/**
 * A list of item slots, such as the knapsack, an equipment part, a trade page or mail
 * attachments: slot i holds an item id and a count. Grids show it through getAnimations(); names
 * come from the entity registry.
 */
public final class SlotList implements AnimationSource {
    private EquipItem[] slots = new EquipItem[0];

    /**
     * Keeps the slots that still fit; new slots are empty.
     */
    public final void resize(int size) {
        EquipItem[] grown = new EquipItem[size];
        for (int i = 0; i < size; i++) {
            grown[i] = i < this.slots.length ? this.slots[i] : new EquipItem();
        }
        this.slots = grown;
    }

    /**
     * Empties every slot; the number of slots stays.
     */
    public final void reset() {
        for (int i = 0; i < this.slots.length; i++) {
            this.slots[i] = new EquipItem();
        }
    }

    public final void setSlot(int index, long id, int count) {
        if (index >= this.slots.length) {
            this.resize(index + 1);
        }
        this.slots[index].timestamp = id;
        this.slots[index].count = count;
    }

    /**
     * Changes only the count of a slot; its item stays.
     */
    public final void setCount(int index, int count) {
        if (index < this.slots.length) {
            this.slots[index].count = count;
        }
    }

    public final void clearSlot(int index) {
        if (index < this.slots.length) {
            this.slots[index] = new EquipItem();
        }
    }

    public final EquipItem[] getSlots() {
        return this.slots;
    }

    public final RecordData[] getAnimations() {
        return this.slots;
    }

    public final int size() {
        return this.slots.length;
    }

    /**
     * The slot holding the item with this id, else the first holding an item of this name; -1
     * when none does.
     */
    public final int getSlot(long id, String name) {
        for (int i = 0; i < this.slots.length; i++) {
            if (this.slots[i].timestamp == id) {
                return i;
            }
        }
        return this.findIndexOf(name);
    }

    /** How many items the slot at this index holds. */
    public final int getCount(int index) {
        return this.slots[index].count;
    }

    /**
     * How many items of this name all slots hold together.
     */
    public final int getCount(String name) {
        int total = 0;
        for (int i = 0; i < this.slots.length; i++) {
            Entity entity = this.getEntityAt((short) i);
            if (entity != null && name != null && name.equals(entity.getName())) {
                total += this.slots[i].count;
            }
        }
        return total;
    }

    public final short findIndexOf(String name) {
        for (int i = 0; i < this.slots.length; i++) {
            Entity entity = this.getEntityAt((short) i);
            if (entity != null && name != null && name.equals(entity.getName())) {
                return (short) i;
            }
        }
        return -1;
    }

    public final Entity getEntityAt(short index) {
        if (index < 0 || index >= this.slots.length || this.slots[index].timestamp < 0L) {
            return null;
        }
        return EntityRegistry.instance.getEntry(this.slots[index].timestamp);
    }

    public final Entity findByName(String name) {
        return this.getEntityAt(this.findIndexOf(name));
    }

    public final EquipItem findItem(long id) {
        for (int i = 0; i < this.slots.length; i++) {
            if (this.slots[i].timestamp == id) {
                return this.slots[i];
            }
        }
        return null;
    }

    public final void clearMarks() {
        for (int i = 0; i < this.slots.length; i++) {
            this.slots[i].dirty = false;
        }
    }

    public final void setMarked(int index, boolean marked) {
        if (index >= 0 && index < this.slots.length) {
            this.slots[index].dirty = marked;
        }
    }
}
