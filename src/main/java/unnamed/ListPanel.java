/*
 * Builds the master and apprentice window and asks the server for page 0 at once; the server's
 * replies come back through setMaster and setApprentices. The window is also the apprentice list's
 * model and row painter: getElements hands the list the stored records, and getLabel and getColor
 * draw each row from its online flag. Firing a row shows that apprentice's text in the info panel,
 * while the left soft key sends the relation request for the chosen apprentice or, failing that,
 * the master.
 */
package unnamed;

/**
 * The master and apprentice window, found by the title Strings.mentorListTitle: the player's
 * master, the apprentices of the page shown, and the request that breaks the relation with the
 * chosen one (the master when no apprentice is listed).
 */
public final class ListPanel extends BaseWindow {
    private final GameScreen screen;
    private final Label masterLine;
    private final TextPanel info;
    private final ItemList apprentices;
    private final Label pageLine;
    private long masterId = -1L;
    private Record[] records = new Record[0];
    private String[] infos = new String[0];
    private int page;
    private int pageCount;

    public ListPanel(GameScreen screen) {
        super(Strings.mentorListTitle);
        this.screen = screen;
        this.name = Strings.mentorListTitle;
        int y = CONTENT_TOP;
        this.masterLine = new Label("", getPadding(), y, getInnerWidth(), Theme.fontHeight + 2);
        addChild(this.masterLine);
        y += this.masterLine.getHeight();
        this.info = new TextPanel(getInnerWidth(), Theme.fontHeight * 2, "", 0xffffff);
        this.info.setX(getPadding());
        this.info.setY(y);
        addChild(this.info);
        y += this.info.getHeight() + 2;
        // The list takes the height left after the page line (font height plus 2) and a 2-pixel
        // gap, e.g. 200 - 10 - 60 - 12 - 4 = 114 for a 200-high window with a margin of 10, y at
        // 60 and a 12-pixel font.
        int listHeight = getHeight() - BOTTOM_MARGIN - y - Theme.fontHeight - 4;
        this.apprentices = new ItemList(getPadding(), y, getInnerWidth(), listHeight, this);
        // The list pulls its rows and their labels back from this window, so records must be set
        // before the list reloads.
        this.apprentices.setActionListener(this);
        this.apprentices.setSelectionListener(this);
        this.apprentices.header = Strings.apprenticeAlt;
        addChild(this.apprentices);
        this.pageLine = new Label("", getPadding(), y + listHeight + 2, getInnerWidth(), Theme.fontHeight + 2);
        addChild(this.pageLine);
        setSoftKey(-6, new ActionButton(Strings.eX, this, 1));
        setSoftKey(-7, new ActionButton("", this, 55));
        layoutChildren();
        request(0);
    }

    /** Asks the server for the master and apprentice page p. */
    private void request(int p) {
        this.screen.pushView(Requests.queryMentors(p), false);
    }

    public final void setMaster(long id, String name, boolean online, String text, boolean related) {
        // Without a relation the id stays -1, so the left soft key has no master to fall back on.
        this.masterId = related ? id : -1L;
        this.masterLine.setText(related ? new StringBuffer().append(name == null ? "" : name)
                .append(online ? Strings.onlineTag : Strings.offlineTag).toString() : "");
        this.info.setText(text);
    }

    public final void setApprentices(Record[] records, boolean[] options, String[] infos, int page, int count) {
        // Records are stored before onOpen because onOpen reloads the rows through getElements,
        // keeping the selected position clamped to the new row count.
        this.records = records == null ? new Record[0] : records;
        this.infos = infos == null ? new String[0] : infos;
        this.apprentices.onOpen();
        this.page = page;
        this.pageCount = count;
        // page is zero-based, so page 2 of 5 reads "3/5"; with no pages the line is blank.
        this.pageLine.setText(count > 0 ? new StringBuffer().append(page + 1).append('/').append(count).toString() : "");
    }

    /** A changed relation makes the shown master and apprentices stale: cleared and asked again. */
    public final void setRelationshipChanged(boolean changed) {
        if (changed) {
            this.masterId = -1L;
            this.masterLine.setText("");
            this.info.setText(Strings.mentoring);
            this.records = new Record[0];
            // Reloading with no records empties the list and its selection.
            this.apprentices.onOpen();
            request(0);
        }
    }

    /** Left and right ask for the other apprentice pages. */
    protected void handleKey(long keyState) {
        // Only key states whose upper 32 bits equal 1 turn pages; any other state is ignored.
        if ((int) (keyState >>> 32) != 1) {
            return;
        }
        int action = getGameAction((int) keyState);
        // The page field is not changed here; it moves only when the reply reaches setApprentices.
        if (action == 2 && this.page > 0) {
            request(this.page - 1);
        } else if (action == 5 && this.page < this.pageCount - 1) {
            request(this.page + 1);
        }
    }

    public Object[] getElements(Object entry) {
        return this.records;
    }

    public String getLabel(Object item) {
        Record r = (Record) item;
        return new StringBuffer().append(r.name).append(r.enabled ? Strings.onlineTag : Strings.offlineTag).toString();
    }

    public int getColor(Object item) {
        return ((Record) item).enabled ? 0xffffff : 0x888888;
    }

    public void handleCommand(Widget source) {
        if (source == this.apprentices) {
            int index = this.apprentices.getSelectedIndex();
            // infos runs parallel to the records by index; a shorter array or a null entry leaves
            // the text as it was.
            if (index >= 0 && index < this.infos.length && this.infos[index] != null) {
                this.info.setText(this.infos[index]);
            }
            return;
        }
        if (!(source instanceof ActionButton)) {
            return;
        }
        if (((ActionButton) source).getActionId() == 1) {
            Record r = (Record) this.apprentices.getSelected();
            // With no apprentice listed getSelected is null, so the master's id is used; -1 sends
            // nothing.
            long id = r != null ? r.id : this.masterId;
            if (id >= 0L) {
                this.screen.pushView(PacketDecoder.buildByteLongRequest2((byte) 2, id), false);
            }
        } else {
            // Every other button, such as the right soft key with id 55, closes the window.
            close();
        }
    }
}
