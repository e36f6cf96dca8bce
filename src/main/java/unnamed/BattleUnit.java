/*
 * Holds a unit's descriptive fields plus six equip positions, where -1 marks an empty position;
 * the constructor also sizes and resets its own SlotList to six entries.
 */
package unnamed;

public final class BattleUnit {
    public String title = "";
    public String description = "";
    public String iconPath = "";
    public String tag = "";
    public int level = 0;
    public int maxHp = 0;
    public int cost = 0;
    public int[] equippedIndices = new int[]{-1, -1, -1, -1, -1, -1};
    public SlotList slotList = new SlotList();
    
    public BattleUnit() {
        for (int i = 0; i < equippedIndices.length; i++) {
            equippedIndices[i] = -1;
        }
        slotList.resize(equippedIndices.length);
        slotList.reset();
    }
    /**
     * Fills the first empty position with the slot index and marks that slot dirty in the given
     * list. It also copies that slot's timestamp and the item id into this unit's SlotList at the
     * same position. When all six positions are taken, nothing changes.
     */
    public void equip(SlotList slots, int slot, int itemId) {
        for (int i = 0; i < equippedIndices.length; i++) {
            if (equippedIndices[i] == -1) {
                slots.getSlots()[slot].dirty = true;
                equippedIndices[i] = slot;
                slotList.setSlot(i, slots.getSlots()[slot].timestamp, (short) itemId);
                break;
            }
        }
    }
}
