/*
 * A window that lists battlefields from the array passed to setList and sends the player's queue
 * choices to the server. Choosing a row opens an options menu whose first entry depends on the
 * row's range state. handleCommand turns each menu choice into a request built by Requests,
 * identified by the selected list index. The right soft key (action 53) closes an open menu first,
 * otherwise the window.
 */
package unnamed;

/**
 * The battlefields: one row each with its state (can be queued, queued, in battle) and its
 * description below. A chosen row offers to queue for it, leave its queue or the battle, and to
 * see its results. Opening it asks the server for the list.
 */
public final class BattlefieldWindow extends BaseWindow {
    private GameScreen screen;
    /**
     * An empty array rather than null until setList, so getElements always has an array to return.
     */
    private SkillStyle[] battlefields = new SkillStyle[0];
    private ItemList list;
    private TextPanel description;

    public BattlefieldWindow(GameScreen screen) {
        super(Strings.battlefieldRegister);
        this.name = Strings.BATTLEFIELD_KEY;
        this.screen = screen;
        // The list takes the top half of the inner area. The header sits right below it, and the
        // description fills the remaining space down to BOTTOM_MARGIN, with 6 pixels spare.
        int listHeight = getInnerHeight() / 2;
        this.list = new ItemList(getPadding(), CONTENT_TOP, getInnerWidth(), listHeight, this);
        this.list.emptyText = Strings.battlefieldUnavailable;
        this.list.setActionListener(this);
        this.list.setSelectionListener(this);
        addChild(this.list);
        Header header = new Header(CONTENT_TOP + listHeight, getWidth());
        addChild(header);
        this.description = new TextPanel(getInnerWidth(), getHeight() - BOTTOM_MARGIN - header.getY() - 6);
        this.description.setX(getPadding());
        this.description.setY(header.getY() + 6);
        addChild(this.description);
        setSoftKey(-7, new ActionButton("", this, 53));
        layoutChildren();
        // The list is sent for as soon as the window is built. Until setList is called, the list
        // shows emptyText.
        screen.pushView(Requests.buildBattlefieldListRequest(), false);
    }

    public final void setList(SkillStyle[] battlefields) {
        this.battlefields = battlefields;
        this.list.onOpen();
        // showDescription reads the list's selection, so it runs after the list is reopened with
        // the new array.
        showDescription();
    }

    private void showDescription() {
        SkillStyle b = (SkillStyle) this.list.getSelected();
        this.description.setText(b == null ? "" : b.getStyle1() + '\n' + b.getStyle2() + '\n' + b.getDescription());
    }

    public final Object[] getElements(Object entry) {
        return this.battlefields;
    }

    /** The state is kept in range: 1 can be queued, 2 queued, 3 in battle. */
    public final String getLabel(Object item) {
        SkillStyle b = (SkillStyle) item;
        // Any other range, such as 0, shows only the name; handleCommand treats range 0 as
        // unavailable.
        switch (b.getRange()) {
        case 1:
            return b.getName() + Strings.canBeQueued;
        case 2:
            return b.getName() + Strings.queueTag;
        case 3:
            return b.getName() + Strings.battleTag;
        default:
            return b.getName();
        }
    }

    public final void handleCommand(Widget source) {
        if (source == this.list) {
            SkillStyle b = (SkillStyle) this.list.getSelected();
            showDescription();
            // A queued row offers to leave the queue, and a row in battle offers to leave the
            // battlefield. Any other row offers to enter.
            String action = b.getRange() == 2 ? Strings.leaveQueue : b.getRange() == 3 ? Strings.leaveBattlefield : Strings.enterBattlefield;
            showAlert(UiUtil.createOptionsMenu(new String[] { action, Strings.viewDetails }, 0, this, true));
        } else if (source instanceof ChoiceGroup2) {
            ChoiceGroup2 menu = (ChoiceGroup2) source;
            String choice = menu.getItemText(menu.getSelectedIndex());
            // The choice text and the row index are read before closeMenu runs.
            int index = this.list.getSelectedIndex();
            closeMenu();
            if (choice.equals(Strings.enterBattlefield)) {
                // Range 0 shows a message instead of sending an entry request.
                if (((SkillStyle) this.list.getSelected()).getRange() == 0) {
                    showMessage(Strings.battlefieldUnavailable);
                } else {
                    // The action byte is 0 to enter, 1 to leave the queue and 2 to leave the
                    // battle. The battlefield is identified by its list index.
                    this.screen.pushView(Requests.buildBattlefieldAction((byte) 0, index), false);
                }
            } else if (choice.equals(Strings.leaveQueue)) {
                this.screen.pushView(Requests.buildBattlefieldAction((byte) 1, index), false);
            } else if (choice.equals(Strings.leaveBattlefield)) {
                this.screen.pushView(Requests.buildBattlefieldAction((byte) 2, index), false);
            } else if (choice.equals(Strings.viewDetails)) {
                this.screen.pushView(Requests.buildBattlefieldInfoRequest(index), false);
            }
        } else if (source instanceof ActionButton) {
            int action = ((ActionButton) source).getActionId();
            if (action == 53) {
                // The back key closes an open menu first, so the window closes only on a second
                // press.
                if (getDialog() != null) {
                    closeMenu();
                } else {
                    close();
                }
            }
        }
    }
}
