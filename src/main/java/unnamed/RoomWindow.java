package unnamed;

/**
 * The room list (right menu "Sala"), asked for with QUERY_ROOM_LIST_REQ; as a Notifier (name
 * Strings.notifierTag) the game tick asks again every five seconds while it is open. No reply of
 * the client's protocol carries rooms, so the list shows its empty text.
 */
public final class RoomWindow extends Notifier {

    public RoomWindow(GameScreen screen, ChatSession player) {
        super(Strings.roomListOption);
        this.name = Strings.notifierTag;
        ItemList list = new ItemList(getPadding(), CONTENT_TOP, getInnerWidth(), getInnerHeight(), this);
        list.emptyText = Strings.noContent;
        setContent(list);
        setSoftKey(-7, new ActionButton("", this, 55));
        layoutChildren();
    }

    public void handleCommand(Widget source) {
        if (source instanceof ActionButton && ((ActionButton) source).getActionId() == 55) {
            close();
        }
    }
}
