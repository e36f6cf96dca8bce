package unnamed;

/**
 * The players to invite into the player's open room (right menu "Sala"), asked for with
 * QUERY_INVITE_LIST_REQ; as a StatusTimer (name Strings.statusTag) the game tick asks again every
 * five seconds while it is open. No reply of the client's protocol carries them, so the list shows
 * its empty text.
 */
public final class InviteWindow extends StatusTimer {

    public InviteWindow(GameScreen screen, ChatSession player) {
        super(Strings.inviteOption);
        this.name = Strings.statusTag;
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
