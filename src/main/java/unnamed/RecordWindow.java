/*
 * Shows one of three record lists chosen by a tab row, with completed records marked. Each array
 * stays null until the server's answer fills it, and showTab asks the server for a tab's records
 * only while its array is still null. getElements picks the array from the Integer the list was
 * given, or from the selected tab otherwise. getLabel and getColor mark records whose enabled flag
 * is set.
 */
package unnamed;

/**
 * Player records of three kinds, one tab each. A tab's records are asked for the first time it
 * is shown; the server's answer fills firstRecords, secondRecords or thirdRecords and refreshes
 * the list. A completed record is marked.
 */
public final class RecordWindow extends BaseWindow {
    public Record[] firstRecords;
    public Record[] secondRecords;
    public Record[] thirdRecords;
    public ItemList list;
    private ChoiceGroup2 tabs;
    private GameScreen screen;

    public RecordWindow(String title, String[] tabNames, GameScreen screen) {
        super(title);
        this.name = Strings.RECORD_WINDOW_KEY;
        this.screen = screen;
        this.tabs = new ChoiceGroup2(1, 0, tabNames);
        this.tabs.setX(getPadding());
        this.tabs.setY(CONTENT_TOP);
        this.tabs.setWidth(getInnerWidth());
        this.tabs.setListener(this);
        addChild(this.tabs);
        int y = this.tabs.getY() + this.tabs.getHeight() + 2;
        // The list fills from 2 pixels below the tabs down to BOTTOM_MARGIN above the window's
        // bottom.
        this.list = new ItemList(getPadding(), y, getInnerWidth(), getHeight() - y - BOTTOM_MARGIN, this);
        this.list.emptyText = Strings.rankingsNoData;
        this.list.setActionListener(this);
        this.list.setSelectionListener(this);
        addChild(this.list);
        setSoftKey(-7, new ActionButton("", this, 53));
        layoutChildren();
        // Called last, once the list exists, so the first tab is shown and requested when the
        // window opens.
        showTab(0);
    }

    private void showTab(int tab) {
        // The list is given the tab number as its data before it is opened, so getElements reads
        // that tab's array.
        this.list.setData(new Integer(tab));
        this.list.onOpen();
        // Only a null array triggers a request, so an empty answer counts as loaded; an unanswered
        // tab is asked for again each time it is shown.
        if (getElements(new Integer(tab)) == null) {
            this.screen.pushView(Requests.buildTypePlayerRequest((byte) tab), false);
        }
    }

    public final Object[] getElements(Object entry) {
        // Tab 0 gives firstRecords, tab 1 secondRecords, and any other number thirdRecords; entry
        // Integer 2, for example, gives thirdRecords.
        int tab = entry instanceof Integer ? ((Integer) entry).intValue() : this.tabs.getSelectedIndex();
        return tab == 0 ? this.firstRecords : tab == 1 ? this.secondRecords : this.thirdRecords;
    }

    public final String getLabel(Object item) {
        Record r = (Record) item;
        // An enabled record named Bob is labelled "Bob *".
        return r.enabled ? r.name + " *" : r.name;
    }

    public final int getColor(Object item) {
        // Enabled records are drawn in the yellow 0xfcfe8a, all others in white.
        return ((Record) item).enabled ? 0xfcfe8a : 0xffffff;
    }

    public final void handleCommand(Widget source) {
        if (source == this.tabs) {
            showTab(this.tabs.getSelectedIndex());
        } else if (source instanceof ActionButton && ((ActionButton) source).getActionId() == 53) {
            close();
        }
    }
}
