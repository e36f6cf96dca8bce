/*
 * Holds one unit's fields behind getters and setters, and derives a page count at five items per
 * page. The static labels array lists three rank strings in low, mid, high order.
 */
package unnamed;

public final class UnitData
{

    public UnitData()
    {
    }

    public final byte getRank()
    {
        return rank;
    }

    public final void setRank(byte rank)
    {
        this.rank = rank;
    }

    public final int getLevel()
    {
        return level;
    }

    public final void setLevel(int level)
    {
        this.level = level;
    }

    public final int getExperience()
    {
        return experience;
    }

    public final void setExperience(int experience)
    {
        this.experience = experience;
    }

    public final int getWeight()
    {
        return weight;
    }

    public final void setWeight(int weight)
    {
        this.weight = weight;
    }

    public final int getItemCount()
    {
        return itemCount;
    }

    public final int getPageCount()
    {
        // Five items per page, rounded up: 0 or fewer gives 0, 5 gives 1, 6 gives 2, 11 gives 3.
        return itemCount <= 0 ? 0 : ((itemCount - 1) / 5 + 1);
    }

    public final void setItemCount(int itemCount)
    {
        this.itemCount = itemCount;
    }

    /**
     * Returns the name field, which setTitle assigns.
     */
    public final String getLabel()
    {
        return name;
    }

    /**
     * Returns the public slot field, which has no setter and is written directly.
     */
    public final int getIndex()
    {
        return slot;
    }

    public final void setTitle(String name)
    {
        this.name = name;
    }

    public final int getCapacity()
    {
        return capacity;
    }

    public final void setCapacity(int capacity)
    {
        this.capacity = capacity;
    }

    public final Stats getOwner()
    {
        return owner;
    }

    public final void setOwner(Stats owner)
    {
        this.owner = owner;
    }

    public final byte getMode()
    {
        return mode;
    }

    public final void setMode(byte mode)
    {
        this.mode = mode;
    }

    public int slot;
    private int level;
    private int experience;
    private String name;
    private int weight;
    private int itemCount;
    private int capacity;
    private byte rank;
    private Stats owner;
    private byte mode;
    public static String[] labels = {
		Strings.RANK_LOW,
		Strings.RANK_MID, 
		Strings.RANK_HIGH,
	};
}
