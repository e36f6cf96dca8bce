/*
 * Shows a list of the records held by ChannelRegistry, a header line, and a text panel with the
 * selected record's description. The list takes the top three fifths of the inner height and the
 * description fills the rest down to the bottom margin. Building the window sends the request for
 * the list; getElements reads the registry on every call, so records that arrive later are picked
 * up from there.
 */
package unnamed;

/**
 * The list of entries the server offers (ChannelRegistry.records), with the chosen entry's
 * description below it. Opening it asks the server for the list.
 */
public final class RankWindow extends BaseWindow {
    public ItemList list;
    private TextPanel description;

    public RankWindow(String title, GameScreen screen) {
        super(title);
        this.name = Strings.RANK_KEY;
        // With an inner height of 200 the list gets 120 pixels.
        int listHeight = getInnerHeight() * 3 / 5;
        this.list = new ItemList(getPadding(), CONTENT_TOP, getInnerWidth(), listHeight, this);
        this.list.emptyText = Strings.rankingsNoData;
        this.list.setActionListener(this);
        this.list.setSelectionListener(this);
        addChild(this.list);
        Header header = new Header(CONTENT_TOP + listHeight, getWidth());
        addChild(header);
        // The description starts 6 pixels below the header's y and its height runs from there to
        // BOTTOM_MARGIN above the window's bottom.
        this.description = new TextPanel(getInnerWidth(), getHeight() - BOTTOM_MARGIN - header.getY() - 6);
        this.description.setX(getPadding());
        this.description.setY(header.getY() + 6);
        addChild(this.description);
        setSoftKey(-7, new ActionButton("", this, 53));
        layoutChildren();
        this.list.onOpen();
        // The request goes out after the list is opened on whatever records the registry holds at
        // that moment.
        screen.pushView(Requests.buildAvailableTasksRequest(), false);
    }

    public final Object[] getElements(Object entry) {
        return ChannelRegistry.getInstance().records;
    }

    public final String getLabel(Object item) {
        return ((ItemRecord) item).label;
    }

    public final void handleCommand(Widget source) {
        if (source == this.list) {
            ItemRecord record = (ItemRecord) this.list.getSelected();
            // Without a selected record the description is cleared to an empty string.
            this.description.setText(record == null ? "" : record.description);
        } else if (source instanceof ActionButton && ((ActionButton) source).getActionId() == 53) {
            close();
        }
    }
}
