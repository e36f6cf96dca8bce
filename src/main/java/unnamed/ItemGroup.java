package unnamed;

/**
 * A named group of items. A shop is one: its name is the shop key (a buyback shop's ends with
 * Strings.BUYBACK_SUFFIX) and its entries the offers shown in the grid. An achievement series is
 * one too: its id, name, the ids of its achievements and their names.
 */
public final class ItemGroup implements AnimationSource {
    private int id;
    private String name;
    private ItemEntry[] entries = new ItemEntry[0];
    private int[] ids = new int[0];
    private String[] items = new String[0];

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ItemEntry[] getEntries() {
        return this.entries;
    }

    public void setEntries(ItemEntry[] entries) {
        this.entries = entries;
    }

    /**
     * The shop entries as grid records.
     */
    public RecordData[] getAnimations() {
        return this.entries;
    }

    public int[] getIds() {
        return this.ids;
    }

    public void setIds(int[] ids) {
        this.ids = ids;
    }

    public Object[] getItems() {
        return this.items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }
}
