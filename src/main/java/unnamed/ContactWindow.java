package unnamed;

/**
 * Friends and the other relation lists, edited by a character name: add or remove a friend, put
 * on or take off the blacklist, take off the enemies (the relation request of the player menu,
 * sent with id 0 and the name typed), and the master and apprentice window.
 */
public final class ContactWindow extends BaseWindow {
    private final GameScreen screen;
    private final EditorField nameField;
    private final ChoiceGroup2 actions;
    /** Operation and list of each action but the last (0 add, 1 remove; 0 friends, 1 blacklist, 2 enemies). */
    private static final byte[][] REQUESTS = { { 0, 0 }, { 1, 0 }, { 0, 1 }, { 1, 1 }, { 1, 2 } };

    public ContactWindow(GameScreen screen, ChatSession player) {
        super(Strings.friends);
        this.screen = screen;
        this.name = "ContactWindow";
        int y = CONTENT_TOP;
        Label label = new Label(Strings.friendNickname);
        label.setX(getPadding());
        label.setY(y);
        addChild(label);
        y += label.getHeight();
        this.nameField = new EditorField("", 20, getInnerWidth(), screen);
        this.nameField.setX(getPadding());
        this.nameField.setY(y);
        addChild(this.nameField);
        y += this.nameField.getHeight() + 4;
        this.actions = new ChoiceGroup2(0, 0, new String[] {
                Strings.addFriendAlt, Strings.removeFriend, Strings.eO, Strings.eT, Strings.eU, Strings.mentorListTitle });
        this.actions.setListener(this);
        this.actions.setX(getPadding());
        this.actions.setY(y);
        addChild(this.actions);
        setSoftKey(-7, new ActionButton("", this, 55));
        layoutChildren();
    }

    public void handleCommand(Widget source) {
        if (source == this.actions) {
            int index = this.actions.getSelectedIndex();
            if (index == REQUESTS.length) {
                push(new ListPanel(this.screen));
                return;
            }
            String target = this.nameField.getText();
            if (target == null || target.length() == 0) {
                showMessage(Strings.enterFriendNickname);
                return;
            }
            this.screen.pushView(PacketDecoder.encodeBytesLongString(REQUESTS[index][0], REQUESTS[index][1], 0L, target), false);
        } else if (source instanceof ActionButton && ((ActionButton) source).getActionId() == 55) {
            close();
        }
    }
}
