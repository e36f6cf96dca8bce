/*
 * Builds a tab selector, an item grid and a money bar, with the window as the listener of both the
 * tabs and the grid. Changing tab calls open, which swaps the grid's items and its menu options
 * together. The option picked in the grid then decides which warehouse request goes to the screen.
 */
package unnamed;

/**
 * The warehouse: one tab shows what is stored, the other the knapsack. Storing or taking moves
 * the whole stack; the server answers with the changed warehouse and knapsack.
 */
public final class StorageWindow extends BaseWindow implements Listener {
    private ChatSession player;
    private GameScreen screen;
    private ChoiceGroup2 tabs;
    private ItemGrid grid;

    public StorageWindow(ChatSession player, String title, GameScreen screen) {
        super(title);
        this.name = Strings.storageTitle;
        this.player = player;
        this.screen = screen;
        this.tabs = new ChoiceGroup2(1, 0, new String[] { Strings.storageTitle, Strings.backpack });
        this.tabs.setX(getPadding());
        this.tabs.setY(CONTENT_TOP);
        this.tabs.setWidth(getInnerWidth());
        this.tabs.setListener(this);
        addChild(this.tabs);
        int y = this.tabs.getY() + this.tabs.getHeight() + 2;
        ScoreBar money = new ScoreBar(player, true, false, false);
        money.setX(getPadding());
        // The money bar is pinned to the bottom first because the grid's height below is the gap
        // between the tabs and the bar, less two pixels.
        money.setY(getHeight() - BOTTOM_MARGIN - money.getHeight());
        this.grid = new ItemGrid(player.getStock(), new String[] { Strings.TAKE, Strings.aw }, this);
        this.grid.setX(getPadding());
        this.grid.setY(y);
        this.grid.setWidth(getInnerWidth());
        this.grid.setHeight(money.getY() - y - 2);
        addChild(this.grid);
        addChild(money);
        // The right soft key carries action 55, which handleCommand treats as back or close.
        setSoftKey(-7, new ActionButton("", this, 55));
        layoutChildren();
    }

    /** Shows the tab chosen, after the warehouse or the knapsack changed. */
    public final void open() {
        if (this.tabs.getSelectedIndex() == 0) {
            this.grid.setItems(this.player.getStock());
            // Each tab offers only its own move, TAKE for stored items and deposit for the
            // knapsack, so onAction can tell the direction from the option alone.
            this.grid.menuItems = new String[] { Strings.TAKE, Strings.aw };
        } else {
            this.grid.setItems(this.player.getInventory());
            this.grid.menuItems = new String[] { Strings.deposit, Strings.aw };
        }
        this.grid.refreshInfo();
    }

    @Override
    public final void onAction(AnimationSource items, int index, String option, int optionIndex) {
        RecordData cell = items.getAnimations()[index];
        // A negative id marks an empty slot, which has nothing to move or show.
        if (cell.timestamp < 0L) {
            return;
        }
        if (option.equals(Strings.aw)) {
            this.grid.toggleState();
        } else if (option.equals(Strings.TAKE)) {
            // Passing cell.count asks for the whole stack, never part of it.
            this.screen.pushView(Requests.buildWarehouseGetoutRequest(cell.timestamp, cell.count), false);
        } else if (option.equals(Strings.deposit)) {
            this.screen.pushView(Requests.buildWarehousePutRequest(cell.timestamp, cell.count), false);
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

    @Override
    public final Object getDetails(RecordData cell) {
        return ItemGrid.details(cell, this.screen);
    }

    @Override
    public final void handleCommand(Widget source) {
        if (source == this.tabs) {
            open();
        } else if (source instanceof ActionButton) {
            int action = ((ActionButton) source).getActionId();
            // With the info panel in detail mode (state 1), action 55 first returns it to state 0
            // and refreshes the grid, and only a second press closes. Action 53 closes at once.
            if (action == 55 && getInfoPanel().getState() == 1) {
                getInfoPanel().setState(0);
                this.grid.refreshInfo();
            } else if (action == 55 || action == 53) {
                close();
            }
        }
    }
}
