package unnamed;

/**
 * The player's knapsack as an item grid. Mode 0 uses, equips or discards items; mode 1 puts
 * the chosen item in the quick slot of the ActionPanel set as listener; mode 2 puts it in the
 * chat message being written (the listener, the chat window, inserts its tag); mode 3 offers it
 * for auction (the listener, the auction window, opens its sell form). Modes 2 and 3 report the
 * choice as command 501 to listener.
 */
public final class KnapsackWindow extends BaseWindow implements Listener {
    public CommandListener2 listener;
    private ChatSession player;
    private GameScreen screen;
    private int mode;
    private ItemGrid grid;
    private ActionPanel slotPanel;
    private boolean changed;
    private int pendingSlot = -1;

    public KnapsackWindow(ChatSession player, String title, int mode, GameScreen screen) {
        super(title);
        this.name = "KnapsackWindow";
        this.player = player;
        this.screen = screen;
        this.mode = mode;
        String[] actions = mode == 0
                ? new String[] { Strings.anchorOption, Strings.hiddenForKindOption, Strings.discard, Strings.aw }
                : new String[] { Strings.choose, Strings.aw };
        ScoreBar money = new ScoreBar(player, true, false, false);
        money.setX(getPadding());
        money.setY(getHeight() - BOTTOM_MARGIN - money.getHeight());
        this.grid = new ItemGrid(player.getInventory(), actions, this);
        this.grid.setX(getPadding());
        this.grid.setY(CONTENT_TOP);
        this.grid.setWidth(getInnerWidth());
        this.grid.setHeight(money.getY() - CONTENT_TOP - 2);
        addChild(this.grid);
        addChild(money);
        setSoftKey(-7, new ActionButton("", this, 55));
        layoutChildren();
    }

    /** Any call marks the quick slots as edited, so a choice in mode 1 is saved. */
    public final void markChanged(boolean changed) {
        this.changed = true;
    }

    /** The quick slot that mode 1 fills. */
    public final void setListener(ActionPanel panel) {
        this.slotPanel = panel;
    }

    @Override
    public final void onAction(AnimationSource items, int index, String option, int optionIndex) {
        RecordData cell = items.getAnimations()[index];
        Entity entity = EntityRegistry.instance.getEntry(cell.timestamp);
        if (entity == null) {
            return;
        }
        if (option.equals(Strings.aw)) {
            this.grid.toggleState();
            return;
        }
        switch (this.mode) {
        case 0:
            if (option.equals(Strings.discard)) {
                this.pendingSlot = index;
                Alert2 alert = new Alert2(Strings.discardConfirm, 2);
                alert.addButton(new ActionButton(Strings.confirm, this, 61));
                alert.addButton(new ActionButton(Strings.cancel, this, -1));
                showAlert(alert);
            } else {
                // Using and equipping are the same request: the server acts by the item's kind.
                this.player.sendUseItem((byte) 0, (short) index, System.currentTimeMillis());
            }
            break;
        case 1:
            if (this.slotPanel != null && entity instanceof Unit) {
                this.slotPanel.setCurrentSlot(new TileMarker((Unit) entity));
                QuickSlots.INSTANCE.saveIfNeeded(this.changed);
                this.slotPanel.refreshInfo();
                close();
            }
            break;
        case 2:
            GameState.instance().getDraft().getTagOne().setTimestamp(entity.getId());
            GameState.instance().getDraft().getTagOne().setName(entity.getDisplayName());
            close();
            report();
            break;
        case 3:
            AuctionWindow.entity = entity;
            AuctionWindow.record = cell;
            AuctionWindow.level = index;
            close();
            report();
            break;
        default:
            break;
        }
    }

    private void report() {
        if (this.listener != null) {
            this.listener.handleCommand(new ActionButton("", this.listener, 501));
        }
    }

    @Override
    public final boolean isMarked(RecordData cell) {
        return cell.dirty;
    }

    @Override
    public final String getLabel(RecordData cell) {
        return null;
    }

    /** The item; its details are asked for once. */
    @Override
    public final Object getDetails(RecordData cell) {
        return ItemGrid.details(cell, this.screen);
    }

    @Override
    public final void handleCommand(Widget source) {
        if (source instanceof ActionButton) {
            switch (((ActionButton) source).getActionId()) {
            case 61: {
                RecordData[] cells = this.player.getInventory().getAnimations();
                if (this.pendingSlot >= 0 && this.pendingSlot < cells.length && cells[this.pendingSlot].timestamp >= 0L) {
                    this.screen.pushView(PacketDecoder.buildPacket254(this.pendingSlot, (byte) 0, cells[this.pendingSlot].timestamp), false);
                }
                this.pendingSlot = -1;
                break;
            }
            case 53:
                close();
                break;
            case 55:
                // Leaves detail mode first, then closes.
                if (getInfoPanel().getState() == 1) {
                    getInfoPanel().setState(0);
                    this.grid.refreshInfo();
                } else {
                    close();
                }
                break;
            default:
                break;
            }
        }
    }
}
