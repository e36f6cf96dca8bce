package module;
import unnamed.ActorList;
import unnamed.Attachment;
import unnamed.AttackAnimator;
import unnamed.BaseWindow;
import unnamed.BetInfo;
import unnamed.BuffConfig;
import unnamed.ByteReader;
import unnamed.ChatSession;
import unnamed.CommandListener2;
import unnamed.ConfigTables;
import unnamed.DefaultProtocolHandler;
import unnamed.EffectRenderer;
import unnamed.Entity;
import unnamed.EntityRegistry;
import unnamed.EquipItem;
import unnamed.ErrorLog;
import unnamed.GameObject;
import unnamed.GameSession;
import unnamed.IndexMap;
import unnamed.ItemBag;
import unnamed.ItemConfig;
import unnamed.ItemGroup;
import unnamed.ItemInfo;
import unnamed.LevelConfig;
import unnamed.ListData;
import unnamed.ListEntry;
import unnamed.ListWindow;
import unnamed.Localizer;
import unnamed.MapActor;
import unnamed.MapConfig;
import unnamed.MessageRecord;
import unnamed.MessageStore;
import unnamed.MessageWindow;
import unnamed.MonsterConfig;
import unnamed.MoveTrack;
import unnamed.NameTable;
import unnamed.PacketDecoder;
import unnamed.PendingRequest;
import unnamed.PickUpWindow;
import unnamed.PlayerInfoWindow;
import unnamed.PlayerRecord;
import unnamed.QuestConfig;
import unnamed.QuickSlots;
import unnamed.ResourceWindow;
import unnamed.ResponseListener;
import unnamed.ScreenListener;
import unnamed.ShopConfig;
import unnamed.SkillConfig;
import unnamed.Slot;
import unnamed.SlotInfo;
import unnamed.SlotList;
import unnamed.Stats;
import unnamed.StrengthenWindow;
import unnamed.Strings;
import unnamed.TargetSelector;
import unnamed.Tooltip;

public final class PlayingModule extends DefaultProtocolHandler implements ResponseListener, ScreenListener, CommandListener2 {

	private long lastSyncTime = -1;
	private PendingRequest lastRequest;
	int pendingAction;
	private int retryCount;
	private int index;

	private ChatSession player;

	private EffectRenderer renderer;

	private GameCanvas canvas;
	private GameSession session;
	private TargetSelector targetSelector;
	private byte[] pendingData;
	private String pendingName;
	private String statusText = "";
	private int counter;

	/** Shows the floating text that belongs to a notified event on its target. */
	public final void onNotifyEventReq(byte type, long uid, byte effectType, int value) {
		MapActor actor;
		if(type == 0){
			actor = (ChatSession) session.getMonsters().findByUid(uid);
		}else{
			actor = (unnamed.NpcTemplate) session.getItems().findByUid(uid);
		}
		if(actor != null){
			switch(effectType){
				case 0:
				{
					// Effect 0 reads its text from ByteReader's current stream, so it has to be
					// handled while that stream still holds this event's data.
					IndexMap map2 = ByteReader.instance.readMap(4);
					if(actor instanceof ChatSession){
						((ChatSession) actor).addSlot(new Slot(4, 0, ByteReader.instance.readString(map2.getValueAt(0)), 2, 2000, 0, 0));
					}
				}
				break;

				case 20:
					MoveTrack move2;
					if(value > 0){
						move2 = new MoveTrack(new StringBuffer().append("").append(value).toString(), 16776960);
						move2.style = unnamed.MoveTrack.STYLE_YELLOW;
						actor.getMap().addMessage(move2);
					}
					// Unlike the other effects, effect 20 resets and shows the GameState message
					// even when value is zero or negative. Only the floating number depends on
					// value > 0.
					unnamed.GameState.reset();
					unnamed.GameState.show(new StringBuffer().append(unnamed.Strings.EVENT_20_PREFIX).append(value).append(unnamed.Strings.EVENT_20_SUFFIX).toString());
				break;

				case 5:
					if(value > 0){
						MoveTrack move2;
						move2 = new MoveTrack(new StringBuffer().append("").append(value).toString(), 65280);
						move2.style = unnamed.MoveTrack.STYLE_GREEN;
						actor.getMap().addMessage(move2);
					}
				break;

				case 6:
					if(value > 0){
						MoveTrack move2;
						move2 = new MoveTrack(new StringBuffer().append("").append(value).toString(), 65280);
						move2.style = unnamed.MoveTrack.STYLE_WHITE;
						actor.getMap().addMessage(move2);
					}
				break;

				case 16:
					if(value > 0){
						MoveTrack move2 = new MoveTrack(new StringBuffer().append("+").append(value).append(unnamed.Strings.EVENT_PLUS_SUFFIX).toString(), 1810943);
						actor.getMap().addMessage(move2);
					}
				break;

				case 17:
					if(value > 0){
						MoveTrack move2 = new MoveTrack(new StringBuffer().append("+").append(value).append(unnamed.Strings.EVENT_PLUS_SUFFIX).toString(), 1810943);
						actor.getMap().addMessage(move2);
					}
				break;

				case 7:
					if(value > 0){
						// For effects 7 to 11, damage on the local player is drawn in red and
						// damage on anyone else in another colour and style.
						if(player == actor){
							MoveTrack move2;
							move2 = new MoveTrack(new StringBuffer().append("").append(value).toString(), 16711680);
							move2.style = unnamed.MoveTrack.STYLE_RED;
							actor.getMap().addMessage(move2);
						}else{
							MoveTrack move2;
							move2 = new MoveTrack(Integer.toString(value), 16777215);
							move2.style = unnamed.MoveTrack.STYLE_WHITE_ALT;
							actor.getMap().addMessage(move2);
						}
					}
				break;

				case 8:
					if(value >0){
						if(player == actor){
							MoveTrack move2;
							move2 = new MoveTrack(new StringBuffer().append("").append(value).toString(), 16711680);
							move2.style = unnamed.MoveTrack.STYLE_RED_ALT;
							actor.getMap().addMessage(move2);

						}else{
							MoveTrack move2;
							move2 = new MoveTrack(new StringBuffer().append(value).append("").toString(), 16777215);
							move2.style = unnamed.MoveTrack.STYLE_GOLD;
							actor.getMap().addMessage(move2);
							// Only hits on others advance the shake, never hits on the local
							// player.
							this.advanceShake();
						}
					}
				break;

				case 9:
					if(value > 0){
						if(player == actor){
							MoveTrack move2;
							move2 = new MoveTrack(new StringBuffer().append("").append(value).toString(), 16711680);
							move2.style = unnamed.MoveTrack.STYLE_RED;
							actor.getMap().addMessage(move2);
						}else{
							MoveTrack move2;
							move2 = new MoveTrack(Integer.toString(value), 16776960);
							move2.style = unnamed.MoveTrack.STYLE_WHITE_ALT;
							actor.getMap().addMessage(move2);
						}
					}
				break;

				case 10:
					if(value > 0){
						if(player == actor){
							MoveTrack move2;
							move2 = new MoveTrack(new StringBuffer().append("").append(value).toString(), 16711680);
							move2.style = unnamed.MoveTrack.STYLE_RED_ALT;
							actor.getMap().addMessage(move2);

						}else{
							MoveTrack move2;
							move2 = new MoveTrack(new StringBuffer().append(value).append("").toString(), 16776960);
							move2.style = unnamed.MoveTrack.STYLE_GOLD;
							actor.getMap().addMessage(move2);
							this.advanceShake();
						}
					}
				break;

				case 13:
					// Effects 13, 14, 15, 22 and 23 show fixed text and ignore value.
					if(player == actor){
						MoveTrack move2 = new MoveTrack(unnamed.Strings.EVENT_13_TEXT, 16711680);
						actor.getMap().addMessage(move2);
					}else{
						MoveTrack move2 = new MoveTrack(unnamed.Strings.EVENT_13_TEXT, 16777215);
						actor.getMap().addMessage(move2);
					}
				break;

				case 14:
					if(player == actor){
						MoveTrack move2 = new MoveTrack(unnamed.Strings.EVENT_14_TEXT, 16711680);
						actor.getMap().addMessage(move2);
					}else{
						MoveTrack move2 = new MoveTrack(unnamed.Strings.EVENT_14_TEXT, 16777215);
						actor.getMap().addMessage(move2);
					}
				break;

				case 23:
				{
					MoveTrack move2 = new MoveTrack(unnamed.Strings.EVENT_23_TEXT, 16711680);
					actor.getMap().addMessage(move2);
				}
				break;

				case 15:
				{
					MoveTrack move2 = new MoveTrack(unnamed.Strings.EVENT_15_TEXT, 1810943);
					actor.getMap().addMessage(move2);
				}
				break;

				case 22:
				{
					MoveTrack move2 = new MoveTrack(unnamed.Strings.EVENT_22_TEXT, 16777215);
					actor.getMap().addMessage(move2);
				}
				break;

				case 11:
					if(value > 0){
						if(player == actor){
							MoveTrack move2;
							move2 = new MoveTrack(new StringBuffer().append("").append(value).toString(), 16711680);
							move2.style = unnamed.MoveTrack.STYLE_RED;
							actor.getMap().addMessage(move2);

						}else{
							MoveTrack move2;
							move2 = new MoveTrack(new StringBuffer().append("").append(value).toString(), 16711680);
							move2.style = unnamed.MoveTrack.STYLE_WHITE_ALT;
							actor.getMap().addMessage(move2);
						}
					}
				break;

				case 12:
					if(value > 0){
						if(player == actor){
							MoveTrack move2 = new MoveTrack(new StringBuffer().append("-").append(value).append(unnamed.Strings.EVENT_12_SUFFIX).toString(), 16711680);
							actor.getMap().addMessage(move2);
						}else{
							MoveTrack move2 = new MoveTrack(new StringBuffer().append(value).append(unnamed.Strings.EVENT_12_SUFFIX).toString(), 16776960);
							actor.getMap().addMessage(move2);
						}
					}
				break;

				case 18:
					if(value>0){
						MoveTrack move2 = new MoveTrack(new StringBuffer().append(unnamed.Strings.EVENT_18_PREFIX).append(value).toString(), 16776960);
						actor.getMap().addMessage(move2);
					}
				break;

				case 19:
					if(value>0){
						MoveTrack move2 = new MoveTrack(new StringBuffer().append(unnamed.Strings.EVENT_19_PREFIX).append(value).toString(), 16776960);
						actor.getMap().addMessage(move2);
					}
				break;

				case 21:
				{
					MoveTrack move2 = new MoveTrack(new StringBuffer().append(unnamed.Strings.EVENT_21_PREFIX).append(value).append(unnamed.Strings.EVENT_21_SUFFIX).toString(), 16776960);
					actor.getMap().addMessage(move2);
				}
				break;

				case 24:
				{
					MoveTrack move2;
					move2 = new MoveTrack(new StringBuffer().append("").append(value).toString(), 16776960);
					move2.style = unnamed.MoveTrack.STYLE_GOLD_ALT;
					actor.getMap().addMessage(move2);
				}
				break;

				default:
					new StringBuffer().append("NOTIFY_EVENT_REQ not recognize the type [").append(effectType).append("】").toString();
			}
		}else{
			new StringBuffer().append("NOTIFY_EVENT_REQ 目标 【").append(uid).append("] Does not exist").toString();
		}
	}

	/**
	 * temp2 and temp3 are parallel arrays, so temp3 must be at least as long as temp2. Uids that
	 * are not in the item list are skipped.
	 */
	public final void onNotifyFlopavailableReq(long[] temp2, boolean[] temp3) {
		GameObject dialog;
		for(int i = 0;i<temp2.length;i++){
			if((dialog = this.session.getItems().findByUid(temp2[i]))!=null){
				unnamed.NpcTemplate m = (unnamed.NpcTemplate)dialog;
				boolean active = temp3[i];
				m.setActive(active);
			}
		}
	}

	public final void onNotifyKnapsackchangeReq(short pos, short temp1, long itemId) {
		// A count of 0 empties the slot. A negative itemId keeps the slot's item and only changes
		// its count.
		if(temp1 == 0){
			player.getSlots().remove(pos);
		}else{
			if(itemId < 0){
				player.getSlots().set(pos, temp1);
			}else{
				player.getSlots().set(pos, itemId, temp1);
			}
		}

		// Only one window is refreshed. The strengthen window wins, and the resource window is
		// refreshed only when no strengthen window is open.
		BaseWindow dlg = findDialog(Strings.DIALOG_STRENGTHEN);
		if (dlg != null) {
			((StrengthenWindow) dlg).refresh();
		} else {
			ResourceWindow d = (ResourceWindow) findDialog(Strings.DIALOG_RESOURCE);
			if (d != null)
				d.refreshCount();
		}

		// A positive id that the registry does not know yet is queried, so its details arrive in a
		// later response.
		if(itemId > 0 && EntityRegistry.instance.getEntry(itemId) == null){
			long[] ta = new long[1];
			ta[0] = itemId;
			this.canvas.pushView(PacketDecoder.buildPacket243(ta), false);
		}

	}

	public final void onNotifySelfchangeReq(BetInfo[] entitys) {
		// Changes are applied from the last entry to the first. An empty array changes nothing.
		for (int i = entitys.length - 1; i >=0; i--) {
			player.applySlot(entitys[i].getTarget(), entitys[i].getAmount());
		}
	}

	public final void onOtherUserReq() {

	}

	public final void onQueryArticleInfoRes(long temp1, String type) {
		Stats temp2 = Localizer.localize(type);
		unnamed.QuickSlots.INSTANCE.bindSlotsById(temp1, temp2);
		Entity tupple2 = EntityRegistry.instance.getEntry(temp1);
		// Unregistered ids get a bare Entity carrying only the id, so the tooltip cache still has
		// a key. That entity is not registered.
		if(tupple2 == null){
			tupple2 = new Entity();
			tupple2.setId(temp1);
		}
		Tooltip.renderCache.put(tupple2, temp2);
	}

	public final void onQueryArticleRes(Entity[] temp1,
			unnamed.Unit[] temp2, unnamed.BetInfoPlaceholder[] temp3) {
		// All three kinds are registered before the window is checked, so a redraw sees the new
		// entries.
		for (int i = 0; i < temp1.length; i++) {
			EntityRegistry.instance.register(temp1[i]);
		}
		for (int i = 0; i < temp2.length; i++) {
			EntityRegistry.instance.register(temp2[i]);
		}
		for (int i = 0; i < temp3.length; i++) {
			EntityRegistry.instance.register(temp3[i]);
		}
		BaseWindow window;
		PlayerInfoWindow infoWindow;
		if ((window = findDialog(Strings.DIALOG_PLAYER_INFO)) != null
				&& (infoWindow = (PlayerInfoWindow) window).currentTab.getName().equals(Strings.PLAYER_INFO_TAB)) {
			if (infoWindow.target != null) {
				if (infoWindow.target.getSelectedItemId() > 0L) {
					ChatSession target = infoWindow.target;
					EquipItem item;
					// redraw the current tab when a received unit matches the shown player's selected item
					if ((item = target.findItem(infoWindow.target.getSelectedItemId())) != null) {
						// There is no break, so every matching unit triggers its own redraw of the
						// current tab.
						for (int i = 0; i < temp2.length; i++) {
							if (temp2[i].getId() == item.getId()) {
								infoWindow.showTab(infoWindow.currentTab.getIndex());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Needs at least two groups and 0 <= primaryCount <= items.length. For example, 5 items with
	 * primaryCount 3 give the primary group items 0-2 and the secondary group items 3-4, a count
	 * of 2.
	 */
	public final void onQueryBagRes(ItemBag bag, ItemGroup[] groups, ItemInfo[] items, byte primaryCount) {
		// the first primaryCount items belong to the primary group, the rest to the secondary one
		for (int i = 0; i < primaryCount; i++) {
			items[i].section = 0;
		}
		for (int i = primaryCount; i < items.length; i++) {
			items[i].section = 1;
		}
		bag.primary = groups[0];
		bag.primary.setItems(items, 0, primaryCount);
		bag.secondary = groups[1];
		bag.secondary.setItems(items, primaryCount, items.length - primaryCount);
		session.setItemBag(bag);
	}

	public final void onQueryEquipmentRes(byte state, long[] firstIds, long[] secondIds) {
		player.setEquipState(state);
		applyEquipment(player, firstIds, 0);
		applyEquipment(player, secondIds, 1);
		requestEntities(firstIds);
	}

	public final void onQueryPlayerInfoRes(long targetId, long[] itemIds, ChatSession info) {
		PlayerInfoWindow window;
		if ((window = (PlayerInfoWindow) findDialog(Strings.DIALOG_PLAYER_INFO)) != null) {
			ChatSession current;
			// While the window is open, a response for a different player than the one shown is
			// dropped, and no second window opens.
			if ((current = window.target) == null || current.getId() == targetId) {
				// A portrait already loaded for this player is kept when the new info arrives
				// without one.
				if (window.target != null && window.target.getPortrait() != null && info.getPortrait() == null) {
					info.setPortrait(window.target.getPortrait());
				}
				window.target = info;
				applyEquipment(info, itemIds, info.getEquipMode());
				requestEntities(itemIds);
				window.onTargetLoaded(targetId);
				if (info.getSelectedItemId() > 0L) {
					canvas.pushView(PacketDecoder.buildItemQuery(info.getSelectedItemId()), false);
				}
			}
			return;
		}
		applyEquipment(info, itemIds, info.getEquipMode());
		requestEntities(itemIds);
		PlayerInfoWindow created = new PlayerInfoWindow(info, false, 0, canvas);
		openWindow(created);
	}

	public final void onQueryKnapsackRes(long[] itemIds, short[] counts, SlotInfo[] infos) {
		SlotList slots;
		(slots = player.getSlots()).resize(itemIds.length);
		// The index is a short, so only the first 32767 positions can be filled.
		for (short i = 0; i < itemIds.length; i++) {
			long itemId;
			if ((itemId = itemIds[i]) >= 0L) {
				slots.set(i, itemId, counts[i]);
			} else {
				slots.remove(i);
			}
		}
		GameSession.getInstance().slotInfoTable.update(infos);
		requestEntities(itemIds);
	}

	public final void onQuickSlotsRes(byte[] data) {
		QuickSlots.INSTANCE.loadSlots(data, session.getItemBag(), player);
		// The animator is copied after loading and always comes from the local player.
		QuickSlots.INSTANCE.attackAnimator = player.attackAnimator;
	}

	public final void onQueryItemInfoRes(short pos, byte mode, String text) {
		ItemInfo item;
		// Positions are searched in the primary group first, so the secondary group is used only
		// when the primary has no item at pos.
		if ((item = session.getItemBag().primary.find(pos)) == null) {
			item = session.getItemBag().secondary.find(pos);
		}
		if (item != null) {
			Stats stats = Localizer.localize(text);
			// Mode 0 only caches the stats for tooltip rendering. Any other mode stores them on
			// the item itself.
			if (mode == 0) {
				Tooltip.renderCache.put(item, stats);
				return;
			}
			item.setStats(stats);
		}
	}

	public final void onNameTableRes(String[] names, byte[] types, short[] values) {
		session.nameTable = new NameTable(names, types, values);
	}

	public final void onConfigTablesRes(int[] values, LevelConfig[] levels, SkillConfig[] skills, ItemConfig[] itemConfigs,
			MonsterConfig[] monsters, MapConfig[] maps, QuestConfig[] quests, ShopConfig[] shops, BuffConfig[] buffs) {
		ConfigTables.load(skills);
		ConfigTables.load(itemConfigs);
		ConfigTables.load(monsters);
		ConfigTables.load(maps);
		ConfigTables.load(quests);
		ConfigTables.load(shops);
		ConfigTables.load(buffs);
		ConfigTables.load(levels);
		ConfigTables.load(values);
	}

	public final void onObjectMoveReq(byte type, long uid, short x, short y) {
		// An unknown type leaves list null, and the move is ignored.
		ActorList list = null;
		switch (type) {
			case 0:
				list = session.getMonsters();
				break;
			case 1:
				list = session.getItems();
				break;
			case 2:
				list = session.getObjects();
				break;
			default:
				break;
		}
		GameObject object;
		if (list != null && (object = list.findByUid(uid)) != null) {
			object.moveTo(x, y);
			object.refresh();
		}
	}

	public final void onListRes(String title, ListEntry[] entries) {
		ListData data = new ListData();
		int missing = 0;
		// ids is filled from the front. missing counts the unknown positive ids, and only that
		// prefix is sent. For example, 4 entries with 2 unknown send a 2-element request.
		long[] ids = new long[entries.length];
		for (int i = 0; i < entries.length; i++) {
			new StringBuffer().append("ID = ").append(entries[i].id).toString();
			if (entries[i].id > 0L && EntityRegistry.instance.getEntry(entries[i].id) == null) {
				ids[missing++] = entries[i].id;
			}
		}
		if (missing > 0) {
			long[] request = new long[missing];
			System.arraycopy(ids, 0, request, 0, missing);
			canvas.pushView(PacketDecoder.buildPacket243(request), false);
		}
		data.setEntries(entries);
		data.setTitle(title);
		ListWindow window;
		// An open list window is updated in place rather than opened again.
		if ((window = (ListWindow) findDialog(Strings.DIALOG_LIST)) != null) {
			window.update(player, data);
			return;
		}
		ListWindow created = new ListWindow(player, data, canvas, this);
		openWindow(created);
	}

	/**
	 * Same flow as onListRes: missing ids are requested, then the open list window is updated or a
	 * new one opened.
	 */
	public final void onListUpdateRes(String title, ListEntry[] entries) {
		ListData data = new ListData();
		int missing = 0;
		long[] ids = new long[entries.length];
		for (int i = 0; i < entries.length; i++) {
			new StringBuffer().append("ID = ").append(entries[i].id).toString();
			if (entries[i].id > 0L && EntityRegistry.instance.getEntry(entries[i].id) == null) {
				ids[missing++] = entries[i].id;
			}
		}
		if (missing > 0) {
			long[] request = new long[missing];
			System.arraycopy(ids, 0, request, 0, missing);
			canvas.pushView(PacketDecoder.buildPacket243(request), false);
		}
		data.setEntries(entries);
		data.setTitle(title);
		ListWindow window;
		if ((window = (ListWindow) findDialog(Strings.DIALOG_LIST)) != null) {
			window.update(player, data);
			return;
		}
		ListWindow created = new ListWindow(player, data, canvas, this);
		openWindow(created);
	}

	public final void onAttackReq(byte attackerType, long attackerId, byte targetType, long targetId, int value, byte effect) {
		GameObject target;
		switch (targetType) {
			case 0:
				target = session.getMonsters().findByUid(targetId);
				break;
			case 1:
				target = session.getItems().findByUid(targetId);
				break;
			// Target types other than 0 and 1 are looked up among objects.
			default:
				target = session.getObjects().findByUid(targetId);
				break;
		}
		if (target != null) {
			GameObject attacker = null;
			AttackAnimator animator = null;
			switch (attackerType) {
				case 0:
					if ((attacker = session.getMonsters().findByUid(attackerId)) != null) {
						animator = ((ChatSession) attacker).attackAnimator;
					}
					break;
				case 1:
					if ((attacker = session.getItems().findByUid(attackerId)) != null) {
						animator = ((unnamed.NpcTemplate) attacker).attackAnimator;
					}
					break;
				default:
					break;
			}
			// Attacker types other than 0 and 1 leave attacker null, so no animation plays. The
			// hit is drawn at the target's current position.
			if (attacker != null) {
				animator.play(value, effect, (MapActor) target, target.getX(), target.getY(), false, false);
				// an attack on our side from outside it selects the attacker
				if (player.isFriendly(target) && !player.isFriendly(attacker)) {
					targetSelector.select(attacker);
				}
			}
		}
	}

	public final void onMessageDetailRes(MessageRecord record, Attachment[] attachments) {
		record.setAttachments(attachments);
		MessageStore.getInstance().add(record);
		long senderId;
		// A positive sender id that is not yet registered is queried so the sender can be shown.
		if ((senderId = record.getSenderId()) > 0L && !EntityRegistry.instance.contains(senderId)) {
			canvas.pushView(PacketDecoder.buildPacket243(new long[]{senderId}), false);
		}
		requestEntities(record.getItemIds());
		// lastSyncTime holds the record id awaited by showMessageRecord, and -1 means none. It is
		// cleared before opening, so a repeated detail for the same id opens no second window.
		if (lastSyncTime == record.getId()) {
			lastSyncTime = -1L;
			MessageWindow window = new MessageWindow(record, 1, canvas);
			openWindow(window);
		}
	}

	public final void onPlayerRecordsRes(PlayerRecord[] records, String[] names, int[] values) {
		// names and values are parallel to records and need at least records.length entries.
		for (int i = 0; i < records.length; i++) {
			records[i].setName(names[i]);
			records[i].setValue(values[i]);
		}
		// The old records are cleared first, so afterwards the list holds exactly this response.
		player.records.removeAllElements();
		for (int i = 0; i < records.length; i++) {
			player.addRecord(records[i]);
		}
	}

	/**
	 * Opens the record at once when it is stored. Otherwise it queries the record, and
	 * onMessageDetailRes opens it on arrival.
	 */
	public final void showMessageRecord(int recordId) {
		MessageRecord record;
		if ((record = MessageStore.getInstance().get(recordId)) == null) {
			// remember the id so the window opens once the record arrives
			lastSyncTime = recordId;
			canvas.pushView(PacketDecoder.buildRecordQuery(recordId), false);
			return;
		}
		MessageWindow window = new MessageWindow(record, 1, canvas);
		openWindow(window);
	}

	public final void onQueryFlopavailableRes(long uid, int count, Entity[] entities) {
		// Any Throwable is logged here and not passed on, so a failure while building the pick-up
		// window stops only this response.
		try {
			GameObject object;
			// The window opens only for a uid that is in the item list and is an NpcTemplate.
			if ((object = session.getItems().findByUid(uid)) != null && object instanceof unnamed.NpcTemplate) {
				PickUpWindow window = new PickUpWindow(player, count, entities, object.getTypeId());
				openWindow(window);
			}
			return;
		} catch (Throwable e) {
			ErrorLog.log(e, "handle_QUERY_FLOPAVAILABLE_RES ");
			return;
		}
	}

}
