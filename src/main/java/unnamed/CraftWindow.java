/*
 * Lays out a knapsack ItemGrid above a money bar and, as the grid's Listener, turns its per-cell
 * options into actions. The choose option sends a compound query for the cell's timestamp, and the
 * other option toggles the grid state. The close soft key first returns an info panel in state 1
 * to state 0 before it closes the window.
 */
package unnamed;

/**
 * Compounding: the equipment chosen from the knapsack grid is sent to the server, which answers
 * with the materials and rates (the item select window opens on that answer).
 */
public final class CraftWindow extends BaseWindow implements Listener {
    private GameScreen screen;
    private ItemGrid grid;

    public CraftWindow(String title, ChatSession player, int mode, GameScreen screen) {
        super(title);
        this.name = "CraftWindow";
        this.screen = screen;
        ScoreBar money = new ScoreBar(player, true, false, false);
        money.setX(getPadding());
        // The bar is anchored to the bottom margin, and the grid fills the space from CONTENT_TOP
        // down to 2 pixels above it.
        money.setY(getHeight() - BOTTOM_MARGIN - money.getHeight());
        this.grid = new ItemGrid(player.getInventory(), new String[] { Strings.choose, Strings.aw }, this);
        this.grid.setX(getPadding());
        this.grid.setY(CONTENT_TOP);
        this.grid.setWidth(getInnerWidth());
        this.grid.setHeight(money.getY() - CONTENT_TOP - 2);
        addChild(this.grid);
        addChild(money);
        setSoftKey(-7, new ActionButton("", this, 55));
        layoutChildren();
    }

    @Override
    public final void onAction(AnimationSource items, int index, String option, int optionIndex) {
        RecordData cell = items.getAnimations()[index];
        // Cells with a negative timestamp take no action. The option is matched by its label
        // string, so it must equal one of the labels passed to the grid.
        if (cell.timestamp < 0L) {
            return;
        }
        if (option.equals(Strings.aw)) {
            this.grid.toggleState();
        } else if (option.equals(Strings.choose)) {
            this.screen.pushView(Requests.buildCompoundQuery(cell.timestamp), false);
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
        if (source instanceof ActionButton) {
            int action = ((ActionButton) source).getActionId();
            // Action 55, the close soft key, sets an info panel in state 1 back to 0 and refreshes
            // the grid instead of closing; otherwise 55 or 53 closes.
            if (action == 55 && getInfoPanel().getState() == 1) {
                getInfoPanel().setState(0);
                this.grid.refreshInfo();
            } else if (action == 55 || action == 53) {
                close();
            }
        }
    }
}
