/*
 * A window where the player picks inventory entries into a row of up to maxSlots slots and sends
 * the choice off. The constructor stacks a caption, the slot row, a pick label and a cost label, a
 * confirm button, the inventory grid and a gold bar, moving y down as it goes. Each select in
 * onAction fills the next free slot, and a pick of a new entity first resets the row and pushes a
 * request for it. handleCommand confirms with every slot's ids, toggles the info panel or closes.
 * rebuildSlots recreates the row for the current maxSlots, keeping filled slots, and refreshLabels
 * shows the label for the current count.
 */
package unnamed;

/**
 * Slot selection menu.
 */
public final class SlotMenuScreen extends BaseWindow implements Listener {

    private GameScreen gameCanvas;
    private ChatSession player;
    private ItemGrid inventoryGrid = null;
    private ListItem flavorText;
    private ListItem[] herdSlots;
    /**
     * Label for each filled count: after n picks, entry n-1 is shown; when null, the none-selected
     * text is shown.
     */
    public String[] pickLabels;
    private Label[] tabHeaders;
    private int listStartY = 0;
    public int smithCost = 0;
    /**
     * Name of the entity picked last; a pick with another name starts the selection over.
     */
    private String recentPick = Strings.defaultPick;
    /**
     * Size of the slot row; resetSelection sets it back to 5, and a new value takes effect only
     * when rebuildSlots runs.
     */
    public int maxSlots = 5;
    /**
     * Count of filled slots; slots always fill from index 0 upward.
     */
    private int slotsPopulated = 0;
    /**
     * Entity modes that may not be picked; null or empty allows all of them.
     */
    public byte[] hiddenTypes = null;
    /** Height kept for the soft keys below the score bar. */
    private int footerHeight = FOOTER_HEIGHT;

    public SlotMenuScreen(ChatSession player, String title, GameScreen canvas) {
        super(title);
        this.player = player;
        this.gameCanvas = canvas;
        setTitle(title);
        this.title = title;
        name = "StilettoWindow";

        int yPos = BaseWindow.CONTENT_TOP;

        this.flavorText = new ListItem(-1L, 0, this, 2, canvas);
        flavorText.setY(yPos);
        flavorText.setX(10);
        flavorText.setText(Strings.slotCaption);
        flavorText.setWidth(getInnerWidth());
        addChild(flavorText);
        yPos += flavorText.getHeight();

        addChild(new Header(yPos, getWidth()));
        yPos += 10;

        this.listStartY = yPos;
        // tabHeaders do not exist yet, so the refreshLabels call inside rebuildSlots returns early
        // here.
        rebuildSlots();
        // The row has a first slot because maxSlots starts at 5.
        yPos += this.herdSlots[0].getHeight();
        this.tabHeaders = new Label[]{new Label(Strings.noneSelected), new Label(Strings.costLabel)};
        for (int ti = 0; ti < 2; ti++) {
            tabHeaders[ti].setY(yPos);
            tabHeaders[ti].setX(8);
            addChild(tabHeaders[ti]);
            // Only the first label moves y down, so the cost label shares its line with the
            // confirm button.
            if (ti == 0) yPos += this.tabHeaders[0].getHeight();
        }
        this.tabHeaders[0].setWidth(getInnerWidth());
        ActionButton confirmButton = new ActionButton(Strings.confirm, this, 1);
        confirmButton.setY(yPos);
        // Centres the button in the right half: for width 240, x is 120 + 60 minus half the
        // button's width.
        confirmButton.setX(getWidth() / 2 + (getWidth() / 2 / 2 - confirmButton.getWidth() / 2));
        addChild(confirmButton);
        yPos += confirmButton.getHeight() + 2;
        addChild(new Header(yPos, getWidth()));
        yPos += 8;

        final String[] actions = { Strings.selectAction, Strings.detailsAction };
        ScoreBar scoreBar;
        (scoreBar = new ScoreBar(player, true, false, false)).setX(8);
        // The footer height has to be set before the bar's y is worked out from it: the bar sits 8
        // pixels plus the footer above the canvas bottom.
        setFooterHeight(17);
        scoreBar.setY(gameCanvas.getHeight() - 8 - footerHeight - scoreBar.getHeight());

        inventoryGrid = new ItemGrid(player.getInventory(), actions, actions, actions, this, null);
        inventoryGrid.setX(15);
        inventoryGrid.setY(yPos);
        inventoryGrid.setWidth(getWidth() - 30);
        // The grid fills the space between the rows above it and the gold bar.
        inventoryGrid.setHeight(scoreBar.getY() - yPos);
        addChild(inventoryGrid);

        addChild(scoreBar);

        setSoftKey(-7, new ActionButton("", this, 55));
        layoutChildren();
    }

    @Override
    public final void handleCommand(Widget source) {
        if (!(source instanceof ActionButton)) return;
        switch (((ActionButton) source).getActionId()) {
            case 2:
                getInfoPanel().setState(1);
                flavorText.refreshInfo();
                break;

            case 53:
                close();
                break;

            case 55:
                if (getInfoPanel().getState() == 1) {
                    getInfoPanel().setState(0);
                    inventoryGrid.refreshInfo();
                } else {
                    resetSelection();
                    close();
                }
                break;

            case 1:
                if (slotsPopulated == 0) {
                    addChild(new Alert2(Strings.noneSelected, true));
                    return;
                }
                // Sends every slot's grid index and entity id; slots not filled carry itemId -1.
                int[] ids = new int[herdSlots.length];
                long[] uids = new long[herdSlots.length];
                for (int i = 0; i < herdSlots.length; i++) {
                    ids[i] = herdSlots[i].getId();
                    uids[i] = herdSlots[i].itemId;
                }
                gameCanvas.pushView(PacketDecoder.buildArrayRequest(ids, uids), false);
                break;
        }
    }

    @Override
    public final void onAction(AnimationSource list, int idx, String action, int type) {
        RecordData[] items = list.getAnimations();
        Entity desc;
        // The record's timestamp is the entity key; a record with no entity is ignored.
        if ((desc = EntityRegistry.instance.getEntry(items[idx].timestamp)) == null) return;

        if (action.equals(Strings.detailsAction)) {
            inventoryGrid.toggleState();
            return;
        }

        if (action.equals(Strings.selectAction)) {
            if (isMarked(items[idx])) {
                addChild(new Alert2(Strings.notAllowed, true));
                return;
            }
            // The first pick, or a pick with a different name, clears all slots and pushes a
            // request with the grid index and entity id before the slot is filled.
            if (!recentPick.equals(desc.getName()) || slotsPopulated == 0) {
                resetSelection();
                recentPick = desc.getName();
                gameCanvas.pushView(PacketDecoder.buildIntLongRequest(idx, desc.getId()), false);
            }
            // The check comes after the reset above, which may have just emptied the row.
            if (slotsPopulated >= maxSlots) {
                addChild(new Alert2(Strings.slotsFull, true));
                return;
            }

            this.herdSlots[slotsPopulated].itemId = desc.getId();
            this.herdSlots[slotsPopulated].setId(idx);
            slotsPopulated++;
            refreshLabels();
            // Entities in position 1 set the record's dirty flag after one pick; others set it
            // once the pick count reaches the inventory count at idx, so with a count of 2 after
            // the second pick.
            if (desc.getPosition() == 1) {
                items[idx].dirty = true;
            } else if (player.getInventory().getCount(idx) <= slotsPopulated) {
                items[idx].dirty = true;
            }
        }
    }

    @Override
    public final String getLabel(RecordData item) { return null; }

    @Override
    public final Object getDetails(RecordData item) {
        Entity desc;
        if ((desc = EntityRegistry.instance.getEntry(item.timestamp)) == null
            || item.timestamp == -1L) return null;
        if (Tooltip.renderCache.get(desc) == null) {
            Packet p = PacketDecoder.buildEntityInfoRequest(desc.getId());
            gameCanvas.pushView(p, false);
        }
        return desc;
    }

    @Override
    public final boolean isMarked(RecordData item) {
        Entity desc = EntityRegistry.instance.getEntry(item.timestamp);
        if (hiddenTypes == null || hiddenTypes.length == 0 || desc == null) return false;
        for (int i = 0; i < hiddenTypes.length; i++) {
            if (desc.getMode() == hiddenTypes[i]) return true;
        }
        return false;
    }

    private void setFooterHeight(int height) {
        this.footerHeight = height;
    }

    public final void setCoins(long coins) {
        // Stores the value on the caption item and blanks its text, then rebuilds the row so any
        // new maxSlots takes effect.
        this.flavorText.itemId = coins;
        this.flavorText.hasItem = true;
        this.flavorText.setText("");
        rebuildSlots();
    }

    public final void resetSelection() {
        flavorText.itemId = -1L;
        flavorText.setText(Strings.slotCaption);
        this.flavorText.setWidth(getInnerWidth());
        slotsPopulated = 0;
        maxSlots = 5;
        smithCost = 0;

        for (int i = 0; i < herdSlots.length; i++) {
            // Cleared before rebuildSlots runs, so no slot is carried over into the new row.
            herdSlots[i].itemId = -1L;
        }
        rebuildSlots();
        player.getInventory().clearMarks();
    }

    // ============== Private ==============

    private void rebuildSlots() {
        // Old slots are taken off the window but kept so that filled ones can be copied to the
        // same index; those beyond a smaller maxSlots are lost.
        ListItem[] spareSlots = this.herdSlots;

        if (spareSlots != null) {
            for (int i = 0; i < spareSlots.length; i++) {
                removeChild(spareSlots[i]);
            }
        }

        this.herdSlots = new ListItem[maxSlots];
        for (int i = 0; i < this.herdSlots.length; i++) {
            this.herdSlots[i] = new ListItem(-1L, 0, this, 0, gameCanvas);
            if (spareSlots != null && i < spareSlots.length && spareSlots[i].itemId != -1L) {
                this.herdSlots[i].itemId = spareSlots[i].itemId;
                this.herdSlots[i].setId(spareSlots[i].getId());
            }
            this.herdSlots[i].setY(listStartY);
            // Slots sit side by side, one pixel apart, each spaced by the first slot's width.
            this.herdSlots[i].setX(10 + i * (this.herdSlots[0].getWidth() + 1));
            this.herdSlots[i].selectable = false;
            addChild(this.herdSlots[i]);
        }
        refreshLabels();
    }

    private void refreshLabels() {
        if (tabHeaders == null) return;
        String txt;
        // The bound check uses maxSlots, so when pickLabels is set it needs at least maxSlots
        // entries.
        if (pickLabels != null && slotsPopulated - 1 >= 0 && slotsPopulated - 1 < maxSlots) {
            txt = pickLabels[slotsPopulated - 1];
        } else {
            txt = Strings.noneSelected;
        }
        this.tabHeaders[0].setText(txt);
        this.tabHeaders[1].setText(new StringBuffer().append(Strings.costPrefix).append(smithCost).append(Strings.costSuffix).toString());
    }
}
