package module;
import javax.microedition.lcdui.Image;
import unnamed.ActionButton;
import unnamed.Alert2;
import unnamed.BaseWindow;
import unnamed.BillboardWindow;
import unnamed.ChargeWindow;
import unnamed.ChatSession;
import unnamed.ChatTemplates;
import unnamed.CommandListener2;
import unnamed.DefaultProtocolHandler;
import unnamed.Display2;
import unnamed.EditorField;
import unnamed.EntityQuery;
import unnamed.EntityRegistry;
import unnamed.ExchangeWindow;
import unnamed.GameSession;
import unnamed.GridLayout;
import unnamed.HudRenderer;
import unnamed.Label;
import unnamed.ListWindow;
import unnamed.Localizer;
import unnamed.NameCache;
import unnamed.NetworkClient;
import unnamed.ObjectRenderer;
import unnamed.RecommendWindow;
import unnamed.Renderer;
import unnamed.Scene;
import unnamed.ScreenListener;
import unnamed.SellItem;
import unnamed.ShortTable;
import unnamed.SlotList;
import unnamed.SmsSender;
import unnamed.Stack;
import unnamed.Strings;
import unnamed.TargetSelector;
import unnamed.TextInput;
import unnamed.TextPanel;
import unnamed.UiUtil;
import unnamed.WidgetGroup;

public final class PlayingModule extends DefaultProtocolHandler implements Stack, ScreenListener, CommandListener2 {
	private GameCanvas canvas;
	private GameSession session;
	private TargetSelector camera;
	private ChatSession player;
	private Renderer renderer;
	private ObjectRenderer chatPanel;
	private HudRenderer chatPanel2;
	private Display2 activeWindow;
	private HelperPanel helper = null;

	private byte[] buffer;
	private int chunkCount;
	private int chunksReceived;
	private String statusText = "";

	private int expectedLandImages;
	private int retryCount;

	private boolean active = false;

	private static final String noticeText = Strings.notice;
	private static final String hintText = Strings.hint;
	private static final String tipText = Strings.tip;

	private TextPanel inventory;
	private EditorField itemTable;

	private TextInput mapRegion;
	private int expectedWorldLandImages; 
	private int expectedWorldBuildingImages;
	private int receivedWorldBuildingImages;

	String[][] optionTable;

	String roomKey;
	byte[] data;
	byte mode;

	public static PlayingModule instance;

	public ChaseAi autoMover;

	private int levelValue;

	private int connectionTimer = 100;

	Thread workerThread;

	private int[][] directionOffsets = { { 0, -5 }, { 0, 5 }, { -5, 0 }, { 5, 0 } };

	private boolean busy = false;

	Thread eventThread = null;

	String pendingTarget = "";

	private boolean hudPressed;

	private boolean active2;

	private boolean sizeDirty = false;

	public final void onExchangeQueryOrderRes(
			int queryType,
			int count,
			int pageCount,
			long[] orderIds,
			int[] itemIds,
			int[] quantities,
			int[] prices,
			byte[] kinds,
			byte[] states,
			String[] sellerNames) {
		// trace text, built but not printed
		new StringBuffer().append("handle_EXCHANGE_QUERY_ORDER_RES num ").append(count).toString();
		SellItem[] items = new SellItem[orderIds.length];
		for (int i = 0; i < orderIds.length; i++) {
			items[i] = new SellItem(orderIds[i], itemIds[i], quantities[i], prices[i], kinds[i], states[i], sellerNames[i]);
		}
		ExchangeWindow exchangeWindow;
		if ((exchangeWindow = (ExchangeWindow) this.findDialog(Strings.exchangeTitle)) != null) {
			exchangeWindow.setOrders(queryType, pageCount, items);
		}
	}

	public final void onExchangeSummaryRes(long soldCount, long soldAmount, long boughtCount, long boughtAmount) {
		ExchangeWindow exchangeWindow;
		if ((exchangeWindow = (ExchangeWindow) this.findDialog(Strings.exchangeTitle)) != null) {
			exchangeWindow.setSummary(soldCount, soldAmount, boughtCount, boughtAmount);
			exchangeWindow.selectTab(0);
		}
	}

	public final void onChargeResultRes(byte result, String message) {
		ChargeWindow chargeWindow;
		if ((chargeWindow = (ChargeWindow) this.findDialog(Strings.chargeTitle)) != null) {
			chargeWindow.showMessage(result == 0 ? ChargeWindow.defaultHint : message, 5000);
		}
	}

	public final void onChargeOptionsRes(String[] choices, int count, int defaultIndex) {
		ChargeWindow chargeWindow;
		if ((chargeWindow = (ChargeWindow) this.findDialog(Strings.chargeTitle)) != null) {
			chargeWindow.setChoices(choices, defaultIndex);
		}
	}

	public final void onAlertDialogReq(int dialogId, String message, String[] buttons) {
		int buttonCount = buttons.length;
		Alert2 alert;
		if (buttonCount > 0) {
			alert = new Alert2(message, buttonCount);
			ValueSelectListener listener = new ValueSelectListener(this, dialogId);
			for (int i = 0; i < buttonCount; i++) {
				alert.addButton(new ActionButton(buttons[i], listener, i));
			}
		} else {
			alert = new Alert2(message);
		}
		alert.tag = new StringBuffer().append("AlertWindow:").append(dialogId).toString();
		Display2 window = alert;
		if (dialogId == 0 || dialogId == -1 || !replaceWindow(window, window.tag)) {
			showWindow(alert);
		}
	}

	public final void onNpcDialogReq(int windowId, String caption, String description, byte inputType, byte defaultInput, String leftLabel, String rightLabel, byte[] portrait) {
		Display2 window;
		(window = this.buildNpcWindow(caption, description, defaultInput, inputType, windowId, leftLabel, rightLabel, portrait)).tag = new StringBuffer().append("NpcWindow").append(windowId).toString();
		if (windowId == 0 || windowId == -1 || !replaceWindow(window, window.tag)) {
			showWindow(window);
		}
	}

	private Display2 buildNpcWindow(
		String caption,
		String description,
		int defaultInput,
		int inputType,
		int windowId,
		String leftLabel,
		String rightLabel,
		byte[] portrait) {
		int margin = canvas.getWidth() / 30;
		BaseWindow baseWindow =
			new BaseWindow((canvas.getWidth() - (canvas.getWidth() << 1) / 3) / 2,
				0, (canvas.getWidth() << 1) / 3, canvas.getHeight());
		baseWindow.setTitle(caption);

		inventory = new TextPanel(baseWindow.getContentWidth() - (margin << 1), baseWindow.getContentHeight(), "", -1);
		inventory.setText(Localizer.format(description));
		inventory.setX(margin + 8);

		NpcInputListener listener = new NpcInputListener(this, windowId);
		// types 0 and 1 use the editor field, any other type a plain text input
		if (inputType != 0 && inputType != 1) {
			itemTable = null;
			mapRegion = new TextInput("", defaultInput, baseWindow.getContentWidth() - (margin << 1), canvas);
			mapRegion.setX(margin + 8);
		} else {
			mapRegion = null;
			itemTable = new EditorField("", defaultInput, baseWindow.getContentWidth() - (margin << 1), canvas);
			itemTable.setX(margin + 8);
			if (inputType == 0) {
				itemTable.setConstraints(new int[] { 2 });
			}
		}
		ActionButton leftButton = new ActionButton(leftLabel, listener, 0);
		ActionButton rightButton = new ActionButton(rightLabel, listener, 1);
		WidgetGroup buttonRow;
		(buttonRow = new WidgetGroup(margin + 8, 0, baseWindow.getContentWidth() - (margin << 1), leftButton.getHeight() << 1))
			.setLayout(new GridLayout(1, 2));
		buttonRow.add(leftButton);
		buttonRow.add(rightButton);
		Label portraitLabel = null;
		if (portrait.length > 0) {
			try {
				Image image;
				if ((image = Image.createImage(portrait, 0, portrait.length)) != null) {
					portraitLabel = new Label(image);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		int textHeight = inventory.getTextHeight() + 4;
		int portraitHeight = portraitLabel != null ? portraitLabel.getHeight() : 0;
		int inputHeight = itemTable != null ? itemTable.getHeight() : mapRegion.getHeight();
		int maxTextHeight = canvas.getHeight() - 8 - BaseWindow.headerHeight - inputHeight - buttonRow.getHeight() - portraitHeight - (margin << 1);
		if (textHeight > maxTextHeight) {
			inventory.setHeight(maxTextHeight);
		} else {
			inventory.setHeight(textHeight);
		}
		int windowHeight = 0 + 8 + BaseWindow.headerHeight + inventory.getHeight() + inputHeight + buttonRow.getHeight() + portraitHeight;
		baseWindow.setHeight(windowHeight);
		baseWindow.setY((canvas.getHeight() - baseWindow.getHeight()) / 2);
		int y = 0 + BaseWindow.headerHeight;
		inventory.setY(y);
		baseWindow.add(inventory);
		y += inventory.getHeight();
		if (portraitLabel != null) {
			portraitLabel.setX((baseWindow.getWidth() - portraitLabel.getWidth()) / 2);
			portraitLabel.setY(y);
			baseWindow.add(portraitLabel);
			y += portraitLabel.getHeight();
		}
		if (itemTable != null) {
			itemTable.setY(y);
			baseWindow.add(itemTable);
			y += itemTable.getHeight();
		} else {
			mapRegion.setY(y);
			baseWindow.add(mapRegion);
			y += mapRegion.getHeight();
		}
		buttonRow.setY(y);
		baseWindow.add(buttonRow);
		if (inventory.getPageCount() > 1) {
			baseWindow.setKeyButton(35, new ActionButton("", listener, 100));
		}
		baseWindow.setLeftSoftKey(-1);
		baseWindow.setRightSoftKey(-1);
		baseWindow.finishLayout();
		return baseWindow;
	}

	private void requestUnseenIds(long[] ids) {
		int count = 0;
		long[] unseen = new long[ids.length];
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] > 0L && !EntityRegistry.instance.containsEntry(ids[i])) {
				unseen[count++] = ids[i];
			}
		}
		if (count > 0) {
			long[] request = new long[count];
			System.arraycopy(unseen, 0, request, 0, count);
			canvas.send(EntityQuery.create(request), false);
		}
	}
	
	public final boolean onPointerPressed(int x, int y, boolean down) {
		if (activeWindow != null) {
			if (canvas.getWidth() >= 640 && active2 && hudPressed) {
				active2 = false;
				HudRenderer.resetKeypad();
				hudPressed = false;
				return true;
			}
			if (down) {
				return true;
			}
			if (activeWindow.pointerPressed(x, y, down) || activeWindow.hitTest(x, y)) {
				return true;
			}
		}
		if (activeWindow != null) {
			// taps on the soft-key strip at the bottom of the screen
			if (y > canvas.getHeight() - BaseWindow.softKeyHeight) {
				if (x < BaseWindow.softKeyWidth) {
					activeWindow.handleKey(-6, 1, true);
					activeWindow.handleKey(-6, 0, true);
					Display2.current().repaint(0, canvas.getHeight() - BaseWindow.softKeyHeight,
						BaseWindow.softKeyWidth, BaseWindow.softKeyHeight);
				} else if (x > canvas.getWidth() - BaseWindow.softKeyWidth) {
					activeWindow.handleKey(-7, 1, true);
					activeWindow.handleKey(-7, 0, true);
					Display2.current().repaint(canvas.getWidth() - BaseWindow.softKeyWidth,
						canvas.getHeight() - BaseWindow.softKeyHeight,
						BaseWindow.softKeyWidth, BaseWindow.softKeyHeight);
				}
			}
		} else if (active && renderer != null) {
			if (!chatPanel2.pointerPressed(x, y)) {
				if (1 == renderer.pointerPressed(x, y)) {
					if (!player.isBusy()) {
						interactWithTarget();
					}
				}
			}
		}
		return true;
	}

	public final boolean onPointerReleased(int x, int y) {
		if (activeWindow != null) {
			if (canvas.getWidth() >= 640) {
				if (UiUtil.rectsSeparated(HudRenderer.getMenuBounds(), activeWindow.getBounds()) ||
					UiUtil.rectsSeparated(HudRenderer.getShortcutBounds(), activeWindow.getBounds()))
				{
					active2 = true;

					int keyCode;
					if ((keyCode = HudRenderer.hitTestKeypad(x, y)) != 0) {
						activeWindow.handleKey(keyCode, 1, true);
						hudPressed = true;
						return true;
					}
				}
			}
			if (activeWindow.pointerReleased(x, y) || activeWindow.hitTest(x, y)) {
				return true;
			}
		} else if (active && renderer != null) {
			if (this.chatPanel2.pointerReleased(x, y)) {
				return true;
			}
			renderer.clearPointer();
		}
		return true;
	}

	public final boolean onPointerDragged(int x, int y, int width, int height) {
		if (activeWindow != null) {
			activeWindow.pointerDragged(x, y, width, height);
		} else if (active && renderer != null) {
			if (chatPanel2.pointerDragged(x, y)) {
				return true;
			}
		}
		return true;
	}

	public final Display2 getActiveWindow() {
		return activeWindow;
	}

	public final void onGangwarehouseGetRes(
		long[] sellerIds,
		long[] buyerIds,
		long[] itemIds,
		int[] ages,
		int[] score,
		int[] rank,
		long log,
		int page,
		int pages) {
		NameCache.entries.clear();
		long[][] idLists = new long[3][];
		idLists[0] = sellerIds;
		idLists[1] = buyerIds;
		idLists[2] = itemIds;
		int[][] valueLists = new int[3][];
		valueLists[0] = ages;
		valueLists[1] = score;
		valueLists[2] = rank;
		SlotList[] slotLists = player.getSlotLists();
		for (int i = 0; i < idLists.length; i++) {
			slotLists[i].resize(idLists[i].length);
			requestUnseenIds(idLists[i]);
			for (int j = 0; j < idLists[i].length; j++) {
				long id;
				if ((id = idLists[i][j]) >= 0L) {
					slotLists[i].setSlot(j, id, (short) valueLists[i][j]);
				} else {
					slotLists[i].clearSlot(j);
				}
			}
		}
		if (activeWindow != null && activeWindow instanceof ListWindow && ((ListWindow) activeWindow).ids != null) {
			((ListWindow) activeWindow).ids.setSlots(slotLists[((ListWindow) activeWindow).mode]);
			((ListWindow) activeWindow).list = log;
			if ((ListWindow) activeWindow != null) {
				((ListWindow) activeWindow).owner.setText(new StringBuffer().append(ListWindow.message).append(":")
					.append(((ListWindow) activeWindow).list).toString());
				return;
			}
		} else {
			Display2 window;
			((ListWindow) (window = new ListWindow(player, canvas, (byte) 1))).list = log;
			((ListWindow) window).rank = page;
			((ListWindow) window).screen = pages;
			((ListWindow) window).owner.setText(new StringBuffer().append(ListWindow.message).append(":")
				.append(((ListWindow) window).list).toString());
			window.initialize();
			showWindow((ListWindow) window);
		}
	}

	public final void onMapPolygonModifyReq(byte action, short[] key, short[] value) {
		Scene scene;
		if ((scene = session.getScene()) != null) {
			// action 0 appends the pair; any other action removes the matching pair
			if (action == 0) {
				ShortTable table = scene.table;
				short[][] keys = new short[table.keys.length + 1][];
				short[][] values = new short[table.values.length + 1][];
				for (int i = 0; i < table.keys.length; i++) {
					keys[i] = table.keys[i];
				}
				keys[table.keys.length] = key;
				for (int i = 0; i < table.values.length; i++) {
					values[i] = table.values[i];
				}
				values[table.values.length] = value;
				table.keys = keys;
				table.values = values;
				return;
			}
			ShortTable table = scene.table;
			int found = -1;
			for (int i = table.keys.length - 1; i >= 0; i--) {
				if (table.keys[i].length == key.length) {
					int matches = 1;
					for (int j = 0; j < key.length; j++) {
						if (key[j] != table.keys[i][j] || value[j] != table.values[i][j]) {
							matches = 0;
							break;
						}
					}
					if (matches == 1) {
						found = i;
						break;
					}
				}
			}
			if (found >= 0) {
				short[][] keys = new short[table.keys.length - 1][];
				short[][] values = new short[table.values.length - 1][];
				for (int i = 0; i < found; i++) {
					keys[i] = table.keys[i];
				}
				for (int i = found; i < keys.length; i++) {
					keys[i] = table.keys[i + 1];
				}
				for (int i = 0; i < found; i++) {
					values[i] = table.values[i];
				}
				for (int i = found; i < values.length; i++) {
					values[i] = table.values[i + 1];
				}
				table.keys = keys;
				table.values = values;
			}
			return;
		}
	}

	public final void onGangWarehouseJournalRes(int total, String[] entries) {
		if (activeWindow == null || !(activeWindow instanceof ListWindow)
			|| entries == null
			|| total <= 0) {
			return;
		}
		// five entries per page
		((ListWindow) activeWindow).pageCount = total / 5;
		if ((total % 5) != 0) {
			((ListWindow) activeWindow).pageCount++;
		}
		((ListWindow) activeWindow).ids2 = entries;
		((ListWindow) activeWindow).resetPage();
		((ListWindow) activeWindow).showPage(((ListWindow) activeWindow).getPage());
	}

	public final void onSkillCdModifyReq(long playerId, short skillId, byte type, long cooldown) {
		ChatSession localPlayer;
		if ((localPlayer = session.getPlayer()) == null) {
			// trace text, built but not printed
			new StringBuffer().append("handle_SKILL_CD_MODIFY_REQ:\u6ca1\u6709\u627e\u5230\u73a9\u5bb6+").append(playerId)
				.toString();
			return;
		}
		localPlayer.skillCooldowns.updateSkillCooldown(skillId, type, cooldown, NetworkClient.serverTime());
	}

	public final void onPropsCdModifyReq(String propId, long cooldown, byte type) {
		session.propCooldowns.updatePropCooldown(propId, cooldown, type);
	}

	public final void onGetBillboardMenuRes(String[] titles, String[] options, byte[] menuData) {
		optionTable = new String[options.length][];
		for (int i = 0; i < optionTable.length; i++) {
			optionTable[i] = UiUtil.split(options[i], ":");
		}
		data = menuData;
		Display2 menu = createMenuWindow(Strings.billboardMenuTitle, titles, new BillboardMenuListener(this));
		showWindow(menu);
	}

	public final void onGetBillboardRes(
		String[] headers,
		String[] names,
		long[] ids,
		String[] values,
		long[] ownerIds,
		int[] ranks,
		int page) {
		if (names.length > 0) {
			BillboardWindow billboard = new BillboardWindow(player, canvas, headers, roomKey, mode, names, ids, values, ownerIds, ranks, page);
			showWindow(billboard);
			if (mode == 0) {
				requestUnseenIds(ownerIds);
			}
			return;
		}
		showWindow(new Alert2(Strings.billboardEmpty));
	}

	public final void onGetCardChargeInfoRes(
		String[] itemTexts,
		byte[] cardTypes,
		String[] prompts,
		String[] notes,
		String[] labels) {
		ChargeWindow chargeWindow;
		(chargeWindow =
			new ChargeWindow(ChargeWindow.defaultTitle, canvas, (byte) 0,
				player.getAccountName(), HUD_CHARACTER.selectedRoleDef.roleId, GameCanvas.appTag))
			.itemTexts = itemTexts;
		chargeWindow.cardTypes = cardTypes;
		chargeWindow.prompts = prompts;
		chargeWindow.notes = notes;
		chargeWindow.faceValues = new String[chargeWindow.notes.length][];
		for (int i = 0; i < chargeWindow.notes.length; i++) {
			String[] parts = UiUtil.split(chargeWindow.notes[i], ":");
			chargeWindow.faceValues[i] = new String[parts.length + 1];
			chargeWindow.faceValues[i][0] = Strings.faceValueHeader;
			System.arraycopy(parts, 0, chargeWindow.faceValues[i], 1, chargeWindow.faceValues[i].length - 1);
		}
		chargeWindow.labels = labels;
		chargeWindow.amountTexts = new String[chargeWindow.labels.length][];
		for (int i = 0; i < chargeWindow.labels.length; i++) {
			String[] parts = UiUtil.split(chargeWindow.labels[i], ":");
			chargeWindow.amountTexts[i] = new String[parts.length + 1];
			chargeWindow.amountTexts[i][0] = "";
			System.arraycopy(parts, 0, chargeWindow.amountTexts[i], 1, chargeWindow.amountTexts[i].length - 1);
		}
		chargeWindow.buildPages();
		chargeWindow.finish();
		showWindow(chargeWindow);
	}

	public final void onGetSmsChargeInfoRes(
		String[] menuItems,
		String[] headings,
		int[] multipliers,
		String[] optionValues,
		String[] serialNos,
		String[] names,
		int[] denoms,
		int balance,
		int pendingCount,
		int quantity,
		String[] titles,
		String[] subtitles) {
		ChargeWindow chargeWindow;
		(chargeWindow =
			new ChargeWindow(ChargeWindow.defaultTitle, canvas, (byte) 2,
				player.getAccountName(), HUD_CHARACTER.selectedRoleDef.roleId, GameCanvas.appTag))
			.menuItems = menuItems;
		chargeWindow.headings = headings;
		chargeWindow.multipliers = multipliers;
		chargeWindow.optionValues = new String[optionValues.length][];
		for (int i = 0; i < chargeWindow.optionValues.length; i++) {
			String[] parts = UiUtil.split(optionValues[i], ":");
			chargeWindow.optionValues[i] = new String[parts.length];
			for (int j = 0; j < parts.length; j++) {
				chargeWindow.optionValues[i][j] = "" + (Integer.parseInt(parts[j]) / 100);
				// trace text, built but not printed
				new StringBuffer().append("value ").append(i).append(" ").append(j).append("=")
					.append(chargeWindow.optionValues[i][j]).toString();
			}
		}
		chargeWindow.serialNos = serialNos;
		chargeWindow.names = names;
		chargeWindow.denoms = denoms;
		chargeWindow.balance = balance / 100;
		chargeWindow.quantity = quantity / 100;
		chargeWindow.pendingCount = pendingCount / 100;
		chargeWindow.titles = titles;
		chargeWindow.subtitles = subtitles;
		chargeWindow.buildPages();
		chargeWindow.finish();
		showWindow(chargeWindow);
	}

	public final void onNewRecommendRes(
			String smsNumber,
			String smsText,
			String smsCode,
			String recommender,
			String reward,
			String extra,
			byte type) {
			String title = Strings.recommendTitle;
			String message;
			// without an SMS code only a text is shown; otherwise the SMS is sent first
			if (smsCode.length() <= 0) {
				if (recommender.length() <= 0) {
					message = Strings.recommendNone;
				} else {
					StringBuffer stringbuffer;
					(stringbuffer = new StringBuffer(100)).append(Strings.recommendPrefix);
					stringbuffer.append(reward);
					stringbuffer.append(Strings.recommendSeparator);
					stringbuffer.append(recommender);
					if (extra.length() > 0) {
						stringbuffer.append(Strings.recommendExtra);
						stringbuffer.append(extra);
						if (type > 0 && type < ChatTemplates.typeNames.length) {
							stringbuffer.append(Strings.recommendTypeLabel);
							stringbuffer.append(ChatTemplates.typeNames[type]);
						}
					}
					message = stringbuffer.toString();
				}
			} else {
				SmsSender smsSender;
				(smsSender =
					new SmsSender(smsNumber, new StringBuffer().append(smsText).append(Strings.smsSeparator)
						.append(smsCode).toString(), 1, false)).startSending();
				message = Strings.recommendSent;
			}
			RecommendWindow recommendWindow;
			if ((recommendWindow = (RecommendWindow) this.findDialog(Strings.recommendWindowTitle)) == null) {
				Alert2 alert;
				(alert = new Alert2(title, true)).setMessage(message);
				alert.setDuration(-2);
				showWindow(alert);
				return;
			}
			recommendWindow.showAlert(title, message);
		}
}
