/*
 * Shows one player's details in a tabbed window with stats, a player list or equipment slots, buff
 * trackers, the current target, and, for the device's own player, a group list and a paged
 * catalog. Choosing a tab from tabMenu, or pressing left or right on it, calls buildTab. buildTab
 * removes every child above index 2 and adds that tab's widgets. The lists call back into this
 * window through the ItemProvider methods (getElements, getLabel, getIcon, getItemType, getText).
 * handleCommand turns list actions and options-menu choices into packets pushed through
 * GameCanvas.instance. The catalog tab keeps subState: 0 for groups, 1 for a group's items and 2
 * for an item's details. Menu choices move it forward and the back key moves it back.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import module.GameCanvas;

/**
 * The lists built in buildTab use this window as their item source and listener, so it supplies
 * their rows and receives their actions.
 */
public final class PlayerInfoWindow extends BaseWindow implements ItemProvider {
	/**
	 * Mirrors tabMenu's selection (0 to 5). It moves by one when left or right is pressed while
	 * the tab menu has focus.
	 */
	private int tabIndex;
	
	/**
	 * Picks the six-tab or four-tab menu. It also decides whether tab 1 lists every session or
	 * shows this player's equipment slots.
	 */
	private boolean ownPlayer;
	public ChatSession player;
	public ChoiceGroup2 tabMenu;
	/**
	 * Built on the first visit to the stats tab and reused afterwards, because buildTab only
	 * creates it while the field is null.
	 */
	private WidgetGroup itemList;
	private ItemList pageList;
	/**
	 * Lower half of the buff tab. onResult fills it with the chosen tracker's text, and the key
	 * with code 35 makes it visible.
	 */
	private TextPanel slider;
	private TextPanel detailLabel;
	private TextPanel nameLabel;
	private TextPanel infoLabel;
	private WidgetGroup detailPanel;
	
	/**
	 * Catalog level: 0 is the group list, 1 is the items of one group, 2 is the detail view.
	 * Mode-5 menu choices increment it and the back key decrements it.
	 */
	private int subState;
	/**
	 * Number of font-height rows that fit in the catalog list. It is sent with every page request.
	 */
	private int pageCount;
	private String pageText;
	private Label pageCounter;
	/**
	 * Starts at the font height and is replaced by the real height of a stats row. Scrolling uses
	 * it to move by whole rows.
	 */
	private int rowStep = Theme.fontHeight;
	private Label descriptionText;
	/**
	 * Nine equipment-slot buttons, created once and repositioned each time tab 1 is built for
	 * another player.
	 */
	private ListItem[] slotButtons;
	private GameScreen screenHost;
	private MenuItemData selectedItem = null;
	private ItemGroup selectedGroup = null;
	/**
	 * Set by the "view" option on the group tab, so that onResult opens the info panel for the
	 * next selected skill entry.
	 */
	private boolean awaitingSelection = false;
	/**
	 * groupIndex and itemIndex hold the list positions that the back key restores when leaving
	 * catalog levels 1 and 2.
	 */
	private int groupIndex;
	private int itemIndex;
	private Image arrowImage = null;
	
	/**
	 * Children are added in a fixed order: the tab menu, the separator under it and the separator
	 * above the footer. These are indices 0 to 2, which buildTab never removes. The int parameter
	 * is not read.
	 */
	public PlayerInfoWindow(ChatSession player, boolean owner, int unused, GameScreen host) {
		super(Strings.playerInfoTitle, -1, 1);
		title = Strings.playerInfoTitle;
		name = Strings.DIALOG_PLAYER_INFO;
		
		this.player = player;
		this.ownPlayer = owner;
		this.screenHost = host;
		
		String[] tabs;
		// Only the six-tab menu has indices 4 and 5, which handleCommand and handleKey treat as
		// the group and catalog tabs.
		if (owner) {
			tabs = new String[] {Strings.statsTab, Strings.playersTab, "BUFF", Strings.targetTab, 
					Strings.groupTab, Strings.catalogTab };
		} else {
			tabs = new String[] {Strings.statsTab, Strings.equipmentTab, "BUFF", Strings.targetTab };
		}
		tabMenu = new ChoiceGroup2(1, 0, tabs);
		tabMenu.setListener(this);
		tabMenu.setWrapAround(true);
		tabMenu.setX(8);
		tabMenu.setY(CONTENT_TOP);
		tabMenu.setSelectedIndex(0);
		tabMenu.setWidth(getInnerWidth());
		addChild(tabMenu);
		
		addChild(new Header(tabMenu.getY() + tabMenu.getHeight(), getWidth()));
		
		// Top of the footer area. The second separator sits 8 pixels above it, and buildTab stops
		// its content 8 pixels above that separator.
		int y = getHeight() - 8 - FOOTER_HEIGHT;
		addChild(new Header(y - 8, getWidth()));
		
		// Footer label that onResult fills with an item's level/count text.
		descriptionText = new Label("", 0, y, getWidth(), FOOTER_HEIGHT);
		
		tabIndex = 0;
		// The first tab's widgets are built before focus is given to the tab menu.
		buildTab(tabIndex);
		setContent(tabMenu);
		setSoftKey(-7, new ActionButton("", this, 55)); // the back key: onSoftKeyLeft
	}
	
	/**
	 * Dispatches on the kind of widget that fired: the tab menu, a list, a list item, an options
	 * menu (ChoiceGroup2) or a soft-key button.
	 */
	public final void handleCommand(Widget comp) {
		if (comp == tabMenu) {
			tabIndex = tabMenu.getSelectedIndex();
			// On the target tab with a positive target id, a packet built from that id is pushed
			// before the tab is rebuilt from player.findMethod.
			if (tabIndex == 3 && player.getTargetId() > 0) {
				GameCanvas.instance.pushView(PacketDecoder.buildLongPacket(
						player.getTargetId()), false);
			}
			buildTab(tabIndex);
		} else if (comp instanceof ItemList) {
			ItemList list = (ItemList) comp;
			Vector items = list.getItems();
			if (items != null && !items.isEmpty()) {
				// Only the first element of the list's items is acted on.
				Object first = list.getItems().firstElement();
				// Group tab: an unselected entry opens a three-option menu in mode 4. A selected
				// entry toggles its expansion, and the list is reopened so that getElements
				// inserts or drops its children.
				if (tabMenu.getSelectedIndex() == 4) {
					if (first instanceof MenuItemData) {
						selectedItem = (MenuItemData) first;
						if (!selectedItem.isSelected()) {
							Display2 menu = UiUtil.createOptionsMenu(
									new String[] {
											Strings.viewOption,
											Strings.equipmentTab,
											Strings.actionOption
									}, 4, this, true);
							showAlert(menu);
						} else {
							selectedItem.setExpanded(!selectedItem.isExpanded());
							if (!selectedItem.getChildren().isEmpty()) {
								list.onOpen();
							}
						}
					}
				} else if (tabMenu.getSelectedIndex() == 5) {
					// Catalog tab: a group row records its position and group, and an item row (a
					// String) records its position. Both open a one-option menu in mode 5.
					if (first instanceof ItemGroup) {
						groupIndex = list.getSelectedIndex();
						selectedGroup = (ItemGroup) first;
						Display2 menu = UiUtil.createOptionsMenu(
								new String[] {Strings.viewOption}, 5, this, true);
						showAlert(menu);
					}
					if (first instanceof String) {
						itemIndex = list.getSelectedIndex();
						Display2 menu = UiUtil.createOptionsMenu(
								new String[] {Strings.viewOption}, 5, this, true);
						showAlert(menu);
					}
				}
			}
		} else {
			// Without getSubMenu(), a subMenu field that is set is shown in the info panel. With
			// one, the panel state flips between 0 and 1 and the item is activated.
			if (comp instanceof ListItem) {
				ListItem item = (ListItem) comp;
				if (item.getSubMenu() == null) {
					if (item.subMenu != null) {
						getInfoPanel().setState(1);
						getInfoPanel().setContent(item.subMenu);
					}
				} else {
					getInfoPanel().setState(getInfoPanel().getState() == 0 ? 1 : 0);
					item.activate();
				}
			} else if (comp instanceof ChoiceGroup2) {
				ChoiceGroup2 menu = (ChoiceGroup2) comp;
				// The options menu is closed before its choice is acted on. The mode value tells
				// which menu it was: 4 for the group tab, 5 for the catalog.
				closeMenu();
				String selected = menu.getItemText(menu.getSelectedIndex());
				if (menu.mode == 4) {
					if (this.selectedItem != null) {
						// -1 means no packet is sent. "View" shows the entry locally through
						// selectItem, the equipment option sends action 0 and the action option
						// sends 1, each with the entry's id.
						int action = -1;
						if (selected.equals(Strings.equipmentTab)) {
							action = 0;
						} else if (selected.equals(Strings.viewOption)) {
							this.awaitingSelection = true;
							selectItem(this.selectedItem);
						} else if (selected.equals(Strings.actionOption)) {
							action = 1;
						}
						if (action >= 0) {
							GameCanvas.instance.pushView(PacketDecoder.buildByteIntRequest3(
									(byte) action, this.selectedItem.getId()), false);
						}
					}
				} else if (menu.mode == 5) {
					if (this.subState == 0) {
						if (selected.equals(Strings.viewOption)) {
							// Viewing a group resets the scroll offset to 0, requests that group's
							// first page, and puts the list back on row 0.
							GameSession.instance().setScrollOffset(0);
							showBuffMessage(this.selectedGroup.getId(),
									GameSession.instance().getScrollOffset(),
									this.pageCount);
							this.pageList.setState(0);
						}
					} else if (this.subState == 1) {
						if (selected.equals(Strings.viewOption)) {
							// The item id is taken from the group's ids at the list's selected
							// row. buildTab(51) makes the detail panel. Cached details are shown
							// at once; otherwise a request is pushed, and showDetails fills the
							// panel when the reply arrives.
							int itemId = this.selectedGroup.getIds()[this.pageList
									.getSelectedIndex()];
							buildTab(51);
							setContent(this.detailLabel);
							Integer key = new Integer(itemId);
							if (GameSession.instance().cache.containsKey(key)) {
								ItemDetails details = (ItemDetails) GameSession
										.instance().cache.get(key);
								populateDetails(details);
							} else {
								GameCanvas.instance.pushView(PacketDecoder.buildThirdIntPacket(itemId),
										false);
							}
						}
					}
					// Runs after every mode-5 choice, so viewing a group moves 0 to 1 and viewing
					// an item moves 1 to 2.
					this.subState++;
				}
			} else {
				if (comp instanceof ActionButton) {
					ActionButton button = (ActionButton) comp;
					switch (button.getActionId()) {
						case 53:
							// Action 53: an open info panel (state 1) is cleared; otherwise the
							// menu is closed.
							if (getInfoPanel().getState() == 1) {
								getInfoPanel().clear();
								break;
							}
							closeMenu();
							break;
						case 55:
							onSoftKeyLeft(-7);
							break;
						// Action 99 is the soft key that buildTab(3) installs. It pushes a packet
						// built from the target id and then opens the member editor when the
						// target's method is found.
						case 99:
							if (this.player.getTargetId() > 0) {
								this.screenHost.pushView(
										PacketDecoder.buildFifthLongPacket(this.player.getTargetId()), false);
								// The weapon opens in the member editor: its tabs for one's own, the name tab (mode 4,
								// no tabs) for another player's; bag and gold are always the player's at the device.
								MethodInfo weapon = this.player.findMethod(this.player.getTargetId());
								if (weapon != null) {
									MemberEditor editor = new MemberEditor(MemberEditor.title, GameSession.instance().getPlayer(), weapon,
											weapon.getEntityId(), 0, this.screenHost, this.ownPlayer ? 0 : 4);
									editor.setMember(weapon);
									push(editor);
								}
								break;
							}
							break;
						default:
							break;
					}
				}

			}
		}
	}

	/**
	 * Requests catalog page `current`, sending the number of rows that fit.
	 */
	private static void showPageMessage(int current, int total) {
		GameCanvas.instance.pushView(PacketDecoder.buildIntPairPacket(current, total), false);
	}

	/**
	 * Requests page `currentPage` of group `groupId`'s items.
	 */
	private static void showBuffMessage(int groupId, int currentPage, int totalPages) {
		GameCanvas.instance.pushView(PacketDecoder.buildIntTriplePacket(groupId, currentPage, totalPages),
				false);
	}

	/**
	 * For an unselected entry, it requests the entry by id when it has no target, or stores the
	 * target in Tooltip.renderCache under the entry. Either way it shows the entry in the info
	 * panel. A null or selected entry clears the panel instead.
	 */
	private void selectItem(MenuItemData item) {
		if (item != null && !item.isSelected()) {
			if (item.getTarget() == null) {
				GameCanvas.instance.pushView(PacketDecoder.buildIntRequest(item.getId()), false);
			} else {
				Tooltip.renderCache.put(item, item.getTarget());
			}
			getInfoPanel().setState(1);
			getInfoPanel().setContent(item);
		} else {
			getInfoPanel().clear();
		}
	}

	/**
	 * The back key (-7) undoes one level per press and closes the window only when the current tab
	 * has nothing left to undo. Key code 0, and any code other than -7, does nothing.
	 */
	protected final void onSoftKeyLeft(long keyCode) {
		if ((int) keyCode == 0) {
			return;
		}
		if ((int) keyCode == -7) {
			if (this.tabIndex == 1) {
				if (getInfoPanel().getState() == 1) {
					getInfoPanel().setState(0);
					return;
				}
			} else if (this.tabIndex == 4) {
				if (getInfoPanel().hasContent()) {
					this.awaitingSelection = false;
					getInfoPanel().clear();
					return;
				}
			} else if (this.tabIndex == 5) {
				// Going from details back to items: everything above index 2 is removed, the page
				// list and counter are re-added, and the item row is selected again.
				// showDetails(null) refreshes only the counter.
				if (this.subState == 2) {
					this.subState--;
					getInfoPanel().clear();
					for (int i = getChildCount() - 1; i > 2; i--) {
						removeChildAt(i);
					}
					addChild(this.pageList);
					addChild(this.pageCounter);
					setContent(this.pageList);
					this.pageList.setState(this.itemIndex);
					showDetails((ItemDetails) null);
					return;
				}
				// Going from items back to groups restores the selected group row.
				if (this.subState == 1) {
					this.subState--;
					setContent(this.pageList);
					this.pageList.setState(this.groupIndex);
					showDetails((ItemDetails) null);
					return;
				}
			} else if (this.tabIndex == 3 && getInfoPanel().getState() == 1) {
				getInfoPanel().setState(0);
				return;
			}
			// Before closing, the session's sprites, levels and tiles are dropped and every cached
			// item detail is removed, so the next view requests details again.
			GameSession.instance().sprites = null;
			GameSession.instance().levels = null;
			GameSession.instance().tiles = null;
			Enumeration keys = GameSession.instance().cache.keys();
			while (keys.hasMoreElements()) {
				Integer key = (Integer) keys.nextElement();
				GameSession.instance().cache.remove(key);
			}
			close();
		}
	}

	@Override
	protected final void handleKey(long keyCode) {
		// Code 35 shows the slider when one exists. Otherwise the key is ignored.
		if ((int) keyCode == 35) {
			if (this.slider != null) {
				this.slider.setVisible(true);
				return;
			}
		} else {
			// 1, 2, 5 and 6 are the MIDP game-action values for up, left, right and down.
			int action = getGameAction((int) keyCode);
			switch (action) {
				case 1:
					if (this.tabIndex == 0) {
						// Scrolls by the visible height rounded down to whole rows. For example, a
						// height of 100 with rowStep 16 gives 100 / 16 * 16 = 96.
						this.itemList.scrollUp(this.itemList.getHeight() /
								this.rowStep * this.rowStep);
					} else {
						super.handleKey(keyCode);
					}
					break;
				case 2:
					// Left on the tab menu with tabIndex above 0 selects the previous tab. In the
					// catalog list it steps back one page instead: for example, speed level 2
					// becomes 1 and page 1 is requested. At page 0 nothing happens.
					if (getFocused() != this.tabMenu || this.tabIndex <= 0) {
						if (this.tabMenu.getSelectedIndex() == 5 &&
								getFocused() instanceof ItemList) {
							if (this.subState == 0) {
								int speed;
								if ((speed = GameSession.instance().getSpeedLevel()) != 0) {
									GameSession.instance().setSpeedLevel(--speed);
									showPageMessage(speed, this.pageCount);
									this.pageList.setState(0);
								}
							} else if (this.subState == 1) {
								int page;
								if ((page = GameSession.instance()
										.getScrollOffset()) != 0) {
									GameSession.instance().setScrollOffset(--page);
									showBuffMessage(this.selectedGroup
											.getId(), page, this.pageCount);
									this.pageList.setState(0);
								}
								break;
							}
						} else {
							super.handleKey(keyCode);
						}
					} else {
						this.tabMenu.setSelectedIndex(--this.tabIndex);
						buildTab(this.tabIndex);
					}
					break;
				case 5:
					// Right on the tab menu moves to the next tab unless it is on the last one. In
					// the catalog list the page may rise to getCursorIndex() - 1 at level 0 or
					// getLives() - 1 otherwise. For example, with a cursor index of 3, level 1
					// becomes 2 and level 2 stays.
					if (getFocused() == this.tabMenu &&
							this.tabIndex + 1 < this.tabMenu.getItemCount()) {
						this.tabMenu.setSelectedIndex(++this.tabIndex);
						buildTab(this.tabIndex);
					} else if (this.tabMenu.getSelectedIndex() == 5 &&
							getFocused() instanceof ItemList) {
						if (this.subState == 0) {
							int speed;
							if ((speed = GameSession.instance().getSpeedLevel()) < GameSession
									.instance().getCursorIndex() - 1) {
								GameSession.instance().setSpeedLevel(++speed);
								showPageMessage(speed, this.pageCount);
								this.pageList.setState(0);
							}
							break;
						} else {
							int page;
							if ((page = GameSession.instance()
									.getScrollOffset()) < GameSession.instance()
									.getLives() - 1) {
								GameSession.instance().setScrollOffset(++page);
								showBuffMessage(this.selectedGroup.getId(),
										page, this.pageCount);
								this.pageList.setState(0);
							}
							break;
						}
					} else {
						super.handleKey(keyCode);
					}
					break;
				case 6:
					if (this.tabIndex == 0) {
						this.itemList.scrollDown(this.itemList.getHeight() /
								this.rowStep * this.rowStep);
					} else {
						super.handleKey(keyCode);
					}
					break;
			}
		}
	}

	/**
	 * Clears the info panel, keeps children 0 to 2 and builds the requested tab in the space
	 * between the tab menu and the footer separator. Index 51 only prepares the detail panel;
	 * populateDetails adds it later.
	 */
	public final void buildTab(int index) {
		getInfoPanel().clear();
		for (int i = getChildCount() - 1; i > 2; i--) {
			removeChildAt(i);
		}
		int y = CONTENT_TOP + tabMenu.getHeight() + 8;
		// For example, a window height of 300 with a FOOTER_HEIGHT of 20 gives bottom = 300 - 8 -
		// 20 - 8 = 264.
		int bottom = getHeight() - 8 - FOOTER_HEIGHT - 8;
		int height = bottom - y;
		switch (index) {
			case 0:
				{
					// Stats tab: an 88-pixel avatar with text fields 0 to 4 beside it, a
					// separator, then a scrolling group holding fields 5 to 24.
					byte headerRows = 5;
					int avatarHeight = Theme.fontHeight * headerRows;
					int avatarWidth = 88;
					addChild(new Avatar(player, 8, y, avatarWidth, avatarHeight));
					int labelWidth = getInnerWidth() - avatarWidth;
					for (int i = 0; i < headerRows; i++) {
						Label row = new Label(i, false, player, this, labelWidth, Theme.fontHeight);
						row.setX(8 + avatarWidth);
						row.setY(y);
						addChild(row);
						y += Theme.fontHeight;
					}
					addChild(new Header(y, getWidth()));
					y += 8;
					if (this.itemList == null) {
						this.itemList = new WidgetGroup(8, 0, getInnerWidth(), 0);
						this.itemList.setLayout(new GridLayout(20, 1));
						int itemWidth = this.itemList.getWidth() - 4;
						for (int i = headerRows; i < 25; i++) {
							Label row = new Label(i, false, player, this, itemWidth, Theme.fontHeight);
							this.itemList.addChild(row);
							this.rowStep = row.getHeight();
						}
						int listHeight = bottom - y;
						// The 20 rows are laid out one row high each; the list shows a scrolled part of them.
						this.itemList.setHeight(20 * this.rowStep);
						this.itemList.layoutChildren();
						// The group is first sized to all 20 rows so that layout places every row,
						// then its scroll length is set, then it is shrunk to the visible height.
						this.itemList.setScrollLength(20 * this.rowStep, false);
						this.itemList.setY(y);
						this.itemList.setHeight(listHeight);
					}
					addChild(this.itemList);
					break;
				}
			case 1:
				// The device's own player gets a list of every session (data 1) instead of
				// equipment slots.
				if (this.ownPlayer) {
					ItemList list = new ItemList(8, y, getInnerWidth(), height);
					list.header = Strings.listHeader;
					list.setData(new Integer(1));
					list.setActionListener(this);
					list.setSelectionListener(this);
					list.setItemSource(this);
					list.onOpen();
					addChild(list);
					break;
				}
				if (this.player != null) {
					int slotHeight = ItemGrid.CELL_HEIGHT;
					int bodyHeight = slotHeight * 4;
					y = y + bodyHeight - bodyHeight;
					int avatarHeight = 88;
					// The avatar is centred. The slot columns sit 44 pixels to either side of the
					// centre, next to its 88-pixel width.
					int avatarX = (getWidth() - avatarHeight) >> 1;
					addChild(new Avatar(player, avatarX, y, avatarHeight, bodyHeight));
					if (this.slotButtons == null) {
						this.slotButtons = new ListItem[9];
						for (byte i = 0; i < 9; i++) {
							this.slotButtons[i] = new ListItem(i, 0, this, 100 + i, GameCanvas.instance);
							this.slotButtons[i].tag = new Integer(1);
							this.slotButtons[i].listener = this;
						}
					}
					SlotList worn = this.player.getSlotLists()[this.player.getEquipMode()]; // the reply's worn ids (PlayingModule.fillIdRow)
					// rows maps step i to a slot: i 0 to 3 fill the left column, i 4 is the top
					// middle, and i 5 to 8 fill the right column. For example, i = 5 places slot 2
					// at the top of the right column.
					byte[] rows = { 0, 3, 5, 7, 1, 2, 4, 6, 8 };
					for (int i = 0; i < rows.length; i++) {
						if (i < 4) {
							this.slotButtons[rows[i]].setX((getWidth() / 2) - 44 - slotHeight);
							this.slotButtons[rows[i]].setY(y + i * slotHeight);
						} else if (i == 4) {
							this.slotButtons[rows[i]].setX((getWidth() - slotHeight) >> 1);
							this.slotButtons[rows[i]].setY(y);
						} else {
							this.slotButtons[rows[i]].setX((getWidth() / 2) + 44);
							this.slotButtons[rows[i]].setY(y + (i - 5) * slotHeight);
						}
						addChild(this.slotButtons[i]);
						this.slotButtons[i].itemId = i < worn.size() ? worn.getSlots()[i].getId() : -1L; // the button's slot index is no item id
					}
				}
				break;
			case 2:
				// The height minus an 8-pixel gap is split into equal halves, list above and
				// slider below. For example, a height of 200 gives 96 each.
				int splitHeight = ((height) - 8) >> 1;
				ItemList list = new ItemList(8, y, getInnerWidth(), splitHeight);
				list.layoutMode = 3;
				list.setData(new Integer(2));
				list.setActionListener(this);
				list.setItemSource(this);
				this.slider = new TextPanel(getInnerWidth(), splitHeight);
				this.slider.setTextColor(16777215);
				this.slider.setX(8);
				this.slider.setY(y + splitHeight + 8);
				addChild(list);
				addChild(new Header(y + splitHeight, getWidth()));
				addChild(this.slider);
				list.onOpen();
				break;
			case 3:
				MethodInfo method;
				// Built only when the target id is positive and the target's method is found. The
				// name comes from the registry, or is empty when there is no entry.
				if (this.player.getTargetId() > 0L &&
						(method = this.player.findMethod(this.player.getTargetId())) != null) {
					Entity entry = EntityRegistry.instance.getEntry(method.getId());
					String desc = "";
					if (entry != null) {
						desc = entry.getName();
					}
					addChild(MemberEditor.buildMemberPanel(method, desc, 8, y,
							getInnerWidth(), height, this, this.screenHost));
					// For the device's own player focus goes to index 14. This is why the end of
					// buildTab skips its focus reset for tab 3.
					if (this.player != null &&
							this.player.getId() == GameSession.instance()
									.getPlayer().getId()) {
						setFocusIndex(14);
					}
					setSoftKey(-6, new ActionButton("", this, 99));
				}
				break;
			case 4:
				ItemList skillList = new ItemList(8, y, getInnerWidth(), height, this);
				skillList.layoutMode = 0;
				skillList.header = Strings.listHeader;
				skillList.setData(new Integer(4));
				skillList.setActionListener(this);
				skillList.setSelectionListener(this);
				skillList.setItemSource(this);
				skillList.onOpen();
				addChild(skillList);
				break;
			case 5:
				this.pageList = new ItemList(8, y, getInnerWidth(), height, this);
				this.pageList.header = Strings.listHeader;
				this.pageList.setData(new Integer(5));
				this.pageList.setSelectionListener(this);
				this.pageList.setItemSource(this);
				this.pageList.setActionListener(this);
				this.pageList.onOpen();
				addChild(this.pageList);
				// Entering the catalog resets the level and the page to 0.
				this.subState = 0;
				GameSession.instance().setSpeedLevel(0);
				// Rounds up: a height of 200 with a font height of 16 gives 199 / 16 + 1 = 13
				// rows.
				this.pageCount = (height - 1) / Theme.fontHeight + 1;
				showPageMessage(GameSession.instance().getSpeedLevel(), this.pageCount);
				this.pageText = "1/1";
				this.pageCounter = createLabel(this.pageText);
				addChild(this.pageCounter);
				break;
			case 51:
				// The detail panel's height comes from the host screen. The panel is not added to
				// the window until details are populated.
				this.detailPanel = new WidgetGroup(8, y, getInnerWidth(),
						screenHost.getHeight() - y - FOOTER_HEIGHT - 8 - 8);
				this.detailLabel = new TextPanel(getInnerWidth(), height, "", 14272695);
				this.detailPanel.addChild(this.detailLabel);
				break;
		}
		if (index != 3) {
			setFocusIndex(-1);
		}
	}

	/**
	 * A MenuItemData entry reports its own index.
	 */
	public final int getItemCount(Object item) {
		if (item instanceof MenuItemData) {
			return ((MenuItemData) item).getIndex();
		}
		return Theme.getInstance().getInk(getStyle(), 0,
				!isEnabled() ? 0 : 1).getColor();
	}

	@Override
	public final Image getIcon(Object item) {
		// The arrow image is loaded on first use and shared by every selected entry.
		if (item instanceof MenuItemData && ((MenuItemData) item).isSelected()) {
			if (this.arrowImage == null) {
				this.arrowImage = ImageLoader.load("/ui/updown.png");
			}
			return this.arrowImage;
		}
		return null;
	}

	public final int getItemType(Object item) {
		// Selected entries report 1 when expanded and 7 when collapsed; all other entries report
		// 0.
		if (item instanceof MenuItemData && ((MenuItemData) item).isSelected()) {
			if (((MenuItemData) item).isExpanded()) {
				return 1;
			}
			return 7;
		}
		return 0;
	}

	@Override
	public final String getLabel(Object item) {
		if (item instanceof ItemInfo2) {
			ItemInfo2 data = (ItemInfo2) item;
			StringBuffer text = new StringBuffer(data.getTitle());
			// Pads the title to a column: (5 - length) << 1 plus 2 spaces. A 3-character title
			// gets 6 spaces, and titles of 6 or more characters get none.
			int spaces = (5 - data.getTitle().length() << 1) + 2;
			for (int i = 0; i < spaces; i++) {
				text.append(' ');
			}
			text.append(data.getDescription());
			text.append("  ").append(formatSlot(data));
			return text.toString();
		}
		if (item instanceof MenuItemData) {
			MenuItemData data = (MenuItemData) item;
			String text = data.getDescription();
			// An entry whose text matches this player's nickname gets the equipment tab text
			// appended in brackets.
			if (this.player != null && this.player.getNickname().equals(text)) {
				text = new StringBuffer().append(text).append("(")
						.append(Strings.equipmentTab).append(")").toString();
			}
			return text;
		}
		if (item instanceof ItemGroup) {
			ItemGroup group = (ItemGroup) item;
			return group.getName();
		}
		if (item instanceof String) {
			return (String) item;
		}
		return "";
	}

	public final boolean paintItem(Graphics g, Object item, int x, int y,
			int w, int h, boolean small) {
		return false;
	}

	private static String formatSlot(ItemInfo2 item) {
		// A negative count shows noCountText; otherwise the text is level/count, such as "3/10".
		if (item.getCount() < 0) {
			return Strings.noCountText;
		}
		return new StringBuffer().append(item.getLevel()).append("/")
				.append(item.getCount()).toString();
	}

	@Override
	public final String getText(Object target, int field) {
		if (target instanceof ChatSession) {
			ChatSession s = this.player;
			switch (field) {
				case 0:
					return s.getName();
				case 1:
					return new StringBuffer().append(ChatTemplates.raceNames[s.getRaceIndex()]).append(Strings.levelPrefix)
							.append(s.getLevel()).append(Strings.levelSuffix).toString();
				case 2:
					return new StringBuffer().append(Strings.classLabel).append(ChatTemplates.jobLabels[s.getClassIndex()])
							.toString();
				case 3:
					return new StringBuffer().append(Strings.hpLabel).append(s.getHp()).append('/')
							.append(s.getMaxHp()).toString();
				case 4:
					return new StringBuffer().append(Strings.mpLabel).append(s.getMp()).append('/')
							.append(s.getMaxMp()).toString();
				case 5:
					return new StringBuffer().append(Strings.strengthLabel).append(s.getStrength()).append('/')
							.append(s.getMaxStrength()).toString();
				case 6:
					return new StringBuffer().append(Strings.agilityLabel).append(s.getAgility()).toString();
				case 7:
					return new StringBuffer().append(Strings.intellectLabel).append(s.getIntellect()).toString();
				case 8:
					return new StringBuffer().append(Strings.luckLabel).append(s.getLuck()).toString();
				case 9:
					return new StringBuffer().append(Strings.vitalityLabel).append(s.getVitality()).toString();
				case 10:
					return new StringBuffer().append(Strings.attackLabel).append(s.getMinAttack()).append('-')
							.append(s.getMaxAttack()).toString();
				case 11:
					return new StringBuffer().append(Strings.defenseLabel).append(s.getDefense()).toString();
				case 12:
					return new StringBuffer().append(Strings.magicDefenseLabel).append(s.getMagicDefense()).toString();
				case 13:
					return new StringBuffer().append(Strings.speedLabel).append(s.getMoveSpeed()).toString();
				case 14:
					return new StringBuffer().append(Strings.accuracyLabel).append(s.getAccuracy()).toString();
				case 15:
					return new StringBuffer().append(Strings.evasionLabel).append(s.getEvasion()).toString();
				case 16:
					return new StringBuffer().append(Strings.criticalLabel).append(s.getCritical()).toString();
				case 17:
					return new StringBuffer().append(Strings.goldLabel).append(s.getGold()).toString();
				case 18:
					return new StringBuffer().append(Strings.fireResLabel).append(s.getFireRes()).append("%").toString();
				case 19:
					return new StringBuffer().append(Strings.iceResLabel).append(s.getIceRes()).append("%").toString();
				case 20:
					return new StringBuffer().append(Strings.poisonResLabel).append(s.getPoisonRes()).append("%").toString();
				case 21:
					return new StringBuffer().append(Strings.stunResLabel).append(s.getStunRes()).append("%").toString();
				case 22:
					return new StringBuffer().append(Strings.sleepResLabel).append(s.getSleepRes()).append("%").toString();
				case 23:
					return new StringBuffer().append(Strings.expLabel).append(s.getExp()).toString();
				case 24:
					return new StringBuffer().append(Strings.nextExpLabel).append(s.getNextExp()).toString();
				default:
					return new StringBuffer().append(Strings.statFallbackLabel).append(field).toString();
			}
		}
		return "";
	}

	@Override
	public final void onResult(SelectableList list, Vector items) {
		if (!items.isEmpty()) {
			Object first;
			if ((first = items.firstElement()) instanceof Tracker) {
				Tracker quest = (Tracker) items.firstElement();
				this.slider.setText(quest.getUrl());
				return;
			}
			if (first instanceof ItemInfo2) {
				ItemInfo2 item = (ItemInfo2) first;
				this.descriptionText.setText(formatSlot(item));
				return;
			}
			if (first instanceof MenuItemData && this.awaitingSelection) {
				MenuItemData skill = (MenuItemData) first;
				selectItem(skill);
			}
		}
	}

	@Override
	public final Object[] getElements(Object source) {
		int type;
		if ((type = ((Integer) source).intValue()) == 1) {
			if (this.ownPlayer) {
				return GameSession.instance().sprites;
			}
			return new ChatSession[] { this.player };
		}
		if (type == 2) {
			if (this.player != null) {
				return this.player.getTrackers();
			}
			return new Tracker[0];
		}
		if (type == 4) {
			Vector result = new Vector<Object>(Config.defaults);
			MenuItemData[] skills;
			if ((skills = GameSession.instance().levels) != null) {
				for (int i = 0; i < skills.length; i++) {
					result.addElement(skills[i]);
					// Each expanded entry is followed directly by its children, flattening the
					// tree into one list.
					if (skills[i].isExpanded()) {
						Vector children = skills[i].getChildren();
						for (int j = 0; j < children.size(); j++) {
							result.addElement(children.elementAt(j));
						}
					}
				}
			}
			Object[] arr;
			// The result is copied into a MenuItemData array, so copyInto throws
			// ArrayStoreException if any child is not a MenuItemData.
			result.copyInto(arr = new MenuItemData[result.size()]);
			return arr;
		}
		if (type == 5) {
			if (this.subState == 0) {
				return GameSession.instance().tiles;
			}
			return this.selectedGroup.getItems();
		}
		return null;
	}

	/**
	 * Reopens every list child, so that each asks getElements again, but only when the id is the
	 * one this window shows.
	 */
	public final void refreshIfCurrent(long id) {
		if (this.player.getId() == id) {
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				Widget child;
				if ((child = getChild(i)) instanceof SelectableList) {
					((SelectableList) child).onOpen();
				}
			}
		}
	}

	/**
	 * Runs after page replies and when going back. It reopens the page list, sets its prev and
	 * next flags and writes "current/total". For example, scroll offset 0 with 3 lives gives
	 * "1/3", with no previous page and a next page. At level 2 the counter text becomes empty.
	 */
	public final void showDetails(ItemDetails details) {
		if (this.pageList != null) {
			this.pageList.onOpen();
			StringBuffer buffer = new StringBuffer(100);
			if (this.subState == 0) {
				int current = GameSession.instance().getSpeedLevel() + 1;
				int total = GameSession.instance().getCursorIndex();
				// A total of 0 (or a getter returning -1) is shown as "1/1".
				if (current == 0 || total == 0) {
					current = 1;
					total = 1;
				}
				this.pageList.hasPrev = current > 1;
				this.pageList.hasNext = current < total;
				buffer.append(current);
				buffer.append("/");
				buffer.append(total);
				this.pageText = new StringBuffer().append(current).append("/").append(total).toString();
			} else if (this.subState == 1) {
				int current = GameSession.instance().getScrollOffset() + 1;
				int total = GameSession.instance().getLives();
				if (current == 0 || total == 0) {
					current = 1;
					total = 1;
				}
				this.pageList.hasPrev = current > 1;
				this.pageList.hasNext = current < total;
				buffer.append(current);
				buffer.append("/");
				buffer.append(total);
				new StringBuffer().append(current).append("/").append(total).toString();
			}
			this.pageCounter.setText(buffer.toString());
		}
		if (this.detailLabel != null && details != null) {
			populateDetails(details);
		}
	}

	/**
	 * Needs buildTab(51) to have made detailPanel first. It stacks the name, the heading, one
	 * button per item id and the description, each placed at a running y. It then adds the panel
	 * and scrolls it to the final y.
	 */
	private void populateDetails(ItemDetails details) {
		if (this.detailLabel != null && details != null) {
			this.detailLabel.clear();
			this.detailLabel.setText(Localizer.localize(details.getName()));
			this.detailLabel.setHeight(this.detailLabel.getTextHeight() + 4);
			int y = this.detailLabel.getY() + this.detailLabel.getHeight();
			int width = this.detailLabel.getWidth();
			String text = Strings.detailHeading;
			this.nameLabel = new TextPanel(getInnerWidth(), 100, text, 14272695);
			this.nameLabel.setHeight(this.nameLabel.getTextHeight() + 4);
			this.nameLabel.setY(y);
			this.detailPanel.addChild(this.nameLabel);
			y += this.nameLabel.getHeight();
			ListItem[] arr = new ListItem[details.getItemIds().length];
			for (int i = 0; i < arr.length; i++) {
				arr[i] = new ListItem(details.getItemIds()[i], -1, this, i,
						this.screenHost);
				arr[i].selectable = true;
				arr[i].setY(y);
				arr[i].setWidth(getWidth() - 10);
				this.detailPanel.addChild(arr[i]);
				y += arr[i].getHeight();
			}
			StringBuffer desc = new StringBuffer(100);
			desc.append(Strings.descriptionLabel);
			desc.append("[color=#");
			desc.append(details.getColor());
			desc.append("]");
			desc.append(details.getDescription());
			desc.append("[/color]");
			this.infoLabel = new TextPanel(getInnerWidth(), width,
					desc.toString(), 14272695);
			this.infoLabel.setText(Localizer.localize(desc.toString())); // the panel draws plain text, without the colour tags
			this.infoLabel.setHeight(this.infoLabel.getTextHeight() + 4);
			this.infoLabel.setY(y);
			this.detailPanel.addChild(this.infoLabel);
			y += this.infoLabel.getHeight();
			addChild(this.detailPanel);
			layoutChildren();
			this.detailPanel.scrollTo(y, true);
		}
	}
}
