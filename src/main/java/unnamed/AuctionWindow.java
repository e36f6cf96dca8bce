/*
 * Runs the auction screen: a paged list of AuctionEntry rows, with an options menu, a filter form,
 * a bid form and a sell form stacked over it. Every query goes through refresh, which turns the
 * tab, filter indexes, sort mode and pendingPage into a packet via PacketDecoder and hands it to
 * the GameScreen. Results come in through setEntries, which commits the page and reselects the
 * previously selected auction. Filter indexes point into the static lookup tables; while itemIds
 * is null the constructor asks for a status packet and the filter entry does nothing. The forms
 * borrow headerBar, and returnToList puts it back.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class AuctionWindow extends BaseWindow {
	private ItemList itemList;
	private GameScreen controller;
	/**
	 * Sale fee shown in the sell form; every setEntries call replaces it.
	 */
	private int feePercent = 5;
	/**
	 * Page count and the index of the page shown; both change only in setEntries.
	 */
	private int pageCount = 1;
	private int pageIndex = 0;
	/**
	 * 0 lists all auctions, 1 the player's sales and 2 the player's bids. refresh turns 1 and 2
	 * into seller and bidder ids.
	 */
	private int tabIndex = 0;
	/**
	 * Reused as the sale quantity in the sell form and as the bid amount in the bid form.
	 */
	private EditorField quantityField;
	private EditorField priceField;
	private EditorField countField;
	private SelectBox unitBox;
	private SelectBox sellerBox;
	private SelectBox conditionBox;
	private SelectBox subSellerBox;
	private SelectBox durationBox;
	private SelectBox categoryBox;
	private SelectBox sortBox;
	private TextInput keywordInput;
	private ScoreBar headerBar;
	private Label pageLabel; // the page "1/1" (the header text)
	/**
	 * Maps each sortBox position to the sort code placed in the query; position 0 gives the
	 * default code 2.
	 */
	private int[] sortKeys;
	/**
	 * Auction id selected when the last query was built, so setEntries can reselect it on the new
	 * page.
	 */
	private long selectedItemId = -1L;
	private String searchKeyword = "";
	/**
	 * Filter indexes into the static tables. -1, or any index out of range, means no filter and is
	 * sent as -1.
	 */
	private int itemIndex = -1;
	private int subIndex = -1;
	private int priceIndex = -1;
	private int quantityIndex = -1;
	private int countIndex = -1;
	/**
	 * Sort code for queries; setTab restores the default of 2.
	 */
	private int sortMode = 2;
	/**
	 * Page asked for by the next refresh. It becomes pageIndex only when setEntries runs.
	 */
	private int pendingPage = 0;
	/**
	 * Snapshot taken when the filter form opens and restored by its cancel key (action 8).
	 */
	private String savedKeyword = "";
	private int savedItemIndex = -1;
	private int savedSubIndex = -1;
	private int savedPriceIndex = -1;
	private int savedQuantityIndex = -1;
	private int savedCountIndex = -1;
	private int savedSortMode = 0;
	private int savedPendingPage = 0;
	private AuctionEntry[] entries;
	/**
	 * Item chosen for sale: its record count, entity and level feed the sell form (action 501) and
	 * the sale packet (action 4).
	 */
	static RecordData record;
	static Entity entity;
	static int level;
	/**
	 * Shared lookup tables for the filters. A null itemIds is treated as "tables not loaded".
	 */
	public static int[] itemIds = null;
	public static int[][] itemSubIds = null;
	public static int[] prices = null;
	public static int[] quantities = null;
	public static String[] sellerNames = null;
	public static String[][] sellerSubNames = null;
	public static String[] durations = null;
	public static String[] conditions = null;
	public static int[] counts = null;
	public static String[] categoryNames = null;

	public AuctionWindow(GameScreen gameScreen) {
		super(Strings.auction);
		this.title = Strings.auction;
		this.name = "AuctionWindow";
		this.tabIndex = 0;
		this.controller = gameScreen;
		this.headerBar = new ScoreBar(GameSession.instance().getPlayer(), true, true, true);
		// The list fills the area between the content top and the header bar. This window serves
		// as its data, item source, and action and selection listener.
		this.itemList = new ItemList(8, this.CONTENT_TOP, this.getWidth() - 8 - 8, this.getHeight() - this.CONTENT_TOP - 8 - this.BOTTOM_MARGIN - this.headerBar.getHeight() - 5,
				this);
		this.itemList.setData(this);
		this.itemList.setActionListener(this);
		this.itemList.setSelectionListener(this);
		this.itemList.setItemSource((ResultCallback) this);
		this.addChild(this.itemList);
		this.headerBar.setX(15);
		this.headerBar.setY(this.itemList.getY() + this.itemList.getHeight());
		// One constraint array is shared by all three numeric fields.
		int[] kp = {2};
		this.quantityField = new EditorField("1000", 9, gameScreen);
		this.quantityField.setConstraints(kp);
		this.priceField = new EditorField("", 9, gameScreen);
		this.priceField.setConstraints(kp);
		this.countField = new EditorField("1", 3, gameScreen);
		this.countField.setConstraints(kp);
		this.unitBox = new SelectBox("", new String[]{Strings.unitOption1, Strings.unitOption2, Strings.unitOption3}, this);
		this.unitBox.setWidth(Theme.defaultFont.stringWidth(Strings.unitOption3) + 10);
		this.unitBox.setHeight(Theme.fontHeight + 4);
		this.addChild(this.headerBar);
		this.addChild(createLabel("1/1"));
		this.pageLabel = (Label) this.getChild(this.getChildCount() - 1);
		this.pageLabel.centerAt(this.getWidth() >> 1, this.getHeight() - 8 - (this.pageLabel.getHeight() >> 1)); // at the bottom, as the member list's page
		this.setFocus(this.itemList);
		this.setFocusIndex(2);
		// Soft key -6 raises action 2 (options menu) and -7 raises action 1 (back).
		this.setSoftKey(-6, new ActionButton("", this, 2));
		this.setSoftKey(-7, new ActionButton("", this, 1));
		// The first query goes out at once. Without the lookup tables, a second packet from
		// encodeEmptyStatus is pushed as well.
		this.refresh();
		if (itemIds == null) {
			gameScreen.pushView(PacketDecoder.encodeEmptyStatus(), false);
		}
	}

	private void setTab(int tab) {
		// Picking the tab already shown keeps its filters. Switching tabs resets every filter, the
		// sort and the page, so the new tab starts unfiltered at page 0.
		if (this.tabIndex == tab) {
			return;
		}
		this.tabIndex = tab;
		String[] array = {Strings.auction, Strings.tabMySales, Strings.tabMyBids};
		this.setTitle(array[this.tabIndex]);
		this.itemIndex = -1;
		this.subIndex = -1;
		this.priceIndex = -1;
		this.quantityIndex = -1;
		this.countIndex = -1;
		this.searchKeyword = "";
		this.sortMode = 2;
		this.pendingPage = 0;
	}

	public final void refresh() {
		final int tabIndex = this.tabIndex;
		long sellerId = -1L;
		long bidderId = -1L;
		// Tab 1 filters by the player as seller and tab 2 as bidder; tab 0 sends -1 for both.
		if (tabIndex == 1) {
			sellerId = GameSession.instance().getPlayer().getId();
		} else if (tabIndex == 2) {
			bidderId = GameSession.instance().getPlayer().getId();
		}
		int itemId = -1;
		int subId = -1;
		int priceValue = -1;
		int quantityValue = -1;
		int countValue = -1;
		// Each index becomes a table value only when it is in range. An index equal to the table
		// length, the position buildFilterForm falls back to, is sent as -1. The sub id is read
		// only under a valid itemIndex.
		if (AuctionWindow.itemIds != null) {
			if (this.itemIndex >= 0 && this.itemIndex < AuctionWindow.itemIds.length) {
				itemId = AuctionWindow.itemIds[this.itemIndex];
				if (this.subIndex >= 0 && this.subIndex < AuctionWindow.itemSubIds[this.itemIndex].length) {
					subId = AuctionWindow.itemSubIds[this.itemIndex][this.subIndex];
				}
			}
			if (this.priceIndex >= 0 && this.priceIndex < AuctionWindow.prices.length) {
				priceValue = AuctionWindow.prices[this.priceIndex];
			}
			if (this.quantityIndex >= 0 && this.quantityIndex < AuctionWindow.quantities.length) {
				quantityValue = AuctionWindow.quantities[this.quantityIndex];
			}
			if (this.countIndex >= 0 && this.countIndex < AuctionWindow.counts.length) {
				countValue = AuctionWindow.counts[this.countIndex];
			}
		}
		// The selection is remembered before the list is replaced, so setEntries can find it
		// again.
		final AuctionEntry selected = (AuctionEntry) this.itemList.getSelected();
		selectedItemId = selected != null ? selected.auctionId : -1;
		// The query carries the pending page and the current selected index. The list itself
		// changes only when setEntries runs.
		this.controller
				.pushView(PacketDecoder.encodeAuctionQuery(itemId, subId, countValue, priceValue, quantityValue, sellerId, bidderId, this.searchKeyword, this.sortMode, this.pendingPage, this.itemList.getSelectedIndex()), false);
	}

	public final void setEntries(AuctionEntry[] entries, int feePercent, int pageTotal) {
		final BaseWindow currentPanel = this.getNext() instanceof BaseWindow ? (BaseWindow) this.getNext() : null; // not a notice over the list
		// While the filter form is open, an empty result keeps it open with a notice and leaves
		// the old list untouched. Any other result closes the form before the list is replaced.
		if (currentPanel != null) {
			if (currentPanel.title.equals(Strings.filterTitle)) {
				if (entries == null || entries.length <= 0) {
					final Alert2 alert = new Alert2(Strings.filterNoResults);
					alert.setTimeout(1000);
					this.showAlert(alert);
					return;
				}
				this.returnToList();
			}
		}
		this.entries = entries;
		this.feePercent = feePercent;
		// The requested page is committed only now. With pendingPage 2 and pageTotal 5, the label
		// reads 3/5 and both paging flags are set; a pageTotal of 0 still counts as one page.
		this.pageIndex = this.pendingPage;
		this.pageCount = ((pageTotal > 0) ? pageTotal : 1);
		this.pageLabel.setText("" + (this.pageIndex + 1) + "/" + this.pageCount); // the title keeps the tab's name
		this.pageLabel.centerAt(this.getWidth() >> 1, this.getHeight() - 8 - (this.pageLabel.getHeight() >> 1));
		this.itemList.hasPrev = (this.pageIndex > 0);
		this.itemList.hasNext = (this.pageIndex + 1 < this.pageCount);
		this.itemList.onOpen();
		this.getInfoPanel().clear();
		if (entries != null && entries.length > 0) {
			int selectedIndex = 0;
			// The loop does not stop at a match, so the last entry with the remembered id wins.
			// With no match, the first row is selected.
			for (int i = 0; i < entries.length; ++i) {
				if (entries[i].auctionId == selectedItemId) {
					selectedIndex = i;
				}
			}
			this.itemList.setSelectedIndex(selectedIndex);
			return;
		}
		// Outside the filter form, an empty page still replaces the list and then shows a short
		// notice.
		final Alert2 alert = new Alert2(Strings.auctionEmpty);
		alert.setTimeout(1000);
		this.showAlert(alert);
	}

	/**
	 * Rebuilds the info panel for the selected row. State 0 shows the time-left tooltip in the
	 * item's quality colour. State 1 shows item details and first requests them by id when
	 * Tooltip.renderCache has none. An unknown item forces state 0 with quality colour 0.
	 */
	private void onItemAction() {
		this.getInfoPanel().clear();
		final AuctionEntry selected;
		if ((selected = (AuctionEntry) this.itemList.getSelected()) != null) {
			final Entity entry = EntityRegistry.instance.getEntry(selected.itemId);
			final PositionedBox cellRect = this.itemList.getItemBounds(this.itemList.getSelectedIndex());
			if (entry != null) {
				if (this.getInfoPanel().getState() == 0) {
					final int color = Clock.getColor(entry.getQuality());
					this.getInfoPanel().layoutTooltip(cellRect, selected.getTimeLeftText(), color);
				} else if (this.getInfoPanel().getState() == 1) {
					if (Tooltip.renderCache.get(entry) == null) {
						this.controller.pushView(PacketDecoder.buildPacket253(entry.getId()), false);
					}
					this.getInfoPanel().setContent(entry);
				}
			} else {
				this.getInfoPanel().setState(0);
				this.getInfoPanel().layoutTooltip(cellRect, selected.getTimeLeftText(),
						Clock.getColor(0));
			}
		}
	}

	/**
	 * Builds the options menu texts for the selected entry, which may be null. The order only
	 * affects what the user sees, because handleCommand matches entries by text. Buyout appears
	 * only when the entry has bids, cancel only when the seller name ends with the player's name,
	 * and the filter only on tab 0. Each tab entry appears only when that tab isn't shown; the
	 * back key returns to tab 0.
	 */
	private String[] buildActionList(final AuctionEntry auctionEntry) {
		final Vector vector = new Vector<Object>(Config.baseCapacity);
		if (auctionEntry != null) {
			String e = Strings.menuToggleInfo;
			vector.addElement(e);
			e = Strings.menuBid;
			vector.addElement(e);
			if (auctionEntry.bidCount > 0) {
				e = Strings.menuBuyout;
				vector.addElement(e);
			}
		}
		if (this.pageIndex > 0) {
			final String e = Strings.menuPrevPage;
			vector.addElement(e);
		}
		if (this.pageIndex + 1 < this.pageCount) {
			final String e = Strings.menuNextPage;
			vector.addElement(e);
		}
		if (this.tabIndex == 0) {
			final String e = Strings.filterTitle;
			vector.addElement(e);
		}
		final String e = Strings.menuSell;
		vector.addElement(e);
		if (auctionEntry != null && auctionEntry.sellerName.endsWith(GameSession.instance().getPlayer().getName())) {
			final String e2 = Strings.menuCancelAuction;
			vector.addElement(e2);
		}
		if (this.tabIndex != 1) {
			final String e3 = Strings.tabMySales;
			vector.addElement(e3);
		}
		if (this.tabIndex != 2) {
			final String e4 = Strings.tabMyBids;
			vector.addElement(e4);
		}
		final String e5 = Strings.menuRefresh;
		vector.addElement(e5);
		final String[] elements = new String[vector.size()];
		vector.copyInto((Object[]) elements);
		return elements;
	}

	private Display2 buildFilterForm() {
		// The current filters are copied first, because the clamping below changes them and cancel
		// must restore them.
		this.savedKeyword = this.searchKeyword;
		this.savedItemIndex = this.itemIndex;
		this.savedSubIndex = this.subIndex;
		this.savedPriceIndex = this.priceIndex;
		this.savedQuantityIndex = this.quantityIndex;
		this.savedCountIndex = this.countIndex;
		this.savedSortMode = this.sortMode;
		this.savedPendingPage = this.pendingPage;
		BaseWindow baseWindow;
		(baseWindow = new BaseWindow(Strings.filterTitle)).title = Strings.filterTitle;
		final WidgetGroup widgetGroup;
		(widgetGroup = new WidgetGroup(8, this.CONTENT_TOP, this.getWidth() - 8, this.getHeight() - this.CONTENT_TOP - this.BOTTOM_MARGIN - 8))
				.setLayout(new GridLayout(5, 1));
		this.keywordInput = new TextInput("", 9, 100, this.controller);
		this.subSellerBox = new SelectBox(null, null, this);
		this.sellerBox = new SelectBox(null, AuctionWindow.sellerNames, this);
		this.sellerBox.setPlaceholder(Strings.filterAny);
		this.durationBox = new SelectBox(null, AuctionWindow.durations, this);
		this.durationBox.setPlaceholder(Strings.filterAny);
		this.conditionBox = new SelectBox(null, AuctionWindow.conditions, this);
		this.conditionBox.setPlaceholder(Strings.filterAny);
		this.sortKeys = new int[]{2, 0, 1, 3, 4, 5, 6, 7, 10, 11};
		this.sortBox = new SelectBox(null, new String[]{Strings.sortOption1, Strings.sortOption2, Strings.sortOption3, Strings.sortOption4, Strings.sortOption5, Strings.sortOption6,
				Strings.sortOption7, Strings.sortOption8, Strings.sortOption9, Strings.sortOption10}, this);
		this.categoryBox = new SelectBox(null, AuctionWindow.categoryNames, this);
		this.categoryBox.setPlaceholder(Strings.filterAny);
		final Widget[][] array = new Widget[7][2];
		array[0][0] = new Label(Strings.filterSellerLabel);
		array[0][1] = this.sellerBox;
		array[1][0] = new Label(Strings.filterSubSellerLabel);
		array[1][1] = this.subSellerBox;
		array[2][0] = new Label(Strings.filterConditionLabel);
		array[2][1] = this.conditionBox;
		array[3][0] = new Label(Strings.filterDurationLabel);
		array[3][1] = this.durationBox;
		array[4][0] = new Label(Strings.filterCategoryLabel);
		array[4][1] = this.categoryBox;
		array[5][0] = new Label(Strings.filterKeywordLabel);
		array[5][1] = this.keywordInput;
		array[6][0] = new Label(Strings.filterSortLabel);
		array[6][1] = this.sortBox;
		for (int i = 0; i < array.length; ++i) {
			final WidgetGroup widgetGroup2 = new WidgetGroup();
			// Each control sits 5 pixels right of its label, stretches to the inner width less 2,
			// and takes the label's height.
			array[i][1].setX(array[i][0].getWidth() + 5);
			array[i][1].setWidth(this.getInnerWidth() - array[i][1].getX() - 2);
			array[i][1].setHeight(array[i][0].getHeight());
			widgetGroup2.addChild(array[i][0]);
			widgetGroup2.addChild(array[i][1]);
			widgetGroup.addChild(widgetGroup2);
		}
		baseWindow.addChild(widgetGroup);
		// Soft key -6 applies the filter (action 6) and -7 cancels it (action 8).
		baseWindow.setSoftKey(-6, new ActionButton("", this, 6));
		baseWindow.setSoftKey(-7, new ActionButton("", this, 8));
		baseWindow.layoutChildren();
		// an out-of-range index falls back to the last position
		if (this.itemIndex < 0 || this.itemIndex > AuctionWindow.itemIds.length) {
			this.itemIndex = AuctionWindow.itemIds.length;
		}
		if (this.priceIndex < 0 || this.priceIndex > AuctionWindow.durations.length) {
			this.priceIndex = AuctionWindow.durations.length;
		}
		if (this.quantityIndex < 0 || this.quantityIndex > AuctionWindow.conditions.length) {
			this.quantityIndex = AuctionWindow.conditions.length;
		}
		if (this.countIndex < 0 || this.countIndex > AuctionWindow.counts.length) {
			this.countIndex = AuctionWindow.counts.length;
		}
		// Only these four boxes are preset. The sub box gets its options in handleCommand when
		// sellerBox changes.
		this.sellerBox.setSelectedIndex(this.itemIndex);
		this.durationBox.setSelectedIndex(this.priceIndex);
		this.conditionBox.setSelectedIndex(this.quantityIndex);
		this.categoryBox.setSelectedIndex(this.countIndex);
		return baseWindow;
	}

	/**
	 * Builds the bid form for one entry. It takes headerBar and prefills the amount with the
	 * buyout price. Its rows are the name with stack size, the buyout, the bid count when above
	 * zero, and the amount field. Null rows are skipped, and a second widget is centred vertically
	 * on its label. Action 7 bids and action 3 goes back.
	 */
	private Display2 buildDetailForm(final AuctionEntry auctionEntry) {
		BaseWindow baseWindow;
		(baseWindow = new BaseWindow(Strings.bidTitle)).addChild(this.headerBar);
		final WidgetGroup widgetGroup;
		(widgetGroup = new WidgetGroup(8, this.CONTENT_TOP, this.getWidth() - 8, this.headerBar.getY() - this.CONTENT_TOP))
				.setLayout(new GridLayout(5, 1));
		final ListItem listItem;
		(listItem = new ListItem(auctionEntry.itemId, 0, this, 0, this.controller)).setSelectable(false);
		final Entity entry = EntityRegistry.instance.getEntry(auctionEntry.itemId);
		this.quantityField.setText(Integer.toString(auctionEntry.buyoutPrice));
		final ActionButton actionButton = new ActionButton(Strings.bidConfirm, this, 7);
		final Widget[][] array;
		(array = new Widget[4][2])[0][0] = listItem;
		array[0][1] = new Label(((entry == null) ? "???" : entry.getDisplayName()) + ((auctionEntry.stackCount > 1) ? ("x" + auctionEntry.stackCount) : ""));
		array[1][0] = new Label(Strings.bidBuyoutPriceLabel + auctionEntry.buyoutPrice);
		array[1][1] = null;
		if (auctionEntry.bidCount > 0) {
			array[2][0] = new Label(Strings.bidCountLabel + auctionEntry.bidCount);
			array[2][1] = null;
		}
		array[3][0] = new Label(Strings.bidAmountLabel);
		array[3][1] = this.quantityField;
		for (int i = 0; i < array.length; ++i) {
			if (array[i][0] != null) {
				final WidgetGroup widgetGroup2;
				(widgetGroup2 = new WidgetGroup()).addChild(array[i][0]);
				if (array[i][1] != null) {
					array[i][1].setX(array[i][0].getWidth() + 5);
					array[i][1].setY((array[i][0].getHeight() - array[i][1].getHeight()) / 2);
					array[i][1].setWidth(this.getInnerWidth() - array[i][1].getX() - 2);
					widgetGroup2.addChild(array[i][1]);
				}
				widgetGroup.addChild(widgetGroup2);
			}
		}
		baseWindow.addChild(widgetGroup);
		baseWindow.setSoftKey(-6, actionButton);
		baseWindow.setSoftKey(-7, new ActionButton("", this, 3));
		baseWindow.layoutChildren();
		return baseWindow;
	}

	@Override
	public final void handleCommand(final Widget widget) {
		// Choosing a seller reloads the sub options only when itemIndex is below
		// itemSubIds.length. The no-choice position leaves only the placeholder.
		if (widget == this.sellerBox) {
			this.itemIndex = this.sellerBox.getSelectedIndex();
			this.subSellerBox.clearOptions();
			if (this.itemIndex < AuctionWindow.itemSubIds.length) {
				this.subSellerBox.setItems(AuctionWindow.sellerSubNames[this.itemIndex]);
			}
			this.subSellerBox.setPlaceholder(Strings.filterAny);
			this.subSellerBox.setSelectedIndex(0);
			return;
		}
		if (widget == this.durationBox) {
			// Real options are coloured with Clock.getColor of their index; the placeholder
			// position gets a fixed colour.
			this.durationBox.color = ((this.durationBox.getSelectedIndex() < AuctionWindow.durations.length)
					? Clock.getColor(this.durationBox.getSelectedIndex()) : 16777215);
			return;
		}
		if (widget == this.conditionBox) {
			return;
		}
		if (widget == this.itemList) {
			this.push(
					UiUtil.createOptionsMenu(this.buildActionList((AuctionEntry) this.itemList.getSelected()), 1, this, true));
			return;
		}
		if (widget instanceof ActionButton) {
			final ActionButton actionButton;
			switch ((actionButton = (ActionButton) widget).getActionId()) {
			case 1:
			// Back steps out one layer at a time. It closes anything stacked on top, or else
			// leaves detail mode in the info panel, or else returns to tab 0, or else closes the
			// window.
			case 53: {
				if (this.getNext() != null) {
					this.returnToList();
					return;
				}
				if (this.getInfoPanel().getState() == 1) {
					this.getInfoPanel().setState(0);
					this.onItemAction();
					return;
				}
				if (this.tabIndex != 0) {
					this.pendingPage = 0;
					this.setTab(0);
					this.refresh();
					return;
				}
				this.close();
				break;
			}
			case 2: {
				// The menu opens only when nothing is already stacked over the list.
				if (this.getNext() != null) {
					return;
				}
				this.push(
						UiUtil.createOptionsMenu(this.buildActionList((AuctionEntry) this.itemList.getSelected()), 1, this, true));
				return;
			}
			case 3: {
				this.returnToList();
				return;
			}
			case 4: {
				// Sale checks show their alerts on the sell form. A unit must be chosen (position
				// 0 is sent as 1). Quantity may not exceed a positive price: 1000 against 500 is
				// refused, while a price of 0 skips this check. Count must lie in 1..record.count.
				final int quantity = UiUtil.parseIntSafe(this.quantityField.getText());
				final int price = UiUtil.parseIntSafe(this.priceField.getText());
				final int unit = this.unitBox.getSelectedIndex() + 1;
				final int count = UiUtil.parseIntSafe(this.countField.getText());
				if (unit <= 0) {
					final Alert2 alert;
					(alert = new Alert2(Strings.sellNoUnit)).setTimeout(2000);
					this.getNext().showAlert(alert);
					return;
				}
				if (quantity > price && price > 0) {
					final Alert2 alert;
					(alert = new Alert2(Strings.sellPriceInvalid)).setTimeout(2000);
					this.getNext().showAlert(alert);
					return;
				}
				if (count <= 0 || count > AuctionWindow.record.count) {
					final Alert2 alert;
					(alert = new Alert2(Strings.sellCountInvalid)).setTimeout(2000);
					this.getNext().showAlert(alert);
					return;
				}
				// The item's level and entity id go out with count, a fixed 0, quantity, price and
				// unit. The form closes without waiting for a reply.
				this.controller.pushView(
						PacketDecoder.encodeMixedRecord(AuctionWindow.level, (int) AuctionWindow.entity.getId(), count, 0, quantity, price,
								unit), false);
				this.returnToList();
				return;
			}
			case 501: {
				// Opens the sell form for the item in the static sale fields, and does nothing
				// until entity is set. Count defaults to the whole stack, and its row appears only
				// when there is more than one.
				if (AuctionWindow.entity == null) {
					return;
				}
				this.returnToList();
				BaseWindow baseWindow;
				(baseWindow = new BaseWindow(Strings.menuSell)).addChild(this.headerBar);
				final WidgetGroup widgetGroup;
				(widgetGroup = new WidgetGroup(8, this.CONTENT_TOP, this.getInnerWidth(), this.headerBar.getY() - this.CONTENT_TOP)).setLayout(new GridLayout(6, 2));
				final ListItem listItem;
				(listItem = new ListItem(AuctionWindow.entity.getId(), 0, this, 0, this.controller)).setSelectable(false);
				this.quantityField.setText("1000");
				this.priceField.setText("");
				this.countField.setText(Integer.toString(AuctionWindow.record.count));
				final Widget[][] array;
				(array = new Widget[6][2])[0][0] = listItem;
				array[0][1] = new Label(AuctionWindow.entity.getDisplayName());
				if (AuctionWindow.record.count > 1) {
					array[1][0] = new Label(Strings.sellCountLabel + 1 + "," + AuctionWindow.record.count + "]");
					array[1][1] = this.countField;
				}
				array[2][0] = new Label(Strings.sellQuantityLabel);
				array[2][1] = this.quantityField;
				array[3][0] = new Label(Strings.sellPriceLabel);
				array[3][1] = this.priceField;
				array[4][0] = new Label(Strings.sellUnitLabel);
				array[4][1] = this.unitBox;
				array[5][0] = new Label(Strings.sellFeeLabel + this.feePercent + "%");
				array[5][1] = null;
				// Labels are measured first so every field lines up at the widest label plus 5.
				// Rows are stacked by hand with 2 pixels between them.
				int y = 0;
				int labelWidth = 0;
				for (int j = 0; j < array.length; ++j) {
					if (array[j][0] != null) {
						if (labelWidth < array[j][0].getWidth()) {
							labelWidth = array[j][0].getWidth();
						}
					}
				}
				for (int j = 0; j < array.length; ++j) {
					if (array[j][0] != null) {
						array[j][0].setY(y);
						widgetGroup.addChild(array[j][0]);
						if (array[j][1] != null) {
							array[j][1].setX(labelWidth + 5);
							array[j][1].setY(y + (array[j][0].getHeight() - array[j][1].getHeight()) / 2);
							array[j][1].setWidth(this.getInnerWidth() - array[j][1].getX() - 5);
							widgetGroup.addChild(array[j][1]);
						}
						y += array[j][0].getHeight() + 2;
					}
				}
				widgetGroup.setWidth(this.getInnerWidth());
				baseWindow.addChild(widgetGroup);
				baseWindow.setFocusIndex(3);
				baseWindow.setSoftKey(-6, new ActionButton("", this, 4));
				baseWindow.setSoftKey(-7, new ActionButton("", this, 3));
				baseWindow.layoutChildren();
				this.push(baseWindow);
				return;
			}
			case 6: {
				// Applying reads every box, maps the sort position through sortKeys and restarts
				// at page 0. setEntries then closes the form unless the result is empty.
				this.itemIndex = this.sellerBox.getSelectedIndex();
				this.subIndex = this.subSellerBox.getSelectedIndex();
				this.priceIndex = this.durationBox.getSelectedIndex();
				this.quantityIndex = this.conditionBox.getSelectedIndex();
				this.sortMode = this.sortKeys[this.sortBox.getSelectedIndex()];
				this.countIndex = this.categoryBox.getSelectedIndex();
				this.searchKeyword = this.keywordInput.getText();
				this.pendingPage = 0;
				this.refresh();
				return;
			}
			case 7: {
				final AuctionEntry entry = (AuctionEntry) this.itemList.getSelected();
				// A bid is sent only if it exceeds buyoutPrice, or, once the entry has bids, is at
				// least bidCount. With buyoutPrice 100 and no bids, 100 is refused and 101 is
				// sent.
				int bid;
				if ((bid = UiUtil.parseIntSafe(this.quantityField.getText())) > entry.buyoutPrice
						|| entry.bidCount > 0 && bid >= entry.bidCount) {
					this.returnToList();
					this.controller.pushView(PacketDecoder.encodeLongIntPair(entry.auctionId, bid), false);
				} else {
					final Alert2 alert;
					(alert = new Alert2(Strings.bidTooLow)).setTimeout(2000);
					this.getNext().showAlert(alert);
				}
				return;
			}
			case 8: {
				// Cancel restores the snapshot from buildFilterForm, which also undoes its
				// clamping.
				this.searchKeyword = this.savedKeyword;
				this.itemIndex = this.savedItemIndex;
				this.subIndex = this.savedSubIndex;
				this.priceIndex = this.savedPriceIndex;
				this.quantityIndex = this.savedQuantityIndex;
				this.countIndex = this.savedCountIndex;
				this.sortMode = this.savedSortMode;
				this.pendingPage = this.savedPendingPage;
				this.returnToList();
				return;
			}
			}
			return;
		}
		if (widget instanceof ChoiceGroup2) {
			final ChoiceGroup2 choiceGroup2 = (ChoiceGroup2) widget;
			// A menu choice first closes the menu itself; the chosen text then picks the action.
			this.returnToList();
			final String item;
			if ((item = choiceGroup2.getItemText(choiceGroup2.getSelectedIndex()))
					.equals(Strings.menuSell)) {
				final KnapsackWindow knapsackWindow;
				(knapsackWindow = new KnapsackWindow(GameSession.instance().getPlayer(),
						Strings.menuSell, 3, this.controller)).listener = this;
				this.push(knapsackWindow);
				return;
			}
			final AuctionEntry entry2 = (AuctionEntry) this.itemList.getSelected();
			if (item.equals(Strings.menuBid)) {
				// A bid form needs a known item. Otherwise no later branch matches and the choice
				// does nothing.
				if (entry2 != null && EntityRegistry.instance.getEntry(entry2.itemId) != null) {
					this.push(this.buildDetailForm(entry2));
					return;
				}
			} else if (item.equals(Strings.menuBuyout)) {
				// Buyout is sent at once, with the entry's bidCount value and no form.
				this.controller.pushView(PacketDecoder.encodeLongIntPair(entry2.auctionId, entry2.bidCount), false);
				return;
			}
			if (item.equals(Strings.menuToggleInfo)) {
				if (this.getInfoPanel().getState() == 1) {
					this.getInfoPanel().setState(0);
				} else {
					this.getInfoPanel().setState(1);
				}
				this.onItemAction();
				return;
			}
			if (item.equals(Strings.filterTitle)) {
				// The filter needs the lookup tables, so it is ignored until itemIds is set.
				if (AuctionWindow.itemIds == null) {
					return;
				}
				this.push(this.buildFilterForm());
				return;
			} else if (item.equals(Strings.menuPrevPage)) {
				this.movePage(false);
				return;
			} else if (item.equals(Strings.menuNextPage)) {
				this.movePage(true);
				return;
			} else if (item.equals(Strings.tabMySales)) {
				// The page is reset before setTab because setTab returns early on the current tab,
				// so the query still starts at page 0.
				this.pendingPage = 0;
				this.setTab(1);
				this.refresh();
				return;
			} else if (item.equals(Strings.tabMyBids)) {
				this.pendingPage = 0;
				this.setTab(2);
				this.refresh();
				return;
			} else if (item.equals(Strings.menuRefresh)) {
				this.refresh();
				return;
			} else {
				// Cancel sends only the selected auction's id.
				if (item.equals(Strings.menuCancelAuction)) {
					this.controller.pushView(PacketDecoder.encodeAuctionCancel(entry2.auctionId), false);
				}
			}
		}
	}

	@Override
	protected final void handleKey(final long keyCode) {
		// With nothing stacked on top, game actions LEFT (2) and RIGHT (5) page back and forward
		// when that page exists. Every other key, and any key pressed under a form, goes to
		// BaseWindow.
		if (this.getNext() == null) {
			final int action = this.getGameAction((int) keyCode);
			if (this.pageIndex > 0 && action == 2) {
				this.pendingPage = this.pageIndex - 1;
				this.refresh();
				return;
			}
			if (action == 5 && this.pageIndex + 1 < this.pageCount) {
				this.pendingPage = this.pageIndex + 1;
				this.refresh();
				return;
			}
		}
		super.handleKey(keyCode);
	}

	@Override
	public final Object[] getElements(final Object source) {
		// Supplies the current page to the list; it is null until setEntries first runs.
		return this.entries;
	}

	@Override
	public final boolean paintItem(final Graphics graphics, final Object item, final int x, final int y, final int width, final int height,
			final boolean selected) {
		if (item instanceof AuctionEntry) {
			((AuctionEntry) item).paint(graphics, x, y, width, height, selected);
			return true;
		}
		return false;
	}

	@Override
	public final void onResult(final SelectableList list, final Vector vector) {
		// A selection change in the list refreshes the info panel for the new row.
		if (list == this.itemList) {
			this.onItemAction();
		}
	}

	public final void movePage(final boolean forward) {
		// Paging is ignored while a dialog is open, and a query is sent only when the target page
		// exists.
		if (this.getDialog() != null) {
			return;
		}
		boolean changed = false;
		if (!forward) {
			if (this.pageIndex > 0) {
				this.pendingPage = this.pageIndex - 1;
				if (this.pendingPage < 0) {
					this.pendingPage = 0;
				}
				changed = true;
			}
		} else if (this.pageIndex + 1 < this.pageCount) {
			this.pendingPage = this.pageIndex + 1;
			changed = true;
		}
		if (changed) {
			this.refresh();
		}
	}

	/** Closes the forms and menus opened over the list. */
	private void returnToList() {
		this.relink(null);
		if (this.headerBar.parentGroup != this) { // the bid and sell forms borrow the gold row
			this.addChild(this.headerBar);
		}
	}
}
