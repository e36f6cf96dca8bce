/*
 * Runs a three-tab trading window. Tab 0 lists rate entries built by setRates, tab 1 shows player
 * and limit figures through numbered labels, and tab 2 lists one page of sell items at a time,
 * fetched by sending page requests through the host screen. Key presses, soft keys and option-menu
 * choices all end in handleCommand or handleKey, which switch tabs via refreshLayout, open a trade
 * or limit dialog, or push an encoded request to the GameScreen. Incoming data arrives through
 * setLimits, setRates and setPageInfo, which store it in fields that getText, getElements and
 * paintItem read when the list and labels draw. The price and amount editor fields are shared by
 * both dialogs, so each dialog resets their text before showing them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ExchangeWindow extends BaseWindow implements ItemProvider {
    /**
     * Screen that receives every outgoing request through pushView.
     */
    private GameScreen parentHost;
    private ChoiceGroup2 tabBar;
    private Header header;
    private ItemList listPanel;
    private WidgetGroup itemContainer;
    /**
     * Set by buildTradePanel and read when action 2 submits, choosing type byte 0 for buy and 1
     * for sell.
     */
    private boolean isBuyMode;
    /**
     * Shared between the trade dialog and the limit dialog; the constructor gives both fields the
     * same constraint array.
     */
    private EditorField priceField;
    private EditorField amountField;
    /**
     * Item offset of the first entry on the current tab 2 page, not a page number; it moves in
     * steps of the list's page size.
     */
    private int pageOffset = 0;
    /**
     * Total number of sell entries reported with the last page, used to decide whether a next page
     * exists.
     */
    private int totalCount = 0;
    private SellItem[] sellItems;
    /**
     * Holds Ticket entries built from both rate arrays in setRates, filtered to those with a
     * positive endTime, or null when none remain.
     */
    private Ticket[] buyItems;
    /**
     * Text shown at the top of the trade dialog.
     */
    private String title = Messages.mf;
    private long maxBuyAmount;
    private long maxSellAmount;
    private long buyRatio;
    private long sellRatio;
    private int progress;
    /**
     * Default price for the buy-mode trade dialog: the startTime of the first sellRates pair, or
     * 10 when there is none; secondPrice does the same for buyRates and sell mode.
     */
    private long firstPrice;
    private long secondPrice;
    /**
     * Time of the last refresh request or rate update; paint sends a new request once more than
     * 10000 ms have passed on tab 0.
     */
    private long lastRefreshTime = 0;
    private String helpKey;
    /** Page label of the paged tab, centred in the footer. */
    private Label statusPanel = new Label("");

    /**
     * Builds the option-menu labels for the current tab. Tab 2 with items offers the per-item
     * entry, plus previous and next page entries only when such pages exist; tab 0 offers the two
     * trade entries; tab 1 adds the limit entry as a third. Tab 2 with an empty list yields an
     * empty array, which callers check before showing a menu. closeMenu runs first in each branch,
     * so any open dialog is dismissed before the new menu appears.
     */
    private String[] buildMenuOptions() {
        Vector options = new Vector(Config.defaultCapacity);
        if (this.tabBar.getSelectedIndex() == 2 && this.listPanel.getItemCount() > 0) {
            this.closeMenu();
            options.addElement(Messages.mr);
            if (this.pageOffset > 0) {
                options.addElement(Messages.cd);
            }
            // A next page exists while offset plus page size is below the total; e.g. offset 10,
            // page size 10, total 25 gives 20 < 25, so the entry is added.
            if (this.pageOffset + this.listPanel.getPageSize() < this.totalCount) {
                options.addElement(Messages.ce);
            }
        }
        if (this.tabBar.getSelectedIndex() == 0) {
            this.closeMenu();
            options.addElement(Messages.ms);
            options.addElement(Messages.mt);
        } else if (this.tabBar.getSelectedIndex() == 1) {
            this.closeMenu();
            options.addElement(Messages.ms);
            options.addElement(Messages.mt);
            options.addElement(Messages.mu);
        }
        String[] result = new String[options.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (String) options.elementAt(i);
        }
        return result;
    }

    /**
     * Clears the info tooltip. Then, on tab 2 with a selected item, it fills the tooltip with the
     * item name, one state line for stateCode 1, 2 or 3 (none for other codes) and the price,
     * positioned at the selected row's bounds. On tabs 0 and 1 it only clears, so calling it after
     * a tab switch removes a stale tooltip.
     */
    private void showSelectedItem() {
        this.getInfoPanel().clear();
        SellItem sellItem = null;
        if (this.tabBar.getSelectedIndex() == 2 && (sellItem = (SellItem) this.listPanel.getSelected()) != null) {
            PositionedBox bounds = this.listPanel.getItemBounds(this.listPanel.getSelectedIndex());
            Tooltip tooltip = this.getInfoPanel();
            SellItem item = sellItem;
            StringBuffer sb = new StringBuffer(100);
            sb.append(Messages.mI + item.name + "\n");
            if (item.stateCode == 1) {
                sb.append(Messages.mJ);
            }
            if (item.stateCode == 2) {
                sb.append(Messages.mK);
            }
            if (item.stateCode == 3) {
                sb.append(Messages.mL);
            }
            sb.append(Messages.mM + item.price);
            tooltip.layoutTooltip(bounds, sb.toString(), 0xFFFFFF);
        }
    }

    /**
     * Builds the buy or sell dialog: title text, an amount field prefilled with 1, a price field
     * prefilled with firstPrice or secondPrice, and a label numbered 6, which getText renders as
     * the progress percentage. Soft key -7 sends action 51 to close, and -6 sends action 2 to
     * submit. isBuyMode is set here so that action 2 knows which side to send.
     */
    private Display2 buildTradePanel(boolean isBuy) {
        this.isBuyMode = isBuy;
        BaseWindow dialog = new BaseWindow(this.isBuyMode ?
                Messages.ms :
                Messages.mt);
        WidgetGroup layout = new WidgetGroup(8, CONTENT_TOP, this
                .getInnerWidth(), this.getInnerHeight());
        TextPanel titleLabel = new TextPanel(layout.getInnerWidth() - 4, layout.getInnerHeight(), this.title, 0xFFFFFF);
        // The text takes only its lines, so the fields follow right below it.
        titleLabel.setHeight(titleLabel.getTextHeight());
        titleLabel.setY(0);
        layout.addChild(titleLabel);
        // Rows start two pixels below the title text.
        int y = 0 + (titleLabel.getHeight() + 2);
        this.priceField.setText(Long.toString(this.isBuyMode ?
                this.firstPrice :
                this.secondPrice));
        this.amountField.setText("1");
        Widget[][] rows = new Widget[2][2];
        rows[0][0] = new Label(Messages.mv);
        rows[0][1] = this.amountField;
        rows[1][0] = new Label(Messages.mw);
        rows[1][1] = this.priceField;
        for (int i = 0; i < rows.length; i++) {
            // Each field starts 5 pixels right of its label and stretches to 2 pixels short of the
            // window's inner width.
            rows[i][1].setX(rows[i][0].getWidth() + 5);
            rows[i][1].setWidth(this.getInnerWidth() - rows[i][1].getX() - 2);
            rows[i][0].setY(y);
            rows[i][1].setY(y);
            layout.addChild(rows[i][0]);
            layout.addChild(rows[i][1]);
            y += rows[i][0].getHeight() + 2;
        }
        Label gapLabel = new Label(6, false,
                null, this, this.itemContainer.getInnerWidth() - 10, Theme.fontHeight);
        gapLabel.setY(y);
        layout.addChild(gapLabel);
        y += gapLabel.getHeight() + 2;
        // Passing the total height y lets the group scroll when the content is taller than the
        // dialog.
        layout.setScrollLength(y, true);
        dialog.addChild(layout);
        dialog.setSoftKey(-7, new ActionButton("", this, 51));
        dialog.setSoftKey(-6, new ActionButton("", this, 2));
        dialog.layoutChildren();
        // Focus starts on the amount field, so typing goes straight into it.
        dialog.setFocus(this.amountField);
        return dialog;
    }

    @Override
    protected final void paint(Graphics g, Display2 display) {
        super.paint(g, display);
        long now = System.currentTimeMillis();
        if (this.tabBar.getSelectedIndex() == 0 && now - this.lastRefreshTime > 10000L) {
            this.lastRefreshTime = now;
            this.parentHost.pushView(PacketDecoder.encodeEmptyP(), false);
        }
    }

    @Override
    protected final void handleKey(long full) {
        int action = this.getGameAction((int) full);
        if (action == 6) {
            if (this.tabBar.getSelectedIndex() == 1) {
                this.itemContainer.scrollDown(this.itemContainer.getHeight() / Theme.fontHeight * Theme.fontHeight);
            }
        } else if (action == 1 && this.tabBar.getSelectedIndex() == 1) {
            this.itemContainer.scrollUp(this.itemContainer.getHeight() / Theme.fontHeight * Theme.fontHeight);
        }
        if (action == 2 || action == 5) {
            if (this.getFocused() == this.tabBar) {
                int last = this.tabBar.getSelectedIndex();
                if (action == 2) {
                    this.tabBar.selectPrevious();
                } else if (action == 5) {
                    this.tabBar.selectNext();
                }
                // Only a real change of tab rebuilds the layout.
                if (last != this.tabBar.getSelectedIndex()) {
                    this.refreshLayout();
                }
                return;
            }
            // When the list has focus but no case below matches, e.g. left on the first page of
            // tab 2, the key is consumed without reaching the base handler.
            if (this.getFocused() == this.listPanel) {
                if (this.tabBar.getSelectedIndex() == 2) {
                    if (action == 2 && this.pageOffset > 0) {
                        this.scrollPage(-1);
                        return;
                    }
                    // Uses the same next-page test as the menu, so right on the last page does
                    // nothing.
                    if (action == 5 && this.pageOffset + this.listPanel.getPageSize() < this.totalCount) {
                        this.scrollPage(1);
                        return;
                    }
                } else if (this.tabBar.getSelectedIndex() == 0 && action == 5) {
                    this.tabBar.selectNext();
                    this.refreshLayout();
                    return;
                }
            } else {
                super.handleKey(full);
                return;
            }
        } else if (action == 8) {
            if (this.getFocused() == this.listPanel && (this.tabBar.getSelectedIndex() == 0 || this.tabBar.getSelectedIndex() == 1)) {
                String[] commands = this.buildMenuOptions();
                if (commands.length > 0) {
                    this.closeMenu();
                    this.showAlert(UiUtil.createOptionsMenu(commands, 0, this, true));
                }
                return;
            }
        } else {
            super.handleKey(full);
        }
    }

    /**
     * Moves pageOffset one page back (clamped at 0) or forward, or leaves it alone for direction
     * 0. It then requests the page at the new offset with type byte 3 and shows a waiting alert
     * for 500 ms. Forward moves are not bounded here; callers check against totalCount first. E.g.
     * offset 5, page size 10, direction -1 gives -5, clamped to 0. The list is only replaced when
     * setPageInfo receives the data.
     */
    public final void scrollPage(int direction) {
        if (direction == -1) {
            this.pageOffset -= this.listPanel.getPageSize();
            if (this.pageOffset < 0) {
                this.pageOffset = 0;
            }
        } else if (direction == 1) {
            this.pageOffset += this.listPanel.getPageSize();
        }
        this.parentHost.pushView(PacketDecoder.encodeByteTwoIntsAlt((byte) 3, this.pageOffset, this.listPanel.getPageSize()), false);
        Alert2 alert;
        (alert = new Alert2(Messages.mz)).setTimeout(500);
        this.showAlert(alert);
    }

    /** Shows tab index, as choosing it on the tab bar does. */
    public final void selectTab(int index) {
        this.tabBar.setSelectedIndex(index);
        this.refreshLayout();
    }

    /**
     * Rebuilds the window's children for the selected tab. Tabs 0 and 1 place the tab bar, the
     * header and either the rate list or the figure container, focusing the third child. Tab 2
     * builds nothing here: it resets to offset 0 and requests the first page, and setPageInfo lays
     * the tab out once the page data is stored.
     */
    private void refreshLayout() {
        this.closeMenu();
        int type = this.tabBar.getSelectedIndex();
        if (type == 1) {
            this.removeAllChildren();
            this.addChild(this.tabBar);
            this.addChild(this.header);
            this.addChild(this.itemContainer);
            this.setFocusIndex(2);
            this.layoutChildren();
            this.showSelectedItem();
        } else if (type == 0) {
            this.removeAllChildren();
            this.listPanel.onOpen();
            // Tab 0 is not paged, so the paging flags that setPageInfo sets for tab 2 are cleared.
            this.listPanel.hasPrev = false;
            this.listPanel.hasNext = false;
            this.addChild(this.tabBar);
            this.addChild(this.header);
            this.addChild(this.listPanel);
            this.setFocusIndex(2);
            this.layoutChildren();
            this.showSelectedItem();
        } else if (type == 2) {
            this.pageOffset = 0;
            this.scrollPage(0);
        }

    }

    @Override
    public final void handleCommand(Widget sender) {
        if (sender == this.tabBar) {
            this.refreshLayout();
        } else if (sender == this.listPanel) {
            String[] commands = this.buildMenuOptions();
            if (commands.length > 0) {
                this.closeMenu();
                this.showAlert(UiUtil.createOptionsMenu(commands, 0, this, true));
            }
        } else if (sender instanceof ActionButton) {
            ActionButton btn;
            switch ((btn = (ActionButton) sender).getActionId()) {
                case 1:
                    String[] commands;
                    if ((commands = this.buildMenuOptions()).length > 0) {
                        this.closeMenu();
                        this.showAlert(UiUtil.createOptionsMenu(commands, 0, this, true));
                    }
                    break;
                case 2: {
                    byte type2 = (byte) (this.isBuyMode ? 0 : 1);
                    int price = UiUtil.parseIntSafe(this.priceField.getText());
                    int amount = UiUtil.parseIntSafe(this.amountField.getText());
                    // Both values must be positive; e.g. price 120 with amount 0 shows the mD
                    // alert for one second and sends nothing.
                    if (price > 0 && amount > 0) {
                        this.closeMenu();
                        this.parentHost.pushView(PacketDecoder.encodeByteTwoInts(type2, price, amount), false);
                        break;
                    } else {
                        Alert2 alert;
                        (alert = new Alert2(Messages.mD)).setTimeout(1000);
                        this.showAlert(alert);
                        return;
                    }
                }
                // Submits the limit dialog. Errors are checked in order: both values not positive,
                // price above maxBuyAmount, then amount above maxSellAmount. Otherwise each
                // positive value goes out as its own request, type 0 for price and 1 for amount.
                // So with price 0, amount 5 and maxSellAmount 10, only the amount request is sent.
                case 3: {
                    int price = UiUtil.parseIntSafe(this.priceField.getText());
                    int amount = UiUtil.parseIntSafe(this.amountField.getText());
                    String noti2 = null;
                    if (price <= 0 && amount <= 0) {
                        noti2 = Messages.mA;
                    } else if (price > this.maxBuyAmount) {
                        noti2 = Messages.mB;
                    } else if (amount > this.maxSellAmount) {
                        noti2 = Messages.mC;
                    }

                    if (noti2 != null) {
                        Alert2 alert2;
                        (alert2 = new Alert2(noti2)).setTimeout(1000);
                        this.showAlert(alert2);
                        return;
                    } else {
                        if (price > 0) {
                            this.parentHost.pushView(PacketDecoder.encodeByteInt((byte) 0, price), false);
                        }

                        if (amount > 0) {
                            this.parentHost.pushView(PacketDecoder.encodeByteInt((byte) 1, amount), false);
                        }

                        this.closeMenu();
                        return;
                    }
                }
                // Closes the open dialog if there is one, otherwise the whole window, then falls
                // through to default, which returns.
                case 51:
                case 53:
                    if (this.getDialog() != null) {
                        this.closeMenu();
                    } else {
                        this.close();
                    }
                default:
                    return;
            }
        } else if (sender instanceof ChoiceGroup2) {
            this.closeMenu();
            ChoiceGroup2 menu;
            String cmd;
            // Menu entries are identified by comparing the chosen text with the same message
            // strings that buildMenuOptions added.
            if ((cmd = (menu = (ChoiceGroup2) sender).getItemText(menu.getSelectedIndex())).equals(Messages.mr)) {
                // This entry is offered only on tab 2 with items, so a selected sell item is
                // expected here; its itemId is sent and a notice shows for one second.
                SellItem selItem = (SellItem) this.listPanel.getSelected();
                this.parentHost.pushView(PacketDecoder.encodeLongS(selItem.itemId), false);
                Alert2 sellDialog;
                (sellDialog = new Alert2(Messages.mE)).setTimeout(1000);
                this.showAlert(sellDialog);
            } else if (cmd.equals(Messages.cd)) {
                this.scrollPage(-1);
            } else if (cmd.equals(Messages.ce)) {
                this.scrollPage(1);
            } else if (cmd.equals(Messages.ms)) {
                this.showAlert(this.buildTradePanel(true));
            } else if (cmd.equals(Messages.mt)) {
                this.showAlert(this.buildTradePanel(false));
            } else if (cmd.equals(Messages.mu)) {
                // Limit dialog: a five-row grid holding labels numbered 2 and 3 (maxSellAmount and
                // maxBuyAmount in getText), then a label-and-field row each for amount and price,
                // with both fields emptied. Soft key -6 submits action 3, and -7 closes.
                BaseWindow dialog = new BaseWindow(Messages.mu);
                WidgetGroup layout = new WidgetGroup(8, CONTENT_TOP, this
                        .getInnerWidth(), this.getInnerHeight());
                layout.setLayout(new GridLayout(5, 1));
                this.priceField.setText("");
                this.amountField.setText("");
                int[] arr = new int[]{2, 3};
                for (int j = 0; j < 2; ++j) {
                    layout.addChild(new Label(arr[j], false,
                            null, this, this.itemContainer.getInnerWidth() - 2, Theme.fontHeight));
                }

                Widget[][] rows = new Widget[2][2];
                rows[0][0] = new Label(Messages.mx);
                rows[0][1] = this.amountField;
                rows[1][0] = new Label(Messages.my);
                rows[1][1] = this.priceField;
                // The fields sit at y 0 inside their own row groups; the grid positions the rows.
                this.priceField.setY(0);
                this.amountField.setY(0);

                for (int i = 0; i < rows.length; ++i) {
                    WidgetGroup row = new WidgetGroup();
                    rows[i][1].setX(rows[i][0].getWidth() + 5);
                    rows[i][1].setWidth(this.getInnerWidth() - rows[i][1].getX() - 5);
                    row.addChild(rows[i][0]);
                    row.addChild(rows[i][1]);
                    layout.addChild(row);
                }

                dialog.addChild(layout);
                dialog.setSoftKey(-6, new ActionButton("", this, 3));
                dialog.setSoftKey(-7, new ActionButton("", this, 51));
                dialog.layoutChildren();
                this.showAlert(dialog);
            }
        }

    }

    @Override
    public final String getText(Object item, int index) {
        ChatSession player = GameSession.instance().getPlayer();
        switch (index) {
            case 0:
                return Messages.ml + player.getDisplayName();
            case 1:
                return Messages.mm + player.getLevel();
            case 2:
                return Messages.mn + this.maxSellAmount;
            case 3:
                return Messages.mo + this.maxBuyAmount;
            case 4:
                return Messages.mp + this.buyRatio;
            case 5:
                return Messages.mq + this.sellRatio;
            case 6:
                // Integer division truncates, so progress 457 gives 45700 / 1000 = 45 and shows as
                // 45%.
                return Messages.mF + this.progress * 100 / 1000 + "%";
            default:
                return null;
        }
    }

    @Override
    public final Object[] getElements(Object container) {
        int type;
        if ((type = this.tabBar.getSelectedIndex()) == 0) {
            return this.buyItems;
        } else {
            return type == 2 ? this.sellItems : null;
        }
    }

    @Override
    public final boolean paintItem(Graphics g, Object item, int x, int y, int w, int h, boolean selected) {
        if (item instanceof Ticket) {
            Ticket ticket = (Ticket) item;
            // The clip is saved because it is narrowed for the value text and must be restored for
            // later drawing.
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            if (selected) {
                g.setColor(0xA08F8D);
                // The highlight starts 5 pixels left of x.
                g.fillRect(x - 5, y, w, h);
            }

            // Entries marked done by setRates (the first of each kind) draw green.
            g.setColor(ticket.done ? 0x00FF00 : 0xFFFFFF);
            int textY = y + (h - Theme.fontHeight) / 2;
            String kindName = ticket.kind == 0 ? Messages.mG : Messages.mH;
            g.drawString(kindName, x, textY, 20);
            String startText = Long.toString(ticket.startTime);
            String endText = Long.toString(ticket.endTime);
            Font font = g.getFont();
            int textX = x + (font.stringWidth(kindName) + 5);
            int labelGap = (w - textX - 5) / 2;
            // Clipping from textX keeps the value text off the kind label.
            g.setClip(textX, clipY, x + w - textX, clipHeight);
            if (font.stringWidth(startText) < labelGap && font.stringWidth(endText) < labelGap) {
                g.drawString(startText, textX + labelGap, textY, 24);
                g.drawString(endText, textX + labelGap + labelGap, textY, 24);
            } else {
                String timeRange = startText + "  " + endText;
                if (selected) {
                    // The scroll state lives in ticket.priority and is passed back each frame, so
                    // the scroll continues where it left off.
                    ticket.priority = TextRenderer.drawScrollingCached(g, timeRange, textX, textY, labelGap + labelGap, Theme.fontHeight, 20, ticket.priority);
                } else {
                    g.drawString(timeRange, textX, textY, 20);
                }
            }

            g.setClip(clipX, clipY, clipWidth, clipHeight);
            return true;
        }

        if (item instanceof SellItem) {
            ((SellItem) item).draw(g, x, y, w, h, selected);
            return true;
        }

        return false;
    }

    @Override
    public final void onResult(SelectableList source, Vector selection) {
        if (source == this.listPanel) {
            this.showSelectedItem();
        }

    }

    /**
     * Stacks the tab bar and header down from CONTENT_TOP, then sizes the list to the rest of the
     * window minus 8-pixel margins and the footer. The figure container takes the list's exact
     * bounds, so the tabs can swap one for the other in place. Only the tab bar and list are added
     * here; refreshLayout and setPageInfo add the header later.
     */
    public ExchangeWindow(GameScreen gs) {
        super(Messages.mg);
        this.name = Messages.mg;
        this.helpKey = "YuanbaoExchangeWindow:ybjys";
        this.parentHost = gs;
        int sy = CONTENT_TOP;
        this.tabBar = new ChoiceGroup2(1, 0, new String[]{Messages.mh, Messages.mi, Messages.fb});
        this.tabBar.setX(8);
        this.tabBar.setY(sy);
        this.tabBar.setWidth(this.getInnerWidth());
        this.tabBar.setWrapAround(true);
        this.tabBar.setListener(this);
        sy += this.tabBar.getHeight();
        this.header = new Header(sy, this.getWidth());
        sy += this.header.getHeight();
        this.listPanel = new ItemList(8, sy, this
                .getWidth() - 8 - 8, this.getHeight() - sy - 8 - FOOTER_HEIGHT, this);
        this.listPanel.setActionListener(this);
        this.listPanel.setItemSource(this);
        this.listPanel.setSelectionListener(this);
        this.listPanel.setActionListener(this);
        this.listPanel.setItems(new String[]{Messages.dt, Messages.mj, Messages.mk});
        this.setTitle("");
        this.addChild(this.tabBar);
        this.addChild(this.listPanel);
        this.itemContainer = new WidgetGroup(this.listPanel.getX(), this.listPanel.getY(), this.listPanel.getWidth(), this.listPanel.getHeight());
        this.itemContainer.setLayout(new GridLayout(7, 1));

        // Labels numbered 0 to 5 fill a seven-row grid, matching the cases in getText.
        for (int i = 0; i <= 5; ++i) {
            Label label;
            (label = new Label(i, false, null,
                    this, this.itemContainer.getInnerWidth() - 10,
                    Theme.fontHeight)).centerAt(label.getWidth() / 2,
                    label.getHeight() / 2);
            this.itemContainer.addChild(label);
        }

        this.priceField = new EditorField("", 9, gs);
        this.amountField = new EditorField("", 9, gs);
        int[] constraints = new int[]{2};
        this.priceField.setConstraints(constraints);
        this.amountField.setConstraints(constraints);
        // Soft key -7 closes (action 51), and -6 opens the option menu (action 1).
        this.setSoftKey(-7, new ActionButton("", this, 51));
        this.setSoftKey(-6, new ActionButton("", this, 1));
        this.setFocusIndex(2);
    }

    /**
     * Stores the limits that the limit dialog checks and the figures that tab 1 shows; the
     * argument order puts sellR before buyR.
     */
    public final void setLimits(long maxBuy, long maxSell, long sellR, long buyR) {
        this.maxBuyAmount = maxBuy;
        this.maxSellAmount = maxSell;
        this.sellRatio = sellR;
        this.buyRatio = buyR;
    }

    /**
     * Each array holds start/end pairs, and an odd trailing value is ignored. sellRates pairs
     * become kind 0 entries stored in reverse order at the front, and buyRates pairs become kind 1
     * entries in order behind them, so both first pairs meet in the middle and are marked done.
     * E.g. sellRates {a,b,c,d} and buyRates {e,f} give [(c,d),(a,b),(e,f)], with (a,b) and (e,f)
     * done. Their start values become the default trade prices before entries with endTime 0 or
     * less are dropped.
     */
    public final void setRates(int progress, long[] buyRates, long[] sellRates) {
        this.progress = progress;
        int pos = sellRates.length / 2;
        int neg = buyRates.length / 2;
        this.buyItems = new Ticket[pos + neg];

        int i;
        for (i = 0; i < pos; ++i) {
            this.buyItems[pos - 1 - i] = new Ticket(sellRates[i << 1], sellRates[(i << 1) + 1], (byte) 0);
        }

        if (pos > 0) {
            this.buyItems[pos - 1].done = true;
            this.firstPrice = this.buyItems[pos - 1].startTime;
        } else {
            this.firstPrice = 10L;
        }

        for (i = 0; i < neg; ++i) {
            this.buyItems[pos + i] = new Ticket(buyRates[i << 1], buyRates[(i << 1) + 1], (byte) 1);
        }

        if (neg > 0) {
            this.buyItems[pos + 0].done = true;
            this.secondPrice = this.buyItems[pos + 0].startTime;
        } else {
            this.secondPrice = 10L;
        }

        Vector temp = new Vector(Config.defaultCapacity);

        for (i = 0; i < this.buyItems.length; ++i) {
            if (this.buyItems[i].endTime > 0L) {
                temp.addElement(this.buyItems[i]);
            }
        }

        // An empty result becomes null, which getElements passes on to the list.
        if (temp.size() > 0) {
            this.buyItems = new Ticket[temp.size()];
            temp.copyInto(this.buyItems);
        } else {
            this.buyItems = null;
        }

        if (this.tabBar.getSelectedIndex() == 0) {
            this.listPanel.onOpen();
        }

        // Resetting the timer delays the next poll in paint by 10 seconds.
        this.lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Stores a page of sell items received at an item offset and builds the page label as
     * current/total pages. Current is offset / pageSize + 1; total is the item count divided by
     * pageSize rounded up, never below current. E.g. offset 20, size 10, total 25 gives 3/3 with
     * hasPrev true and hasNext false; a total of 0 gives 1/1. The children are rebuilt only while
     * tab 2 is shown, with the page label added and focus on the list only if the page has items.
     */
    public final void setPageInfo(int page, int total, SellItem[] items) {
        this.pageOffset = page;
        this.totalCount = total;
        this.sellItems = items;
        int pageSize = this.listPanel.getPageSize();
        int current = this.pageOffset / pageSize + 1;
        int maxPage = this.totalCount / pageSize;
        if (maxPage * pageSize < this.totalCount) {
            ++maxPage;
        }

        if (maxPage < current) {
            maxPage = current;
        }

        this.setPageLabel(current + "/" + maxPage);
        this.listPanel.hasPrev = current > 1;
        this.listPanel.hasNext = current < maxPage;
        if (this.tabBar.getSelectedIndex() == 2) {
            this.removeAllChildren();
            this.listPanel.onOpen();
            this.addChild(this.tabBar);
            this.addChild(this.header);
            this.addChild(this.listPanel);
            this.addChild(statusPanel);
            this.setFocusIndex(this.sellItems != null && this.sellItems.length > 0 ?
                    2 :
                    -1);
            this.layoutChildren();
            this.showSelectedItem();
        }
    }

    /**
     * Centres the label horizontally and within the footer band; e.g. width 240 and label width 30
     * put it at x 105.
     */
    private void setPageLabel(String text) {
        this.statusPanel.setText(text);
        this.statusPanel.setX((this.getWidth() - this.statusPanel.getWidth()) >> 1);
        this.statusPanel.setY(this.getHeight() - FOOTER_HEIGHT + ((FOOTER_HEIGHT - this.statusPanel.getHeight()) >> 1));
    }
}
