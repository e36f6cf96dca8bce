package unnamed;

/**
 * The group warehouse: three stores (mode picks the player's slot list shown), the group funds,
 * the warehouse page and the journal shown five entries a page. The module fills the public
 * fields from GANGWAREHOUSE_GET_RES and GANG_WARE_HOUSE_JOURNAL_RES.
 */
public final class ListWindow extends BaseWindow implements Listener {
    /** Label of the funds line. */
    public static String message = Strings.gangFunds;
    private static final int ENTRIES_PER_PAGE = 5;

    private final ChatSession player;
    private final ChoiceGroup2 stores;
    private final TextPanel journal;
    private int page;
    /** The items of the store shown. */
    public ItemGrid ids;
    /** The store shown: index into the player's slot lists. */
    public int mode;
    /** The group funds. */
    public long list;
    /** The funds line. */
    public Label owner;
    /** Warehouse page and page count. */
    public int rank;
    public int screen;
    /** Journal entries and journal page count. */
    public String[] ids2;
    public int pageCount;

    public ListWindow(int mode, GameScreen display) {
        this(GameSession.instance().getPlayer(), display, (byte) mode);
    }

    public ListWindow(ChatSession player, GameScreen display, byte mode) {
        super(Strings.gangWarehouse);
        this.player = player;
        this.mode = mode;
        this.name = Strings.gangWarehouse;
        int y = CONTENT_TOP;
        this.stores = new ChoiceGroup2(1, mode, new String[] { Strings.oneWarehouse, Strings.warehouseTwo, Strings.threeWarehouses });
        this.stores.setListener(this);
        this.stores.setX(getPadding());
        this.stores.setY(y);
        this.stores.setWidth(getInnerWidth());
        addChild(this.stores);
        y += this.stores.getHeight() + 2;
        int gridHeight = getInnerHeight() / 2;
        this.ids = new ItemGrid(storeItems(), new String[0], this);
        this.ids.setX(getPadding());
        this.ids.setY(y);
        this.ids.setWidth(getInnerWidth());
        this.ids.setHeight(gridHeight);
        addChild(this.ids);
        y += this.ids.getHeight() + 2;
        this.owner = new Label(message + ":");
        this.owner.setX(getPadding());
        this.owner.setY(y);
        addChild(this.owner);
        y += this.owner.getHeight() + 2;
        this.journal = new TextPanel(getInnerWidth(), getHeight() - BOTTOM_MARGIN - y, "", 0xffffff);
        this.journal.setX(getPadding());
        this.journal.setY(y);
        addChild(this.journal);
        setSoftKey(-7, new ActionButton("", this, 55));
    }

    private AnimationSource storeItems() {
        SlotList[] lists = this.player.getSlotLists();
        return lists != null && this.mode >= 0 && this.mode < lists.length ? lists[this.mode] : null;
    }

    /** Shows the fields the module set: store items, funds and warehouse page. */
    public final void initialize() {
        this.ids.setItems(storeItems());
        this.owner.setText(new StringBuffer().append(message).append(":").append(this.list).toString());
        if (this.screen > 0) {
            setTitle(new StringBuffer().append(Strings.gangWarehouse).append(' ').append(this.rank + 1)
                    .append('/').append(this.screen).toString());
        }
        layoutChildren();
    }

    public final void resetPage() {
        this.page = 0;
    }

    public final int getPage() {
        return this.page;
    }

    /** Shows journal page p, five entries from p * 5. */
    public final void showPage(int p) {
        if (this.ids2 == null || p < 0 || (this.pageCount > 0 && p >= this.pageCount)) {
            return;
        }
        this.page = p;
        StringBuffer text = new StringBuffer();
        for (int i = p * ENTRIES_PER_PAGE; i < this.ids2.length && i < (p + 1) * ENTRIES_PER_PAGE; i++) {
            text.append(this.ids2[i]).append('\n');
        }
        text.append(p + 1).append('/').append(this.pageCount);
        this.journal.setText(text.toString());
    }

    /** Left and right turn the journal pages. */
    protected void handleKey(long keyState) {
        if ((int) (keyState >>> 32) != 1) {
            return;
        }
        int action = getGameAction((int) keyState);
        if (action == 2) {
            showPage(this.page - 1);
        } else if (action == 5) {
            showPage(this.page + 1);
        }
    }

    @Override
    public void handleCommand(Widget source) {
        if (source == this.stores) {
            this.mode = this.stores.getSelectedIndex();
            this.ids.setItems(storeItems());
        } else if (source instanceof ActionButton && ((ActionButton) source).getActionId() == 55) {
            close();
        }
    }

    // ---- the item grid's callbacks: the grid only shows the store

    @Override
    public void onAction(AnimationSource items, int index, String option, int optionIndex) {
    }

    @Override
    public boolean isMarked(RecordData cell) {
        return false;
    }

    @Override
    public String getLabel(RecordData cell) {
        return cell == null ? null : NameCache.get(cell.timestamp);
    }

    @Override
    public Object getDetails(RecordData cell) {
        return null;
    }
}
