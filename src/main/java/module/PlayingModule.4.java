package module;

import unnamed.AccountInfo;
import unnamed.Alert2;
import unnamed.BaseWindow;
import unnamed.BattlefieldWindow;
import unnamed.CharacterInfo;
import unnamed.CharacterInfo2;
import unnamed.ChannelInfo;
import unnamed.ChannelRegistry;
import unnamed.ChatSession;
import unnamed.CommandListener2;
import unnamed.Display2;
import unnamed.DefaultProtocolHandler;
import unnamed.EntityRegistry;
import unnamed.Entity;
import unnamed.EventEntry;
import unnamed.ExchangeWindow;
import unnamed.GameSession;
import unnamed.GameState;
import unnamed.GridLayout;
import unnamed.HudRenderer;
import unnamed.IdCache;
import unnamed.IdGrid;
import unnamed.InlayWindow;
import unnamed.ItemInfo2;
import unnamed.ItemRecord;
import unnamed.ItemScreen;
import unnamed.ItemSelectWindow;
import unnamed.Label;
import unnamed.ActionButton;
import unnamed.ActivityWindow;
import unnamed.NpcData;
import unnamed.NpcOptions;
import unnamed.NpcWindow;
import unnamed.OptionItem;
import unnamed.PacketDecoder;
import unnamed.PlayerInfoWindow;
import unnamed.Localizer;
import unnamed.Record;
import unnamed.RankWindow;
import unnamed.RecordWindow;
import unnamed.ResourceWindow;
import unnamed.ResurrectWindow;
import unnamed.ScreenListener;
import unnamed.ScrollPanel;
import unnamed.SaveData;
import unnamed.SelectWindow;
import unnamed.SkillStyle;
import unnamed.SlotList;
import unnamed.SlotMenuScreen;
import unnamed.ShopWindow;
import unnamed.StatusHolder;
import unnamed.Stack;
import unnamed.Stats;
import unnamed.StrengthenWindow;
import unnamed.Strings;
import unnamed.TargetSelector;
import unnamed.TeamWindow;
import unnamed.Tooltip;
import unnamed.UnlockCondition;
import unnamed.Battle;

/**
 * Screen-level handler for in-game protocol messages. Each callback updates the local player, the
 * global GameState or an open dialog, and opens dialogs through pushPanel or replacePanel.
 */
public final class PlayingModule extends DefaultProtocolHandler
        implements Stack, ScreenListener, CommandListener2 {

    private GameCanvas canvas;

    private GameSession session;

    private String statusText = "";

    public ChaseAi autoMover;

    private HudRenderer chatPanel2;

    private TargetSelector camera;

    private ChatSession player;

    private Battle renderer;

    private int pendingAction;

    private long lastTime = 0;

    private String currentTarget;

    private Display2 activeWindow;

    private int activeTaskIndex;

    private byte[] chunkBuffer;

    private int chunkCount;

    private int chunksReceived;

    byte[] data;

    byte flags;

    private int connectionTimer = 100;

    Thread mainThread;

    Thread auxThread = null;

    private boolean resurrectionPending;

    private boolean active2;

    // ═══════════════════════════════════════════════════════════
    // Category J: Team (팀)
    // ═══════════════════════════════════════════════════════════

    public final void onTaskSendActionRes(byte flag, String message) {
        // Any nonzero flag shows the message and resets the module; a zero flag is silent.
        if (flag != 0) {
            GameState.getInstance();
            GameState.addMessage(message);
            reset();
        }
    }

    public final void onTaskSendEntityReq(byte taskId, CharacterInfo2 source) {
        String s = "handle_TASK_SEND_ENTITY_REQ = actionType = ";
        StringBuffer buffer = new StringBuffer().append(s);
        buffer.append(taskId);
        // When the channel is known, its name and icon replace the name and level carried in the
        // message.
        ChannelInfo channel = (ChannelRegistry.getInstance()).find(source.getChannelId());
        if (channel != null) {
            source.setName(channel.getName());
            source.setLevel(channel.getIcon());
        }
        String[] lines = player.handleEntity(source, taskId);
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                if (lines[i] != null) {
                    GameState.getInstance();
                    GameState.addMessage(lines[i]);
                    // The end mark is honoured only as the last line; the same text earlier in the
                    // list is shown like any other line.
                    if (i == lines.length - 1 && lines[i].equals(
                            Strings.TASK_END_MARK)) {
                        PlayingModule.this.chatPanel2.resetFlash(0);
                    }
                }
            }
        }
        // Dispatch happens even when handleEntity returned no lines.
        NpcOptions.dispatch(source, taskId);
    }

    @Override
    public final void onTeamChangeCaptainReq(long playerId) {
        if (player.getTeam() != null) {
            player.getTeam().setCaptain(playerId);
        }
        // The notice is shown only when the local player becomes captain; other changes just
        // update the team.
        if (playerId == player.getOwnerId()) {
            GameState.getInstance();
            GameState.addMessage(Strings.TEAM_CAPTAIN_CHANGED);
        }
    }

    @Override
    public final void onTeamDissolveReq() {
        // Drops the cache built in onTeamQueryRes.
        player.setCache(null);
        TeamWindow teamWindow =
                (TeamWindow) findDialog(Strings.TEAM_WINDOW_KEY);
        if (teamWindow != null) {
            teamWindow.clear();
        }
        GameState.getInstance();
        GameState.addMessage(Strings.TEAM_DISSOLVED);
    }

    @Override
    public final void onTeamInviteNotifyReq(long inviterId, String inviterName) {
        // Offline, the invite is only reported as a message and no prompt is shown.
        if (!GameSession.instance().online) {
            GameState.getInstance();
            GameState.addMessage(
                    inviterName + Strings.NOT_ONLINE_MESSAGE);
            return;
        }
        ResultHandler callback =
                new ResultHandler(this, inviterId);
        Alert2 alert = new Alert2(
                inviterName + Strings.TEAM_INVITE_PROMPT, 2);
        alert.addButton(
                new ActionButton(Strings.BUTTON_OK, callback, 0));
        alert.addButton(
                new ActionButton(Strings.BUTTON_CANCEL, callback, 1));
        pushPanel(alert);
    }

    @Override
    public final void onTeamMemberLeaveReq(long memberId) {
        TeamWindow teamWindow =
                (TeamWindow) findDialog(Strings.TEAM_WINDOW_KEY);
        if (memberId == player.getOwnerId()) {
            player.setCache(null);
            if (teamWindow != null) {
                teamWindow.clear();
            }
            GameState.getInstance();
            GameState.addMessage(Strings.TEAM_LEFT_SELF);
        } else if (player.getTeam() != null) {
            player.getTeam().removeMember(memberId);
            if (teamWindow != null) {
                teamWindow.memberList.refresh();
            }
        }
    }

    @Override
    public final void onTeamQueryRes(int teamId, long leaderId, long[] memberIds,
                               byte rule, byte ext) {
        player.setCache(
                new IdCache(teamId, ext, rule, leaderId, memberIds,
                        session.getMonsters(), canvas));
    }

    @Override
    public final void onTeamSetAssignRuleReq(byte rule, byte amount) {
        if (player.getTeam() != null) {
            player.getTeam().setAssignRule(rule);
            player.getTeam().setRuleMode(amount);
        }
    }

    @Override
    public final void onTeamApplyNotifyReq(long memberId, String memberName) {
        TeamApplyHandler callback =
                new TeamApplyHandler(this, memberId);
        // A 128x128 panel is centred on the canvas; on a 240x320 canvas it sits at (56, 96).
        Display2 panel = new Display2(
                (canvas.getWidth() - 128) >> 1,
                (canvas.getHeight() - 128) >> 1,
                128, 128);
        panel.setLayout(new GridLayout(4, 1));
        panel.add(new Label(memberName));
        panel.add(new Label(Strings.TEAM_APPLY_TITLE));
        panel.add(new ActionButton(Strings.BUTTON_OK, callback, 0));
        panel.add(new ActionButton(Strings.BUTTON_CANCEL, callback, 1));
        // Besides the four grid cells, an unlabeled action with code 51 is added at position -7
        // and sent to this module, not to the apply callback.
        panel.addAt(-7, new ActionButton(
                "", PlayingModule.this, 51));
        panel.build();
        pushPanel(panel);
    }

    @Override
    public final void onTeamMemberJoinReq(int channelType, long memberId,
                               String memberName) {
        // When the joining member is the local player, a packet is sent for the channel type
        // instead of updating the team list.
        if (memberId == player.getOwnerId()) {
            canvas.pushView(
                    PacketDecoder.buildPacket3840(channelType),
                    false);
        } else if (player.getTeam() != null) {
            player.getTeam().addMember(memberId);
            TeamWindow teamWindow =
                    (TeamWindow) findDialog(Strings.TEAM_WINDOW_KEY);
            if (teamWindow != null) {
                teamWindow.memberList.refresh();
            }
            GameState.getInstance();
            GameState.addMessage(
                    memberName + Strings.TEAM_MEMBER_JOINED);
        }
    }

    @Override
    public final void onTeamQueryPlayerRes(ChatSession[] playerbeans) {
        if (player.getTeam() != null) {
            player.getTeam().setMembers(playerbeans);
        }
    }

    // ═══════════════════════════════════════════════════════════
    // Category K: Warehouse & Trade (창고 & 거래)
    // ═══════════════════════════════════════════════════════════

    @Override
    public final void onWarehouseChangeReq(long[] itemIds, int[] counts) {
        // A negative id marks an empty slot. Counts are narrowed to short, so values above 32767
        // wrap. counts must be at least as long as itemIds.
        SlotList slots = player.getSlotList();
        slots.setSize(itemIds.length);
        // All received ids, including negative ones, are passed on before the slots are filled.
        requestUnseenIds(itemIds);
        for (short i = 0; i < itemIds.length; i++) {
            long entryId = itemIds[i];
            if (entryId >= 0L) {
                slots.setEntry(i, entryId, (short) counts[i]);
            } else {
                slots.clearEntry(i);
            }
        }
    }

    @Override
    public final void onWarehouseGetRes(long[] itemIds, int[] counts) {
        SlotList slots = player.getSlotList();
        slots.setSize(itemIds.length);
        requestUnseenIds(itemIds);
        for (short i = 0; i < itemIds.length; i++) {
            long entryId = itemIds[i];
            if (entryId >= 0L) {
                slots.setEntry(i, entryId, (short) counts[i]);
            } else {
                slots.clearEntry(i);
            }
        }
        // Unlike a change notice, a get response also opens the exchange window.
        ExchangeWindow exchangePanel =
                new ExchangeWindow(player, canvas, (byte) 0);
        exchangePanel.open();
        pushPanel(exchangePanel);
    }

    @Override
    public final void onWarehouseGetoutArticleRes(String message) {
        // Empty messages are not shown.
        if (message.length() > 0) {
            GameState.getInstance();
            GameState.addMessage(message);
        }
    }

    @Override
    public final void onWarehousePutArticleRes(String message) {
        if (message.length() > 0) {
            GameState.getInstance();
            GameState.addMessage(message);
        }
    }

    // ═══════════════════════════════════════════════════════════
    // Category L: Death & Resurrection (사망 & 부활)
    // ═══════════════════════════════════════════════════════════

    public final void onPlayerDeadReq(int reviveTime) {
        String s = "Tip resurrection =";
        StringBuffer buffer = new StringBuffer().append(s);
        buffer.append(reviveTime);
        ModeListener callback = new ModeListener(this);
        ResurrectWindow ninjaPonseDialog = new ResurrectWindow(callback, reviveTime);
        ninjaPonseDialog.addAt(42, new ActionButton("", callback, 2));
        // The resurrect window replaces the current panel instead of stacking on top of it.
        replacePanel(ninjaPonseDialog);
        // Cleared on every death, so the flag only reflects the latest death. It is set only when
        // auto-movement was active in wide mode; that is also the only case where the one-byte
        // packet is sent.
        this.resurrectionPending = false;
        if (autoMover.isActive()) {
            if (autoMover.getWideMode()) {
                this.resurrectionPending = true;
                canvas.pushView(
                        PacketDecoder.encodeByteOnly((byte) 1),
                        false);
            }
            // Auto-movement always stops on death. onPlayerRevivedRes restarts it only when
            // resurrectionPending is set.
            autoMover.setActive(false);
        }
    }

    @Override
    public final void onPlayerRevivedRes(byte resultCode, String message, int hp,
                              int mp) {
        // Result 0 is a successful revive. With no player there is nothing to restore, so the
        // method returns before reset().
        if (resultCode == 0) {
            if (player == null) {
                return;
            }
            reset();
            // The revived hp and mp values are stored through setRoom and setSeat, and the player
            // is marked ready with status 0.
            player.setRoom(hp);
            player.setSeat(mp);
            player.setReady((byte) 1);
            player.setStatus((byte) 0);
            if (this.resurrectionPending) {
                autoMover.setActive(true);
            }
        } else if (message != null) {
            Alert2 resultAlert = new Alert2(
                    message, true);
            // A failure alert is shown inside the active window when there is one. Clearing
            // resurrectionPending means a later success will not restart auto-movement.
            if (activeWindow != null) {
                activeWindow.show(resultAlert);
            } else {
                pushPanel(resultAlert);
            }
            if (this.resurrectionPending) {
                this.resurrectionPending = false;
            }
        }
    }

    // ═══════════════════════════════════════════════════════════
    // Category M: Chat & Social (채팅 & 소셜)
    // ═══════════════════════════════════════════════════════════

    @Override
    public final void onChatMessageReq(CharacterInfo source, StatusHolder statusBean,
                            AccountInfo eargroudBean) {
        source.setStatus(statusBean);
        // The timestamp value is looked up as an entity id. A positive value not yet in
        // EntityRegistry is requested from the server.
        if (statusBean.getTimestamp() > 0L
                && (EntityRegistry.instance)
                .getEntry(statusBean.getTimestamp()) == null) {
            canvas.pushView(
                    PacketDecoder.buildPacket243(
                            new long[] {statusBean.getTimestamp()}),
                    false);
        }
        // Only ids of 0 or above select a channel; the id is narrowed to int.
        if (eargroudBean != null && eargroudBean.getId() > -1L) {
            (ChannelRegistry.getInstance())
                    .select((int) eargroudBean.getId());
        }
        source.setAccount(eargroudBean);
        // Text is laid out to the canvas width less 8 on each side, so a 240-wide canvas gives
        // 224.
        ScrollPanel.layout(source, canvas.getWidth() - 8 - 8);
        GameState.getInstance().showPlayer(source, source.getId());
    }

    @Override
    public final void onChatFailedReq(String message) {
        Alert2 messageDialog = new Alert2(message);
        messageDialog.setAlignment(0);
        pushPanel(messageDialog);
    }

    @Override
    public final void onFeeChatAllowReq(byte requestId, boolean feeAllowed,
                             String cost) {
        SlotToggleListener confirmAction =
                new SlotToggleListener(this, requestId);
        String text;
        // When the fee is allowed a fixed message is used; otherwise the cost is put between
        // prefix and suffix.
        if (feeAllowed) {
            text = Strings.FEE_ALLOW_MESSAGE;
        } else {
            text = Strings.FEE_PREFIX
                    + cost + Strings.FEE_SUFFIX;
        }
        Alert2 feeDialog = new Alert2(text, 2);
        feeDialog.addButton(
                new ActionButton(Strings.BUTTON_YES, confirmAction, 0));
        feeDialog.addButton(
                new ActionButton(Strings.BUTTON_NO, confirmAction, 1));
        feeDialog.setAlignment(0);
        pushPanel(feeDialog);
    }

    @Override
    public final void onChatChannelStatusRes(byte[] channelFlags) {
        // Each flag index maps to the same GameState flag index; any nonzero byte counts as set.
        for (int i = 0; i < channelFlags.length; i++) {
            GameState.getInstance()
                    .setFlag(i, channelFlags[i] != 0);
        }
    }

    @Override
    public final void onChatChannelSetRes(byte[] channelFlags) {
        // A set response carries the same flags as a status response and is handled the same way.
        this.onChatChannelStatusRes(channelFlags);
    }

    // ═══════════════════════════════════════════════════════════
    // Category N: Ranking & Records (랭킹 & 기록)
    // ═══════════════════════════════════════════════════════════

    @Override
    public final void onGetTypeplayerRes(byte type, long[] recordIds,
                          String[] recordNames, boolean[] recordComplete,
                          int[] recordLevels, byte[] channelTypes,
                          long[] recordTimes) {
        // The name, completion and time arrays must be at least as long as recordIds.
        Record[] records = new Record[recordIds.length];
        for (int i = 0; i < records.length; i++) {
            records[i] = new Record();
            records[i].id = recordIds[i];
            records[i].name = recordNames[i];
            records[i].enabled = recordComplete[i];
            records[i].size = recordTimes[i];
        }
        RecordWindow recordDialog = (RecordWindow) findDialog(
                Strings.RECORD_WINDOW_KEY);
        if (recordDialog != null) {
            // Types other than 0 to 2 store nothing, but the list is still refreshed.
            if (type == 0) {
                recordDialog.firstRecords = records;
            } else if (type == 1) {
                recordDialog.secondRecords = records;
            } else if (type == 2) {
                recordDialog.thirdRecords = records;
            }
            recordDialog.list.refresh();
        }
    }

    // ═══════════════════════════════════════════════════════════
    // Category O: Info & Inquiry (정보 & 조회)
    // ═══════════════════════════════════════════════════════════

    @Override
    public final void onQueryReputeRes(ItemInfo2[] equipRecords) {
        PlayerInfoWindow infoDialog = (PlayerInfoWindow) findDialog(
                Strings.ITEM_INFO_KEY);
        if (infoDialog != null) {
            // The records are stored only while the info window is open, and it refreshes only if
            // it shows the local player.
            session.sprites = equipRecords;
            infoDialog.refreshIfCurrent(player.getOwnerId());
        }
    }

    @Override
    public final void onTransientenemyChangeReq(byte queryType, byte category,
                                     long targetId) {
        // Type 0 sends the ids with 3500 as an extra argument, type 1 without it, and other types
        // send nothing.
        if (queryType == 0) {
            player.sendIds(
                    new long[] {category, targetId}, 3500);
        } else if (queryType == 1) {
            player.sendIds(
                    new long[] {category, targetId});
        }
    }

    @Override
    public final void onQueryWindowRes(NpcData npcRecord, OptionItem[] dialogOptions) {
        if (dialogOptions.length > 0) {
            OptionItem[] filteredDialogOptions =
                    new OptionItem[dialogOptions.length];
            int filteredOptionIndex = 0;
            // Options of type 3 with flag 0 are dropped. The rest are compacted in order; with 5
            // options and 2 dropped, a 3-element array is built.
            for (int i = 0; i < dialogOptions.length; i++) {
                if (dialogOptions[i].type != 3
                        || dialogOptions[i].flag != 0) {
                    filteredDialogOptions[filteredOptionIndex++] =
                            dialogOptions[i];
                }
            }
            // If every option was dropped, setOptions is not called and the record keeps the
            // options it already had.
            if (filteredOptionIndex > 0) {
                if (filteredOptionIndex < dialogOptions.length) {
                    dialogOptions = new OptionItem[filteredOptionIndex];
                    System.arraycopy(filteredDialogOptions, 0, dialogOptions, 0,
                            filteredOptionIndex);
                }
                npcRecord.setOptions(dialogOptions);
            }
        }
        NpcWindow npcDialog = new NpcWindow(npcRecord, canvas);
        // The key depends on the NPC id, so a later answer for the same NPC can replace this
        // window. showNpcDialog uses the same key pattern for its alert.
        npcDialog.windowKey = "NpcWindow" + npcRecord.getId();
        // Ids 0 and -1 always get a new window. Other ids first try to swap out an open panel with
        // the same key, and push only if none was swapped.
        if (npcRecord.getId() == 0L || npcRecord.getId() == -1L
                || !swapNamedPanel(npcDialog, npcDialog.windowKey)) {
            pushPanel(npcDialog);
        }
    }

    public final void showNpcDialog(long npcId, String dialogText) {
        // The same key pattern as NpcWindow lets a later window answer for this NPC replace the
        // alert.
        canvas.pushView(
                PacketDecoder.encodeLongStatus(npcId),
                true);
        Alert2 npcDialog = new Alert2(dialogText);
        npcDialog.windowKey = "NpcWindow" + npcId;
        npcDialog.setTimeout(3000);
        pushPanel(npcDialog);
    }

    @Override
    public final void onNpcRepairQueryRes(long[] itemIds, int[] costs) {
        // Every id must already be in EntityRegistry as an UnlockCondition, or the cast fails.
        // costs must be at least as long as itemIds.
        for (int i = 0; i < itemIds.length; i++) {
            ((UnlockCondition) (EntityRegistry.instance)
                    .getEntry(itemIds[i])).bonus = costs[i];
        }
    }

    @Override
    public final void onQueryEquipmentUpgradeRes(byte resultCode, String message,
                                      long equipmentHandle, int materialAmount,
                                      int materialId, String description,
                                      int slotNode, int successDisplayCount,
                                      String[] section) {
        StringBuffer buffer = new StringBuffer().append(
                "handle_QUERY_EQUIPMENT_UPGRADE_RES = ");
        buffer.append(resultCode);
        StrengthenWindow strengthenerDialog =
                (StrengthenWindow) findDialog(Strings.STRENGTHEN_KEY);
        // On success the open strengthen dialog takes the returned values. On failure its stone is
        // cleared and the message is shown, unless isPendingRoute takes it.
        if (resultCode == 0) {
            if (strengthenerDialog != null) {
                strengthenerDialog.level = materialId;
                strengthenerDialog.materialName = description;
                strengthenerDialog.requiredCount = slotNode;
                strengthenerDialog.ownedCount = successDisplayCount;
                strengthenerDialog.acceptedNames = section;
                strengthenerDialog.setTarget(equipmentHandle);
            }
        } else {
            if (strengthenerDialog != null) {
                strengthenerDialog.clearStone();
            }
            if (!isPendingRoute(
                    activeWindow, message)) {
                pushPanel(new Alert2(message, true));
            }
        }
    }

    @Override
    public final void onEquipmentUpgradeRes(byte reasonType, String message,
                                 long equipmentHandle, int upgradeHandle) {
        StringBuffer buffer = new StringBuffer().append(
                "handle_EQUIPMENT_UPGRADE_RES = ");
        buffer.append(reasonType);
        // The message is shown for every result. Only results 0 and 1 update the group key, which
        // is narrowed to a byte, and send a follow-up packet for the item.
        if (!isPendingRoute(
                activeWindow, message)) {
            pushPanel(new Alert2(message, true));
        }
        if (reasonType == 0 || reasonType == 1) {
            Entity targetItem = (EntityRegistry.instance)
                    .getEntry(equipmentHandle);
            if (targetItem instanceof UnlockCondition) {
                ((UnlockCondition) targetItem).setGroupKey((byte) upgradeHandle);
            }
            canvas.pushView(
                    PacketDecoder.encodeLongQ(equipmentHandle),
                    false);
        }
    }

    // Writes the ids into one row of the session's id grid.
    private static void fillIdRow(ChatSession chatSession, long[] ids, int row) {
        IdGrid grid = chatSession.getIdGrid();
        for (int i = 0; i < ids.length; i++) {
            grid.set(row, i, ids[i]);
        }
    }

    @Override
    public final void onQueryEquipmentInlayRes(long targetHandle, byte gemId,
                                    long[] equipmentHandles, String[] descriptions) {
        StringBuffer buffer = new StringBuffer().append("inlayNum = ");
        buffer.append(gemId);
        StringBuffer buffer2 = new StringBuffer().append(
                "gemIds = ");
        buffer2.append(equipmentHandles.length);
        InlayWindow inlayerDialog =
                (InlayWindow) findDialog(Strings.INLAY_KEY);
        // Unseen ids are requested only while the inlay window is open.
        if (inlayerDialog != null) {
            inlayerDialog.setInlay(
                    targetHandle, gemId, equipmentHandles, descriptions);
            requestUnseenIds(equipmentHandles);
        }
    }

    @Override
    public final void onQueryAvailableTasksRes(ItemRecord[] equipmentRecords) {
        // The records are stored globally even when no rank window is open.
        ChannelRegistry.getInstance()
                .records = equipmentRecords;
        RankWindow rankWindow =
                (RankWindow) findDialog(Strings.RANK_KEY);
        if (rankWindow != null) {
            rankWindow.list.refresh();
        }
    }

    @Override
    public final void onEquipmentCompoundPrepareReq(long targetHandle,
                                      String previewName, long[] materialHandles,
                                      int[] materialSuccessRates,
                                      int[] materialOwnedCounts, int targetCount,
                                      boolean allRequired) {
        ItemSelectWindow compoundSelectionDialog = new ItemSelectWindow(
                targetHandle, previewName, materialHandles,
                materialSuccessRates, materialOwnedCounts, targetCount,
                allRequired, canvas);
        pushPanel(compoundSelectionDialog);
        // The window is pushed first, so it is already open when the unseen ids are requested.
        requestUnseenIds(materialHandles);
    }

    @Override
    public final void onEquipmentCompoundRes(byte compoundResult, String message) {
        if (compoundResult == 0) {
            ItemSelectWindow compoundSelectionDialog =
                    (ItemSelectWindow) findDialog(Strings.ITEM_SELECT_KEY);
            if (compoundSelectionDialog != null) {
                compoundSelectionDialog.close();
            }
            // On success the server message is replaced with the default notice.
            message = Strings.DEFAULT_NOTICE;
        }
        if (!isPendingRoute(
                activeWindow, message)) {
            pushPanel(new Alert2(message, true));
        }
    }

    @Override
    public final void onEquipmentDrillRes(byte resultCode, byte action,
                               String message, long targetHandle,
                               long[] resourceHandles, int openedSlots,
                               int itemMaxSlots,
                               String mineralName, int extraSlotsUsed,
                               String[] spendStoneNames,
                               int mineralItemId, int addStoneSlots) {
        ResourceWindow drillOptionDialog = (ResourceWindow)
                findDialog(Strings.EQUIP_DRILL_KEY);
        // With no drill dialog open the whole response is ignored, including its message.
        if (drillOptionDialog == null) {
            return;
        }
        // The dialog fields are updated before the result is examined, so every branch sees the
        // new values.
        drillOptionDialog.pageNumber = mineralItemId;
        drillOptionDialog.selectedName = mineralName;
        drillOptionDialog.maxSlots = extraSlotsUsed;
        drillOptionDialog.pageIds = resourceHandles;
        drillOptionDialog.total = openedSlots;
        drillOptionDialog.labels = spendStoneNames;
        drillOptionDialog.select(
                targetHandle, addStoneSlots);
        requestUnseenIds(resourceHandles);
        // Result 0 rebuilds the slots. Only a nonzero action clears the selection and shows the
        // message.
        if (resultCode == 0) {
            drillOptionDialog.rebuildSlots();
            if (action != 0) {
                drillOptionDialog.clearSelection();
                if (!isPendingRoute(
                        activeWindow, message)) {
                    pushPanel(new Alert2(message, true));
                    return;
                }
            }
        } else if (resultCode == 1) {
            if (action == 1) {
                drillOptionDialog.total = openedSlots;
                drillOptionDialog.select(
                        targetHandle, addStoneSlots);
            }
            if (!isPendingRoute(
                    activeWindow, message)) {
                pushPanel(new Alert2(message, true));
                return;
            }
        } else {
            // Result 2 asks for confirmation inside the resource window. Its buttons send codes 2
            // and 53 to that window, not to this module.
            if (resultCode == 2) {
                String acceptLabel = Strings.ACCEPT_LABEL;
                String cancelLabel = Strings.CANCEL_LABEL;
                String confirmMessage = message;
                ResourceWindow resourceDialog =
                        drillOptionDialog;
                Alert2 confirmDialog =
                        new Alert2(confirmMessage, 2);
                confirmDialog.addButton(
                        new ActionButton(acceptLabel,
                                resourceDialog, 2));
                confirmDialog.addButton(
                        new ActionButton(cancelLabel,
                                resourceDialog, 53));
                resourceDialog.show(confirmDialog);
                return;
            }
            if (resultCode == 3) {
                drillOptionDialog.select(
                        targetHandle, addStoneSlots);
            }
        }
    }

    @Override
    public final void onShopBuyRes(String shopKey, int entryIndex, String text) {
        BaseWindow shopWindow = (BaseWindow) findDialog(shopKey);
        // Only the upper bound is checked, so entryIndex is expected to be non-negative.
        if (shopWindow != null && shopWindow instanceof ShopWindow
                && ((ShopWindow) shopWindow).shopEntry
                .getEntries().length > entryIndex) {
            ((ShopWindow) shopWindow).shopEntry
                    .getEntries()[entryIndex].setText(text);
            ((ShopWindow) shopWindow).actionMenu.repaint();
        }
    }

    @Override
    public final void onQueryActivitiesInfoRes(EventEntry[] dayRecords1,
                                    EventEntry[] dayRecords2,
                                    EventEntry[] dayRecords3,
                                    EventEntry[] dayRecords4,
                                    EventEntry[] dayRecords5,
                                    EventEntry[] dayRecords6,
                                    EventEntry[] dayRecords7) {
        ActivityWindow activityWindow = (ActivityWindow) findDialog(
                Strings.ACTIVITY_KEY);
        if (activityWindow != null) {
            // eventsByDay needs at least seven slots, one per argument array, in order.
            activityWindow.eventsByDay[0] = dayRecords1;
            activityWindow.eventsByDay[1] = dayRecords2;
            activityWindow.eventsByDay[2] = dayRecords3;
            activityWindow.eventsByDay[3] = dayRecords4;
            activityWindow.eventsByDay[4] = dayRecords5;
            activityWindow.eventsByDay[5] = dayRecords6;
            activityWindow.eventsByDay[6] = dayRecords7;
            activityWindow.eventList.refresh();
        }
    }

    @Override
    public final void onQueryActivitiesDetailRes(long eventId, String description) {
        ActivityWindow activityWindow = (ActivityWindow) findDialog(
                Strings.ACTIVITY_KEY);
        if (activityWindow != null) {
            // Every day array must be non-null, which holds after onQueryActivitiesInfoRes has
            // filled them. The search stops at the first event with a matching id.
            for (int dayIdx = 0; dayIdx < activityWindow.eventsByDay.length; dayIdx++) {
                for (int i = 0; i < activityWindow.eventsByDay[dayIdx].length; i++) {
                    if (activityWindow.eventsByDay[dayIdx][i]
                            .getId() == eventId) {
                        Stats drawString =
                                Localizer.lookup(description);
                        Tooltip.renderCache.put(
                                activityWindow.eventsByDay[dayIdx][i], drawString);
                        return;
                    } // end if
                } // end for - i
            } // end for - dayIdx
        }
    }

    @Override
    public final void onEquipmentResetRes(int tipCount, long parentHandle,
                               String bottomAlignedName, String damageChange) {
        BaseWindow itemScreenDialog =
                (BaseWindow) findDialog(Strings.ITEM_SCREEN_KEY);
        // An open item screen is updated in place; otherwise a new one is created, updated with
        // the same values and pushed.
        if (itemScreenDialog != null && itemScreenDialog instanceof ItemScreen) {
            ((ItemScreen) itemScreenDialog).update(
                    parentHandle, tipCount, damageChange);
        } else {
            ItemScreen itemScreenDialog2 = new ItemScreen(
                    player, Strings.ITEM_SCREEN_KEY, canvas,
                    parentHandle, tipCount, bottomAlignedName, damageChange);
            itemScreenDialog2.update(
                    parentHandle, tipCount, damageChange);
            pushPanel(itemScreenDialog2);
        }
    }

    @Override
    public final void onQueryMastersAndPrenticesRes() {
    }

    @Override
    public final void onQueryBattlefieldlistRes(SkillStyle[] entryInfos) {
        BattlefieldWindow battlefieldDialog = ((BattlefieldWindow)
                findDialog(Strings.BATTLEFIELD_KEY));
        // An empty list leaves the previous entries in the window.
        if (battlefieldDialog != null && entryInfos.length > 0) {
            battlefieldDialog.setList(entryInfos);
        }
    }

    @Override
    public final void onQueryBattlefieldInfoRes(String title, boolean isWin,
                                     String tag, SaveData[] entryDetails) {
        // Tooltip text is cached for every entry, even when no window ends up being shown.
        for (int i = 0; i < entryDetails.length; i++) {
            Stats drawString =
                    Localizer.lookup(
                            entryDetails[i].getMessage());
            Tooltip.renderCache.put(entryDetails[i],
                    drawString);
        }
        SelectWindow battlefieldInfoDialog = (SelectWindow)
                findDialog(Strings.BATTLEFIELD_INFO_KEY);
        if (entryDetails.length > 0) {
            if (battlefieldInfoDialog == null) {
                // With no open info window, one is created only when isWin is true. Otherwise the
                // results are only cached as tooltips.
                if (!isWin) {
                    return;
                }
                battlefieldInfoDialog =
                        new SelectWindow(canvas, player);
                pushPanel(battlefieldInfoDialog);
            }
            // A non-empty tag replaces the shown title, while titleText always keeps the title.
            battlefieldInfoDialog.setTitle(title);
            battlefieldInfoDialog.titleText = title;
            if (tag.length() > 0) {
                battlefieldInfoDialog.setTitle(tag);
            }
            int shopEntryCount0 = 0;
            int shopEntryCount1 = 0;
            battlefieldInfoDialog.entries = entryDetails;
            // Two passes are made: the first counts entries per side so the arrays can be sized,
            // and the second fills them. Entries whose score equals the local id go to
            // primaryEntries; with 5 entries and 2 matches, the arrays hold 2 and 3.
            for (int i = 0; i < entryDetails.length; i++) {
                if (entryDetails[i].getScore() == player.getLocalId()) {
                    shopEntryCount0++;
                } else {
                    shopEntryCount1++;
                }
            }
            battlefieldInfoDialog.primaryEntries =
                    new SaveData[shopEntryCount0];
            battlefieldInfoDialog.secondaryEntries =
                    new SaveData[shopEntryCount1];
            int shopEntryIndex0 = 0;
            int shopEntryIndex1 = 0;
            for (int i = 0; i < entryDetails.length; i++) {
                if (entryDetails[i].getScore() == player.getLocalId()) {
                    battlefieldInfoDialog
                            .primaryEntries[shopEntryIndex0] =
                            entryDetails[i];
                    shopEntryIndex0++;
                } else {
                    battlefieldInfoDialog
                            .secondaryEntries[shopEntryIndex1] =
                            entryDetails[i];
                    shopEntryIndex1++;
                }
            }
            battlefieldInfoDialog.rebuild();
            battlefieldInfoDialog.refresh();
        }
    }

    public final void onDisplayInfoOnScreen(String[] allText,  int[] modeNo,
                                  boolean isActive) {
        // lines is assigned the caller's array itself, so the joining below also overwrites
        // allText[0].
        GameState.getInstance().multiLine = isActive;
        GameState.getInstance().lines = allText;
        GameState.getInstance().lineColors = modeNo;
        if (isActive) {
            // In multi-line mode every later line is appended to lines[0]; the other entries are
            // left in place. For {"a","b","c"}, lines[0] becomes "abc". With an empty array
            // nothing is joined.
            for (int i = 1; i < allText.length; i++) {
                StringBuffer buffer = new StringBuffer();
                GameState.getInstance().lines[0] =
                        buffer.append(GameState.getInstance().lines[0])
                                .append(GameState.getInstance().lines[i])
                                .toString();
            }
        }
    }

    @Override
    public final void onOpenArticleComposeRes(byte[] handles) {
        SlotMenuScreen bldasDialog = new SlotMenuScreen(
                GameSession.instance().getPlayer(),
                Strings.BL_TITLE,
                canvas);
        // The received handles are stored as the new screen's hidden ids.
        bldasDialog.hiddenIds = handles;
        pushPanel(bldasDialog);
    }

}
