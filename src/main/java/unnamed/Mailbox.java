package unnamed;

import java.util.Vector;

/**
 * The mail state: the mails of the page shown, which one is selected, the page and page count,
 * the mail opened last, and the attachment slots of a mail being written.
 */
public final class Mailbox {

    /**
     * The mail opened last: sender, subject, text, money and gold sent with it, its status and the
     * attached items.
     */
    public static final class Mail {
        public String sender;
        public String subject;
        public String body;
        public int money;
        public int gold;
        public int status;
        public SlotList attachments = new SlotList();
    }

    private static final Mailbox INSTANCE = new Mailbox();
    public Vector items = new Vector(Config.listCapacity);
    public int currentIndex = -1;
    public int page;
    public int pageCount;
    public Mail openMail = new Mail();
    public BattleUnit unit;

    private Mailbox() {
    }

    public static Mailbox get() {
        return INSTANCE;
    }

    /**
     * The selected mail, or null when none is selected.
     */
    public final MailItem getCurrent() {
        if (this.currentIndex < 0 || this.currentIndex >= this.items.size()) {
            return null;
        }
        return (MailItem) this.items.elementAt(this.currentIndex);
    }
}
