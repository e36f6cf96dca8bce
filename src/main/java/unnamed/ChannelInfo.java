package unnamed;

/**
 * A task as the server describes it: its id and type, name, text and icon, the NPC that gives it,
 * the ids of the items it rewards, and the attachments that came with its details. ChannelRegistry
 * keeps the tasks by id.
 */
public final class ChannelInfo {
    private int id;
    private int type;
    private String name;
    private String content;
    private int icon;
    private long senderId;
    private long[] itemIds = new long[0];
    private PlayerEntry[] attachments = new PlayerEntry[0];

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIcon() {
        return this.icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public long getSenderId() {
        return this.senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long[] getItemIds() {
        return this.itemIds;
    }

    public void setItemIds(long[] itemIds) {
        this.itemIds = itemIds;
    }

    public void setAttachments(PlayerEntry[] attachments) {
        this.attachments = attachments;
    }
}
