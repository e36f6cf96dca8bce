package unnamed;

/**
 * The player's progress in one task: the task (channel) id, the name and level shown for it, a
 * value, and the text lines it carries (null when it has none).
 */
public final class TaskEntity {
    private int channelId;
    private String name;
    private int level;
    private int value;
    private String[] details;

    public int getChannelId() {
        return this.channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String[] getDetails() {
        return this.details;
    }

    public void setDetails(String[] details) {
        this.details = details;
    }
}
