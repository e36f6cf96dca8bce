package unnamed;

/**
 * The room list asked for with QUERY_ROOM_LIST_REQ: one row per room; choosing a row joins that
 * room with the request of the join-by-number dialog (PacketDecoder.encodeString).
 */
public class RoomWindow extends BaseWindow {
    protected final GameScreen screen;
    protected final ChatSession player;
    private final ItemList list;
    private String[] names = new String[0];
    private long[] ids = new long[0];

    public RoomWindow(GameScreen screen, ChatSession player) {
        this(Strings.roomListOption, screen, player);
    }

    protected RoomWindow(String title, GameScreen screen, ChatSession player) {
        super(title);
        this.screen = screen;
        this.player = player;
        this.name = title;
        this.list = new ItemList(getPadding(), CONTENT_TOP, getInnerWidth(), getInnerHeight(), this);
        this.list.setActionListener(this);
        this.list.setSelectionListener(this);
        this.list.emptyText = Strings.noContent;
        setContent(this.list);
        setSoftKey(-7, new ActionButton("", this, 55));
        layoutChildren();
    }

    /** The rows of the server's list: parallel names and ids. */
    public final void setEntries(String[] names, long[] ids) {
        this.names = names == null ? new String[0] : names;
        this.ids = ids == null ? new long[this.names.length] : ids;
        this.list.onOpen();
    }

    public Object[] getElements(Object entry) {
        return this.names;
    }

    /** A row was chosen. */
    protected void choose(long id, String rowName) {
        this.screen.pushView(PacketDecoder.encodeString(rowName), false);
        close();
    }

    public void handleCommand(Widget source) {
        if (source == this.list) {
            int index = this.list.getSelectedIndex();
            if (index >= 0 && index < this.names.length && index < this.ids.length) {
                choose(this.ids[index], this.names[index]);
            }
        } else if (source instanceof ActionButton && ((ActionButton) source).getActionId() == 55) {
            close();
        }
    }
}
