package unnamed;

/**
 * One chat message: its mode (channel kind), target, sender, sender level, text and time, plus two
 * tags, an entity link and the channel it belongs to.
 */
public final class CharacterInfo {
    private int mode;
    private long targetId;
    private String targetName = "";
    private long ownerId;
    private String senderName = "";
    private int level;
    private String message = "";
    private long timestamp;
    private StatusHolder status = new StatusHolder();
    private AccountInfo account = new AccountInfo();

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    /** Id of the sender */
    public long getId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    /** Name of the sender */
    public String getName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** The entity link of the message */
    public StatusHolder getTagOne() {
        return status;
    }

    public void setStatus(StatusHolder status) {
        this.status = status;
    }

    /** The channel of the message */
    public AccountInfo getTagTwo() {
        return account;
    }

    public void setAccount(AccountInfo account) {
        this.account = account;
    }
}
