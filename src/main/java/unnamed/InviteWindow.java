package unnamed;

/**
 * The players that can be invited into the player's open room, asked for with
 * QUERY_INVITE_LIST_REQ; as a StatusTimer (name Strings.statusTag) the game tick asks again every
 * five seconds while it is open. Choosing a row sends the invitation (PacketDecoder.buildPacket3841).
 */
public final class InviteWindow extends StatusTimer {
    private final GameScreen screen;
    private final ItemList list;
    private String[] names = new String[0];
    private long[] ids = new long[0];

    public InviteWindow(GameScreen screen, ChatSession player) {
        super(Strings.inviteOption);
        this.screen = screen;
        this.name = Strings.statusTag;
        this.list = new ItemList(getPadding(), CONTENT_TOP, getInnerWidth(), getInnerHeight(), this);
        this.list.setActionListener(this);
        this.list.setSelectionListener(this);
        this.list.emptyText = Strings.noContent;
        setContent(this.list);
        setSoftKey(-7, new ActionButton("", this, 55));
        layoutChildren();
    }

    /** The rows of the server's list: parallel player names and ids. */
    public final void setEntries(String[] names, long[] ids) {
        this.names = names == null ? new String[0] : names;
        this.ids = ids == null ? new long[this.names.length] : ids;
        this.list.onOpen();
    }

    public Object[] getElements(Object entry) {
        return this.names;
    }

    public void handleCommand(Widget source) {
        if (source == this.list) {
            int index = this.list.getSelectedIndex();
            if (index >= 0 && index < this.ids.length) {
                this.screen.pushView(PacketDecoder.buildPacket3841(this.ids[index]), false);
            }
        } else if (source instanceof ActionButton && ((ActionButton) source).getActionId() == 55) {
            close();
        }
    }
}
