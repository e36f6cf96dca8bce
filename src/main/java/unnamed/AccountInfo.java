package unnamed;

/**
 * The channel tag of a chat message: the channel id (-1 for none) and its name.
 */
public final class AccountInfo {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
