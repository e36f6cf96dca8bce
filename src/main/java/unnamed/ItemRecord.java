/*
 * Holds one item's mutable fields; its codes array starts as five zero-valued shorts.
 */
package unnamed;

public final class ItemRecord
{
    public ItemRecord() {
        codes = new short[5];
    }

    /**
     * Returns the live array, so a caller's writes change this record.
     */
    public final short[] getCodes() {
        return codes;
    }

    public final void setCodes(short[] codes) {
        this.codes = codes;
    }

    public byte kind;
    public int tier;
    private short[] codes;
    public String label;
    public String description;
    public int amount;
    public int sortKey;
}
