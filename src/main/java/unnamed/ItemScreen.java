/*
 * Shows one item from top to bottom: a disabled picture row, a header, a text area filled from
 * localized Stats, a lower header, the item name and a score bar. Select or fire opens a confirm
 * alert, and accepting pushes a packet built from the level and item id to the host and then
 * closes the window. update swaps the item and its text in place without rebuilding the layout.
 */
package unnamed;

public final class ItemScreen extends BaseWindow {

    private GameScreen host;
    private ListItem picture;
    private Label nameLabel;
    private TextPanel textArea;
    /**
     * itemId and level are the values sent in the accept packet.
     */
    private long itemId = 0L;
    private int level = 0;
    /**
     * Shown in the name label and as the confirm alert's text.
     */
    private String title = "";

    public ItemScreen(ChatSession session, String caption, GameScreen host,
                      long itemId, int level, String title, String key) {
        super(caption);
        this.host = host;
        this.itemId = itemId;
        this.level = level;
        this.title = title;
        // Replaces the caption passed to super with the fixed item title.
        super.title = Strings.itemTitle;
        this.name = "InsetWindow";

        int y = this.CONTENT_TOP;

        this.picture = new ListItem(-1L, 0, this, 0, host);
        this.picture.setY(y);
        this.picture.setX(10);
        this.picture.setText(Strings.selectHint);
        this.picture.enabled = false;
        this.addChild(this.picture);
        y += this.picture.getHeight();

        ScoreBar scoreBar = new ScoreBar(session, false, true, false);
        // The bottom edge of the layout: the score bar's bottom sits 8 pixels plus BOTTOM_MARGIN
        // above the host's bottom edge.
        int bottomY = host.getHeight() - scoreBar.getHeight() - 8 - BaseWindow.BOTTOM_MARGIN;
        scoreBar.setX(15);
        scoreBar.setY(bottomY);
        this.addChild(scoreBar);

        this.nameLabel = new Label(title);
        this.nameLabel.setWidth(this.getWidth() - 20);
        // The name label sits directly on top of the score bar.
        this.nameLabel.setY(bottomY - this.nameLabel.getHeight());
        this.nameLabel.setX(10);
        this.addChild(this.nameLabel);
        this.addChild(new Header(y, this.getWidth()));
        y += 8;

        Stats stats = Localizer.lookup(key);
        // Leaves an 8-pixel margin on each side, and the height runs from y down to 8 pixels above
        // the name label, where the lower header is drawn.
        this.textArea = new TextPanel(this.getWidth() - 8 - 8,
            bottomY - this.nameLabel.getHeight() - 8 - y, "", 14337974);
        this.textArea.setContent(stats);
        this.textArea.setY(y);
        this.textArea.setX(8);

        // Only multi-line text gets the hint label and soft key 35, which maps to action 0 and
        // turns on auto-scroll.
        if (this.textArea.getLineCount() > 1) {
            this.addChild(this.createLabel(ChatTemplates.HINT));
            this.setSoftKey(35, new ActionButton("", this, 0));
        }

        this.addChild(this.textArea);
        this.addChild(new Header(bottomY - this.nameLabel.getHeight() - 8, this.getWidth()));
        this.setFocusIndex(0);
        // Soft keys -6 and -5 both map to action 2, the confirm alert, and -7 closes.
        this.setSoftKey(-6, new ActionButton("", this, 2));
        this.setSoftKey(-5, new ActionButton("", this, 2));
        this.setSoftKey(-7, new ActionButton("", this, 55));
        this.layoutChildren();
    }

    @Override
    public final void handleCommand(Widget widget) {
        if (!(widget instanceof ActionButton))
            return;
        ActionButton actionButton = (ActionButton) widget;
        switch (actionButton.getActionId()) {
            case 0:
                this.textArea.setAutoScroll(true);
                return;

            case 1:
                // The packet uses the stored level, flag byte 1 and the item id, and the window
                // closes after pushing it.
                this.host.pushView(PacketDecoder.buildPacket254(this.level, (byte) 1, this.itemId), false);
                this.close();
                return;

            case 2:
                Alert2 alert = new Alert2(this.title, 2);
                // The alert's buttons route back to this handleCommand with ids 1 (accept) and 53
                // (decline).
                alert.addButton(new ActionButton(Strings.acceptLabel, this, 1));
                alert.addButton(new ActionButton(Strings.declineLabel, this, 53));
                this.addChild(alert);
                return;

            case 53:
                this.close();
                return;

            case 55:
                this.close();
                return;
        }
    }

    /**
     * The picture's item id always changes, but its text changes only when the registry has an
     * entry; otherwise the old name stays. The name label and title are not changed. The text area
     * is cleared before the new Stats are set, so no old lines remain.
     */
    public final void update(long itemId, int level, String key) {
        Entity entity = EntityRegistry.instance.getEntry(itemId);
        this.itemId = itemId;
        this.level = level;
        this.picture.itemId = itemId;
        if (entity != null) {
            this.picture.setText(entity.getDisplayName());
        }

        Stats stats = Localizer.lookup(key);
        this.textArea.clear();
        this.textArea.setContent(stats);
    }
}
