/*
 * Lays the window out top to bottom as the target row, the socket rows, the knapsack grid and the
 * money bar, and serves as the grid's listener. targetId and gems hold what setInlay last
 * received; until then targetId is -1 and gems is empty, so choosing insert only shows the kV
 * prompt. Both the grid's options and taps on socket rows become requests from Requests that are
 * pushed on the screen, and the socket rows change only when setInlay is called again.
 */
package unnamed;

/**
 * Gem inlay: an equipment chosen from the knapsack grid is asked for its sockets; the answer
 * (setInlay) shows one row per socket with its gem and description. A gem chosen from the grid
 * goes into the first empty socket; choosing a filled socket takes its gem out.
 */
public final class InlayWindow extends BaseWindow implements Listener {
    private ChatSession player;
    private GameScreen screen;
    private ListItem target;
    private WidgetGroup socketRows;
    private ItemGrid grid;
    /**
     * -1 while no equipment has been chosen; in gems, -1 likewise marks an empty socket.
     */
    private long targetId = -1L;
    private long[] gems = new long[0];

    public InlayWindow(ChatSession player, String title, GameScreen screen) {
        super(title);
        this.name = Strings.INLAY_KEY;
        this.player = player;
        this.screen = screen;
        int y = CONTENT_TOP;
        this.target = new ListItem(-1L, 0, this, 0, screen);
        this.target.setX(getPadding());
        this.target.setY(y);
        this.target.setText(Strings.kV);
        this.target.setSelectable(false);
        addChild(this.target);
        y += this.target.getHeight();
        addChild(new Header(y, getWidth()));
        y += 6;
        // The socket group is sized for two rows of socket items.
        this.socketRows = new WidgetGroup(getPadding(), y, getInnerWidth(), (Theme.minRowHeight + 2) * 2);
        addChild(this.socketRows);
        y += this.socketRows.getHeight();
        addChild(new Header(y, getWidth()));
        y += 6;
        ScoreBar money = new ScoreBar(player, true, false, false);
        money.setX(getPadding());
        money.setY(getHeight() - BOTTOM_MARGIN - money.getHeight());
        this.grid = new ItemGrid(player.getInventory(), new String[] { Strings.choose, Strings.insert, Strings.aw }, this);
        this.grid.setX(getPadding());
        this.grid.setY(y);
        this.grid.setWidth(getInnerWidth());
        // The grid takes the height left between the second header and the money bar, which sits
        // on the bottom margin.
        this.grid.setHeight(money.getY() - y - 2);
        addChild(this.grid);
        addChild(money);
        setSoftKey(-7, new ActionButton("", this, 55));
        layoutChildren();
    }

    /** The sockets of the target: count sockets, gems[i] (or -1) and their descriptions. */
    public final void setInlay(long targetId, byte count, long[] gems, String[] descriptions) {
        this.targetId = targetId;
        this.gems = new long[count];
        this.target.itemId = targetId;
        this.target.hasItem = targetId >= 0L;
        Entity entity = EntityRegistry.instance.getEntry(targetId);
        this.target.setText(entity == null ? "" : entity.getDisplayName());
        this.socketRows.removeAllChildren();
        int x = 0;
        int y = 0;
        for (int i = 0; i < count; i++) {
            // Sockets past the end of gems count as empty, and a missing description falls back to
            // Strings.gems.
            this.gems[i] = i < gems.length ? gems[i] : -1L;
            ListItem row = new ListItem(this.gems[i], 0, this, i, this.screen);
            row.setText(i < descriptions.length ? descriptions[i] : Strings.gems);
            // Rows flow left to right and wrap. The x > 0 check keeps a row wider than the group
            // on its own line at x 0. For example, with width 100 and rows 40 wide, rows go at x
            // 0, then 42, and then 84 + 40 > 100 wraps to the next line.
            if (x > 0 && x + row.getWidth() > this.socketRows.getWidth()) {
                x = 0;
                y += row.getHeight();
            }
            row.setX(x);
            row.setY(y);
            x += row.getWidth() + 2;
            this.socketRows.addChild(row);
        }
        layoutChildren();
    }

    @Override
    public final void onAction(AnimationSource items, int index, String option, int optionIndex) {
        RecordData cell = items.getAnimations()[index];
        // A negative timestamp marks a cell with no item, so there is nothing to act on.
        if (cell.timestamp < 0L) {
            return;
        }
        if (option.equals(Strings.aw)) {
            this.grid.toggleState();
        } else if (option.equals(Strings.choose)) {
            this.screen.pushView(Requests.buildInlayQuery(cell.timestamp), false);
        } else if (option.equals(Strings.insert)) {
            int socket = -1;
            // The first empty socket wins: gems {5, -1, -1} gives socket 1.
            for (int i = 0; i < this.gems.length && socket < 0; i++) {
                if (this.gems[i] < 0L) {
                    socket = i;
                }
            }
            // A missing target is checked before full sockets, so the prompt to choose equipment
            // comes first.
            if (this.targetId < 0L) {
                showMessage(Strings.kV);
            } else if (socket < 0) {
                showMessage(Strings.noFreeSocket);
            } else {
                // Mode 0 puts the gem in; handleCommand sends mode 1 to take one out.
                this.screen.pushView(Requests.buildInlayRequest(this.targetId, (byte) 0, cell.timestamp, socket), false);
            }
        }
    }

    @Override
    public final boolean isMarked(RecordData cell) {
        return cell.timestamp == this.targetId && this.targetId >= 0L;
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
        if (source instanceof ListItem && source.getParent() == this.socketRows) {
            // getId is read as the socket index, the i that setInlay passed when it made the row;
            // tapping an empty socket does nothing.
            int socket = ((ListItem) source).getId();
            if (socket < this.gems.length && this.gems[socket] >= 0L) {
                this.screen.pushView(Requests.buildInlayRequest(this.targetId, (byte) 1, this.gems[socket], socket), false);
            }
        } else if (source instanceof ActionButton) {
            int action = ((ActionButton) source).getActionId();
            // While the info panel is in state 1, the back key (action 55) only returns it to
            // state 0 and refreshes the grid; the next press closes the window.
            if (action == 55 && getInfoPanel().getState() == 1) {
                getInfoPanel().setState(0);
                this.grid.refreshInfo();
            } else if (action == 55 || action == 53) {
                close();
            }
        }
    }
}
