/*
 * Runs a window in which an item is chosen from an ItemGrid, select then switches to filling a row
 * of slots with matching items, and the buttons submit them. Choosing an item sends a request
 * through the parent GameScreen and marks its record pending; after select, only items named
 * selectedName stay unmarked and the grid menu offers adding. Adding fills slots up to the smaller
 * of maxSlots and the count held, and the buttons send the chosen id, slot count and index as
 * encoded requests. clearSelection undoes the pending state and rebuilds the slot row.
 */
package unnamed;

import java.util.Vector;

public final class ResourceWindow extends BaseWindow implements Listener {
    private GameScreen parent;
    private ItemGrid list = null;
    private ChatSession game;
    private ListItem header;
    private ListItem[] slots;
    public String[] labels;
    /**
     * ListItems created by select for entries of pageIds, drawn in the list label's row and
     * removed before a new choice.
     */
    private Vector extraSlots = new Vector(Config.defaultCapacity);
    private Label listLabel;
    private Label statusLabel;
    private int slotsTop = 0;
    public int pageNumber = 0;
    public String selectedName = Messages.defaultItemName;
    public int maxSlots = 1;
    /**
     * Number of slots holding an item id, kept no larger than available or maxSlots.
     */
    private int filled = 0;
    /**
     * How many items named selectedName the source holds, set by refreshCount.
     */
    private int available = 0;
    public long[] pageIds;
    public int total;
    /**
     * Index of the record marked dirty while a choice request is outstanding; -1 when none.
     */
    private int pendingSlot = -1;
    private long selectedId = 0L;
    private int selectedIndex = 0;
    /**
     * 0 until select accepts an UnlockCondition, then 1; isMarked reads it.
     */
    private int selectMode = 0;
    private WidgetGroup panel;

    public ResourceWindow(ChatSession game, String title, GameScreen parent) {
        super(title);
        this.game = game;
        this.parent = parent;
        setTitle(title);
        this.title = title;
        name = "StilettoWindow";
        ScoreBar scoreBar;
        (scoreBar = new ScoreBar(game, true, false, false)).setX(8);
        setFocusIndex(0);
        scoreBar.setY(parent.getHeight() - 8 - CONTENT_TOP - scoreBar.getHeight());
        int top = BaseWindow.CONTENT_TOP;
        this.header = new ListItem(-1L, 0, this, 0, parent);
        // The panel stops just above the score bar, which sits at the bottom of the window.
        this.panel = new WidgetGroup(8, top, getInnerWidth(), getInnerHeight() - scoreBar.getHeight() - 2);
        this.header.setY(0);
        this.header.setX(0);
        this.header.setText(Messages.headerPlaceholder);
        this.header.focusable = false;
        this.panel.addChild(this.header);
        int rowY = this.header.getHeight();
        this.panel.addChild(new Header(rowY, getWidth()));
        top = rowY + 10;
        this.listLabel = new Label(Messages.emptyListText);
        this.listLabel.setY(top);
        this.listLabel.setX(40);
        this.panel.addChild(this.listLabel);
        rowY = top + this.header.getHeight();
        // slotsTop has to be set before rebuildSlots, which places every slot at that y; maxSlots
        // is still 1 here, so slots[0] exists for the next step.
        this.slotsTop = rowY;
        this.rebuildSlots();
        rowY += this.slots[0].getHeight();
        this.statusLabel = new Label(Messages.statusInitial);
        this.statusLabel.setY(rowY);
        this.statusLabel.setX(8);
        this.panel.addChild(this.statusLabel);
        ActionButton secondButton = new ActionButton(Messages.alternateButtonText, this, 1);
        ActionButton submitButton;
        (submitButton = new ActionButton(Messages.submitButtonText, this, 0)).setY(0);
        submitButton.setX(10);
        secondButton.setY(0);
        secondButton.setX(submitButton.getX() + submitButton.getWidth() + 20);
        int buttonsLeft = this.statusLabel.getX() + this.statusLabel.getWidth();
        WidgetGroup buttons;
        (buttons = new WidgetGroup(buttonsLeft + 10, rowY, getInnerWidth() - buttonsLeft - 20, submitButton.getHeight())).addChild(submitButton);
        buttons.addChild(secondButton);
        this.panel.addChild(buttons);
        top = rowY + buttons.getHeight();
        this.panel.addChild(new Header(top, getWidth()));
        top += 8;
        String[] emptyActions = new String[]{Messages.toggleAction};
        String[] itemActions = new String[]{Messages.selectAction, Messages.toggleAction};
        String[] otherActions = new String[]{Messages.toggleAction};
        this.list = new ItemGrid(game.getSource(), emptyActions, itemActions, otherActions, this, null);
        this.list.setX(0);
        this.list.setY(top);
        this.list.setWidth(this.getInnerWidth());
        this.list.setHeight(this.panel.getInnerHeight() - top - 2);
        // Lists shorter than three rows are given a three-row height.
        if (this.list.getRows() < 3) {
            this.list.setRowsHeight(3);
        }

        this.panel.addChild(this.list);
        // Scrolling covers the panel down to the list's bottom edge.
        this.panel.setScrollLength(this.list.getY() + this.list.getHeight(), true);
        this.addChild(this.panel);
        this.addChild(scoreBar);
        // The soft key carries action 55, handled in handleCommand.
        this.setSoftKey(-7, new ActionButton("", this, 55));
        this.layoutChildren();
    }

    @Override
    public final void handleCommand(Widget source) {
        if (source instanceof ActionButton) {
            switch(((ActionButton)source).getActionId()) {
            case 0:
                // Submitting needs at least one filled slot and a nonzero total; otherwise an
                // alert is shown and nothing is sent.
                if (this.filled == 0) {
                    this.addChild(new Alert2(Messages.missingItemsPrefix + this.selectedName, true));
                } else if (this.total == 0) {
                    this.addChild(new Alert2(Messages.nothingAvailableText, true));
                } else {
                    // The request carries the selected id, code 1, the number of filled slots and
                    // the index given to select.
                    this.parent.pushView(PacketDecoder.encodeLongByteTwoInts(this.selectedId, (byte)1, this.filled, this.selectedIndex), false);
                }
                break;
            case 1:
                this.parent.pushView(PacketDecoder.encodeLongByteTwoInts(this.selectedId, (byte)2, 0, this.selectedIndex), false);
                break;
            case 2:
                this.parent.pushView(PacketDecoder.encodeLongByteTwoInts(this.selectedId, (byte)3, 0, this.selectedIndex), false);
                this.clearSelection(); // the reply finds the window closed: unmark the item now
                this.close();
                break;
            case 53:
                this.close();
                return;
            case 55:
                // The soft key first backs out of an info panel in state 1; only otherwise does it
                // drop the extra slots, undo the selection and close.
                if (this.getInfoPanel().getState() == 1) {
                    this.getInfoPanel().setState(0);
                    this.list.refreshInfo();
                    return;
                }

                this.extraSlots.removeAllElements();
                this.clearSelection();
                this.close();
            }
        }

    }

    @Override
    public final void onAction(AnimationSource source, int index, String action, int column) {
        RecordData[] records = source.getAnimations();
        Entity entity;
        // Records whose timestamp has no registry entry are ignored for every action.
        if ((entity = EntityRegistry.instance.getEntry(records[index].timestamp)) == null) {
            return;
        }

        if (action.equals(Messages.selectAction)) {
            // A new choice first removes the previous page's widgets and undoes any pending
            // choice; clearSelection must run before pendingSlot takes the new index, or it would
            // reset the new one.
            for(int i = 0; i < this.extraSlots.size(); ++i) {
                this.panel.removeChildAt(this.panel.indexOfChild((ListItem)this.extraSlots.elementAt(i)));
            }

            this.extraSlots.removeAllElements();
            this.clearSelection();
            this.filled = 0;
            this.statusLabel.setText(Messages.statusInitial);
            this.pendingSlot = index;
            records[index].dirty = true;
            // The request uses code 0 and the clicked record's index; the record stays dirty until
            // clearSelection.
            this.parent.pushView(PacketDecoder.encodeLongByteTwoInts(entity.getId(), (byte)0, 0, index), false);
        } else if (action.equals(Messages.toggleAction)) {
            this.list.toggleState();
        } else if (action.equals(Messages.addAction)) {
            if (entity.getName().equals(this.selectedName)) {
                // Example: with maxSlots 3 and 5 held, the first add stores the id in slots[0],
                // filled becomes 1 and the last slot shows labels[0]; a fourth add hits the
                // slots-full alert.
                if (this.filled < this.available) {
                    if (this.filled < this.maxSlots) {
                        this.slots[this.filled].itemId = entity.getId();
                        ++this.filled;
                        if (this.labels != null && this.filled - 1 >= 0 && this.filled - 1 < this.maxSlots) {
                            this.slots[this.slots.length - 1].setText(this.labels[this.filled - 1]);
                        }
                    } else {
                        this.addChild(new Alert2(Messages.slotsFullText, true));
                    }
                } else {
                    this.addChild(new Alert2(Messages.notEnoughItemsText, true));
                }
            } else {
                this.addChild(new Alert2(Messages.wrongItemText, true));
            }
        }

    }

    @Override
    public final String getLabel(RecordData record) {
        return null;
    }

    @Override
    public final Object getDetails(RecordData record) {
        Entity entity;
        if ((entity = EntityRegistry.instance.getEntry(record.timestamp)) != null && record.timestamp != -1L) {
            // Ask the server for details of entities that have nothing cached yet
            if (Tooltip.renderCache.get(entity) == null) {
                this.parent.pushView(PacketDecoder.encodeInfoRequest(entity.getId()), false);
            }

            return entity;
        } else {
            return null;
        }
    }

    @Override
    public final boolean isMarked(RecordData record) {
        Entity entity = EntityRegistry.instance.getEntry(record.timestamp);
        // In mode 0 everything but UnlockCondition entries is marked, including records with no
        // registry entry.
        if (this.selectMode == 0) {
            return !(entity instanceof UnlockCondition);
        } else if (entity instanceof UnlockCondition) {
            return false;
        } else {
            // In mode 1 only entries named selectedName stay unmarked, besides UnlockCondition
            // entries.
            return entity == null || !entity.getName().equals(this.selectedName);
        }
    }

    public final void refreshCount() {
        this.available = this.game.getSource().getCount(this.selectedName);
        // When the held count drops below the filled count the surplus slots lose their ids: with
        // 3 filled and 1 held, slots 1 onward are cleared and filled becomes 1.
        if (this.available < this.filled) {
            this.filled = this.available;

            for(int i = this.filled; i < this.slots.length; ++i) {
                this.slots[i].itemId = -1L;
            }

            if (this.slots.length > 0) {
                this.slots[this.slots.length - 1].setText("");
            }
        }

    }

    /**
     * Reads total, pageNumber and pageIds from the public fields, so callers assign those first.
     */
    public final void select(long id, int index) {
        Entity entity;
        // Ids that are not UnlockCondition entries leave the window unchanged.
        if ((entity = EntityRegistry.instance.getEntry(id)) != null && entity instanceof UnlockCondition) {
            this.selectMode = 1;
            this.selectedId = id;
            this.selectedIndex = index;
            this.header.itemId = id;
            this.header.setText(entity.getDisplayName() + Messages.totalPrefix + this.total + Messages.totalSuffix);
            if (this.slots.length > 0 && this.slots[0].itemId == -1L) {
                this.slots[this.slots.length - 1].setText(Messages.lastSlotText);
            }

            this.statusLabel.setText(Messages.pagePrefix + this.pageNumber + Messages.pageSuffix);
            if (this.pageIds != null && this.pageIds.length > 0) {
                this.listLabel.setVisible(false);
                if (this.pageIds.length > this.extraSlots.size()) {
                    // The bound works out to pageIds.length even as extraSlots grows, so only ids
                    // past those already shown get new items, spaced minRowHeight + 3 apart.
                    for(int slot = this.extraSlots.size(); slot < this.extraSlots.size() + this.pageIds.length - this.extraSlots.size(); ++slot) {
                        ListItem item;
                        (item = new ListItem(this.pageIds[slot], 0, this, 0, this.parent)).setY(this.listLabel.getY());
                        item.setX(slot * (Theme.minRowHeight + 3));
                        this.panel.addChild(item);
                        item.focusable = false;
                        this.extraSlots.addElement(item);
                    }
                }
            } else {
                this.listLabel.setVisible(true);

                for(int i = 0; i < this.extraSlots.size(); ++i) {
                    this.panel.removeChild((Widget)this.extraSlots.elementAt(i));
                }

                this.extraSlots.removeAllElements();
            }

            // Recounts held items so filled slots never exceed them, then switches the grid menu
            // to adding.
            this.refreshCount();
            this.list.menuItems = new String[]{Messages.addAction, Messages.toggleAction};
        }

    }

    public final void clearSelection() {
        // Does nothing unless a choice is pending, so a second call in a row has no effect.
        if (this.pendingSlot != -1) {
            RecordData[] records = this.game.getSource().getAnimations();
            if (this.pendingSlot >= 0 && this.pendingSlot < records.length && records[this.pendingSlot] != null) {
                records[this.pendingSlot].dirty = false;
            }

            this.pendingSlot = -1;
            this.header.itemId = -1L;

            for(int i = 0; i < this.slots.length; ++i) {
                this.slots[i].itemId = -1L;
            }

            if (this.slots.length > 0) {
                this.slots[this.slots.length - 1].setText(Messages.lastSlotText);
            }

            this.header.setText(Messages.headerPlaceholder);
            // Recreates the slot row so it reflects the current maxSlots.
            this.rebuildSlots();
        }

    }

    public final void rebuildSlots() {
        int i;
        // Old slot widgets leave the panel before the array is replaced, so repeated rebuilds do
        // not stack slots.
        if (this.slots != null) {
            for(i = 0; i < this.slots.length; ++i) {
                this.panel.removeChild(this.slots[i]);
                this.slots[i] = null;
            }
        }

        this.slots = new ListItem[this.maxSlots];

        for(i = 0; i < this.slots.length; ++i) {
            this.slots[i] = new ListItem(-1L, 0, this, 0, this.parent);
            this.slots[i].setY(this.slotsTop);
            this.slots[i].focusable = false;
            if (i == this.slots.length - 1) {
                this.slots[i].setText(Messages.lastSlotText);
            }

            // Slots sit in one row, each offset by the first slot's width plus 3; only the last
            // carries lastSlotText.
            this.slots[i].setX(i * (this.slots[0].getWidth() + 3));
            this.panel.addChild(this.slots[i]);
        }

    }
}
