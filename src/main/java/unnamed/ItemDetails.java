package unnamed;

/**
 * Details of one achievement: its name, the ids of the items it rewards, its description and its
 * state (0 open, otherwise reached). getColor gives the colour its description is shown in.
 */
public final class ItemDetails {
    private static final int COLOR_OPEN = 0xA0A0A0;
    private static final int COLOR_REACHED = 0x00FF00;
    private String name;
    private long[] itemIds = new long[0];
    private String description;
    private int state;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long[] getItemIds() {
        return this.itemIds;
    }

    public void setItemIds(long[] itemIds) {
        this.itemIds = itemIds;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The colour as six hex digits, for a "[color=#...]" tag: grey while open, green once reached.
     */
    public String getColor() {
        String hex = Integer.toHexString(this.state == 0 ? COLOR_OPEN : COLOR_REACHED);
        while (hex.length() < 6) {
            hex = "0" + hex;
        }
        return hex;
    }
}
