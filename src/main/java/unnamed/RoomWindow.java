package unnamed;

/**
 * The room list asked for with QUERY_ROOM_LIST_REQ; as a Notifier (name Strings.notifierTag) the
 * game tick asks again every five seconds while it is open. One row per room; choosing a row joins
 * that room with the request of the join-by-number dialog (PacketDecoder.encodeString).
 */
public final class RoomWindow extends Notifier {
    private final GameScreen screen;
    private final ItemList list;
    private String[] names = new String[0];

    public RoomWindow(GameScreen screen, ChatSession player) {
        super(Strings.roomListOption);
        this.screen = screen;
        this.name = Strings.notifierTag;
        this.list = new ItemList(getPadding(), CONTENT_TOP, getInnerWidth(), getInnerHeight(), this);
        this.list.setActionListener(this);
        this.list.setSelectionListener(this);
        this.list.emptyText = Strings.noContent;
        setContent(this.list);
        setSoftKey(-7, new ActionButton("", this, 55));
        layoutChildren();
    }

    /** The rows of the server's list: the rooms' names (numbers). */
    public final void setEntries(String[] names) {
        this.names = names == null ? new String[0] : names;
        this.list.onOpen();
    }

    public Object[] getElements(Object entry) {
        return this.names;
    }

    public void handleCommand(Widget source) {
        if (source == this.list) {
            String room = (String) this.list.getSelected();
            if (room != null) {
                this.screen.pushView(PacketDecoder.encodeString(room), false);
                close();
            }
        } else if (source instanceof ActionButton && ((ActionButton) source).getActionId() == 55) {
            close();
        }
    }
}
