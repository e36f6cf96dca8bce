package unnamed;

/**
 * One mail of the mail list: id, kind (0 read, 1 unread, 2 system, 3 flagged, 4 replied), status
 * (0 new), flag (above 0 when something is attached), sender, title and the text of the time left
 * until it expires.
 */
public final class MailItem {
    public long id;
    public byte kind;
    public byte status;
    public int flag;
    public String sender;
    public String title;
    public String expiryText;
}
