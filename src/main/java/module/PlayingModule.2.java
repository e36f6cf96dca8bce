package module;
import java.util.Vector;
import unnamed.SlotList;
import unnamed.EmailListWindow;
import unnamed.Display2;
import unnamed.ChannelRegistry;
import unnamed.Alert;
import unnamed.AuctionData;
import unnamed.GameSession;
import unnamed.SlotMenuScreen;
import unnamed.TargetSelector;
import unnamed.GameState;
import unnamed.Stack;
import unnamed.ScreenListener;
import unnamed.MapActor;
import unnamed.UnlockCondition;
import unnamed.MessageBox;
import unnamed.ItemData;
import unnamed.CommandListener2;
import unnamed.Entity;
import unnamed.PacketDecoder;
import unnamed.MailComposeWindow;
import unnamed.Mailbox;
import unnamed.HudRenderer;
import unnamed.DefaultProtocolHandler;
import unnamed.ChatSession;
import unnamed.Renderer;
import unnamed.Clock;
import unnamed.Tracker;
import unnamed.MoveTrack;
import unnamed.Config;
import unnamed.SkillController;
import unnamed.ImageLoader;
import unnamed.BetInfo;
import unnamed.ActionButton;
import unnamed.PlayerInfoWindow;
import unnamed.MailItem;
import unnamed.Tooltip;
import unnamed.NpcTemplate;
import unnamed.DataRecord;
import unnamed.Strings;
import unnamed.EntityRegistry;

/**
 * Handles the server's in-game requests and replies: scene entry, nearby actors, deals, mail,
 * hints, buffs, equipment, and the image and game-data loading that comes before entering a map.
 */
public final class PlayingModule extends DefaultProtocolHandler implements Stack, ScreenListener, CommandListener2 {
    private GameCanvas canvas;
    private GameSession session;
    private TargetSelector camera;
    private ChatSession player;
    private Renderer renderer;
    private HudRenderer chatPanel2;
    private Display2 activeWindow;
    private GameSetupScreen helper = null;
    private byte[] buffer;
    private int chunkCount;
    private int chunksReceived;
    private String currentTarget;
    private String statusText = "";
    private int expectedLandImages;
    private int landImagesReceived;
    private int expectedBuildingImages;
    private int buildingImagesReceived;
    private boolean active = false;
    private MessageBox lastRequest;
    private int index2 = 0;
    private long timestamp = 0L;
    private int expectedWorldLandImages;
    private int receivedWorldLandImages;
    private int expectedWorldBuildingImages;
    private int receivedWorldBuildingImages;
    byte[] rawData;
    public ChaseAi autoMover;
    Thread auxThread = null;
    Thread eventThread = null;
    private boolean busy;

    /**
     * Applies one batch of nearby-actor changes. It does nothing until onEnterGameRes has set
     * active, so batches that arrive before entry finishes are dropped.
     */
    public final void onAroundChangeReq(ChatSession[] b0, NpcTemplate[] b2, ItemData[] b3, ChatSession[] b4, NpcTemplate[] b5, ItemData[] b6, DataRecord[] b7, BetInfo[] b8) {
        if (active) {
             int i = 0;
            // Actors in b0 take the local player's scene id, status and sub-status before they are
            // merged.
            while (i < b0.length) {
              b0[i].setSceneId(session.getScene().getSceneId());
              b0[i].setStatus(player.getStatus());
              b0[i].setSubStatus(player.getSubStatus());
               i = i + 1;
            }
            updateActors(session.getMonsters(), b0, b4);
            updateActors(session.getItems(), b2, b5);
            updateActors(session.getProjectiles(), b3, b6);
            // The lock state is read before the values are applied, so onLockChanged fires only
            // when this batch changed it.
            final boolean match = player.isLocked();
            for (i = 0; i < b8.length; i++) {
                final BetInfo betInfo;
                final long id = (betInfo = b8[i]).getId();
                MapActor entry = null;
                // Type 0 looks in monsters, 1 in items and 2 in projectiles. Any other type leaves
                // entry null and the record is skipped.
                switch (betInfo.getType()) {
                    case 0: {
                        entry = session.getMonsters().find(id);
                        break;
                    }
                    case 1: {
                        entry = session.getItems().find(id);
                        break;
                    }
                    case 2: {
                        entry = session.getProjectiles().find(id);
                        break;
                    }
                }
                if (entry != null) {
                    entry.updateValues(betInfo.getValue(), betInfo.getMaxValue());
                }
            }
             if(match!=player.isLocked())
             player.onLockChanged();
            // A locked player always has the auto-mover switched off.
            if (!player.isLocked() || !autoMover.isEnabled()) {
            } else {
               autoMover.setEnabled(false);
            }
            final int n = 0;
            for (i = n; i < b7.length; i++) {
                DataRecord dataRecord;
                final byte type = (dataRecord = b7[i]).getType();
                final long actorId = dataRecord.getId();
                MapActor mapActor = null;
                switch (type) {
                    case 0: {
                        mapActor = session.getMonsters().find(actorId);
                        break;
                    }
                    case 1: {
                        mapActor = session.getItems().find(actorId);
                        break;
                    }
                    case 2: {
                        mapActor = session.getProjectiles().find(actorId);
                        break;
                    }
                }
                if (mapActor != null) {
                    // The path arrays are read only after unpack.
                    dataRecord.unpack();
                    // place the actor at the first point of its path before following it
                    mapActor.setPosition(dataRecord.pathX[0], dataRecord.pathY[0]);
                    // Any running skill is cancelled so that the new path takes over the actor's
                    // movement.
                    if (mapActor instanceof ChatSession) {
                        ((ChatSession)mapActor).skills.cancel();
                    }
                    else if (mapActor instanceof NpcTemplate) {
                        ((NpcTemplate)mapActor).skills.cancel();
                    }
                    mapActor.setMovePath(dataRecord);
                }
            }
        }
    }

    /**
     * Clears the old state and keeps the previous target in statusText. If entering the new map
     * fails, onEnterGameRes or onGetGamedataRes moves back to that target.
     */
    public final void onChangeGameReq(final String currentTarget, final int mapId, final short[] mapData) {
        this.clearState();
        this.statusText = this.currentTarget;
        this.currentTarget = currentTarget;
        GameSession.instance().mapId = mapId;
        GameSession.instance().mapData = mapData;
        this.checkGameMap(this.currentTarget);
    }

    /**
     * Refuses when deals are disabled or the target is not among the loaded monsters. Otherwise it
     * asks the player to choose one of two options, and the choice goes to ExitDialogListener.
     */
    public final void onCreateDealReq(final long dealId) {
        if (!GameSession.instance().dealEnabled) {
            GameState.getInstance();
            GameState.showMessage(Strings.dealUnavailable);
            return;
        }
        final ChatSession entry = (ChatSession)this.session.getMonsters().find(dealId);
        if (entry == null) {
            GameState.getInstance();
            GameState.showMessage(Strings.dealTargetMissing);
            return;
        }
        final ChatSession monster = entry;
        final ExitDialogListener callback = new ExitDialogListener(this, monster);
        final Alert alert = new Alert(String.valueOf(monster.getName()) + Strings.dealPromptSuffix, 2);
        alert.addButton(new ActionButton(Strings.firstDealOption, callback, 0));
        alert.addButton(new ActionButton(Strings.secondDealOption, callback, 1));
        this.pushWindow(alert);
    }

    public final void onDealCancelReq() {
        GameState.getInstance();
        GameState.showMessage(Strings.dealCancelled);
        if (helper != null) {
            helper.dispose();
            helper = null;
        }
        player.getBag().clearMarks();
        this.reset();
    }

    public final void onDealCreatedReq(final long n) {
        final ChatSession monster;
        // If the partner has already left the scene, the server gets an empty deal request back
        // and no deal screen opens.
        if ((monster = (ChatSession)GameSession.instance().getMonsters().find(n)) == null) {
            this.canvas.pushView(PacketDecoder.dealRequest(""), false);
            return;
        }
        this.helper = new GameSetupScreen(this.player, monster, this.canvas);
        this.helper.getWindow().prepare();
        final Display2 window = this.helper.getWindow();
        this.pushWindow(window);
    }

    public final void onDealMakedReq() {
        GameState.getInstance();
        GameState.showMessage(Strings.dealCompleted);
        if (this.helper != null) {
            this.helper.dispose();
            this.helper = null;
        }
        this.player.getBag().clearMarks();
        this.reset();
    }

    /**
     * Ignored when no deal screen is open. The lists are indexed by short, so each list can hold
     * at most 32767 slots.
     */
    public final void onDealUpdateReq(final long[] array, final int[] array2, final int n, final int[] array3, final boolean b, final long[] array4, final int[] array5, final int n2, final boolean b2) {
        if (this.helper == null) {
            return;
        }
        Tooltip.entries.clear();
        final SlotList extraItems = this.helper.pageItems;
        extraItems.resize(array.length);
        this.requestUnseenIds(array);
        for (short b3 = 0; b3 < array.length; ++b3) {
            final long n3;
            // An id of 0 or below means an empty slot.
            if ((n3 = array[b3]) > 0L) {
                extraItems.setSlot(b3, n3, (short)array2[b3]);
            }
            else {
                extraItems.clearSlot(b3);
            }
        }
        final SlotList extraItems2 = this.helper.extraItems;
        extraItems2.resize(array4.length);
        this.requestUnseenIds(array4);
        for (short b4 = 0; b4 < array4.length; ++b4) {
            final long n4;
            if ((n4 = array4[b4]) > 0L) {
                extraItems2.setSlot(b4, n4, (short)array5[b4]);
            }
            else {
                extraItems2.clearSlot(b4);
            }
        }
        this.helper.pageNumber = n;
        this.helper.totalCount = n2;
        this.helper.paused = b;
        this.helper.flagged = b2;
        // All marks are cleared first, so only the bag positions in array3 stay marked. A value of
        // -1 means no position.
        this.player.getBag().clearMarks();
        for (int i = 0; i < array3.length; ++i) {
            if (array3[i] != -1) {
                this.player.getBag().setMarked(array3[i], true);
            }
        }
        this.helper.refreshLabels();
    }

    /**
     * A b of 0 means success. n3 records how far the handler got so that the error text can place
     * a failure.
     */
    public final void onEnterGameRes(final byte b, final String message, final int x, final int y, final short n, final short n2) {
        int n3 = 0;
        try {
            if (b == 0) {
                this.player.setLoading(false);
                this.player.moveTo(x, y);
                this.player.setStatus(n);
                this.player.setSubStatus(n2);
                this.player.setSceneId(this.session.getScene().getSceneId());
                this.getMessageBox().repaint();
                // The player is added to monsters before the renderer is initialised around the
                // player's pixel position.
                this.session.getMonsters().add(this.player);
                this.renderer.init(this.session.getScene(), ImageLoader.instance.getTiles(), this.player.getPixelX(), this.player.getPixelY() - this.player.offsetY);
                this.getMessageBox().repaint();
                this.player.onEnterScene();
                final Alert alert;
                // While a RECONNECTING alert is showing, the windows are left as they are.
                if ((alert = (Alert)this.findWindow("RECONNECTING")) == null) {
                    this.reset();
                }
                n3 = 7;
                // The list is set to null so that the next onFunctionNpcRes stores the whole list
                // instead of merging into the old scene's list.
                this.session.getScene().functionNpcs = null;
                this.canvas.pushView(PacketDecoder.enterGameRequest(), false);
                // From here on, onAroundChangeReq applies its batches.
                this.active = true;
                this.lastRequest = null;
                GameState.getInstance().resume();
                GameCanvas.enterGameTime = System.currentTimeMillis();
                n3 = 10;
            }
            else if (this.statusText != null && this.statusText.length() != 0) {
                n3 = 13;
                GameState.getInstance();
                GameState.showMessage(message);
                n3 = 14;
                this.clearState();
                this.currentTarget = this.statusText;
                this.statusText = null;
                n3 = 15;
                this.checkGameMap(this.currentTarget);
                n3 = 16;
            }
            else {
                n3 = 11;
                final Alert alert2;
                (alert2 = new Alert(message, 1)).addButton(new ActionButton(Strings.enterFailLabel, this, 50));
                n3 = 12;
                this.replaceWindow(alert2);
            }
            // This runs for every result. It asks for the equipped item's details when the bag
            // lacks that item or holds a count of 0 or less.
            if (this.player.getEquippedItemId() > 0L && (this.player.findItem(this.player.getEquippedItemId()) == null || this.player.findItem(this.player.getEquippedItemId()).getCount() <= 0L)) {
                this.canvas.pushView(PacketDecoder.entityInfoRequest(this.player.getEquippedItemId()), false);
            }
        }
        catch (Throwable t) {
            final StringBuffer sb = new StringBuffer();
            final Throwable t2 = t;
            sb.append(t.getClass().getName()).append("@@").append(t2.getMessage()).append("@@").append("ENTER_GAME").append(n3).toString();
            this.showErrorDialog();
        }
    }

    /**
     * Returns true only when the top window is an Alert whose message equals s exactly. A null
     * window gives false. Callers use it to avoid stacking the same alert twice.
     */
    public static boolean isPendingRoute(final Display2 display2, final String s) {
        if (display2 != null) {
            final Display2 topWindow;
            if ((topWindow = display2.getTopWindow()) instanceof Alert) {
                final Alert alert = (Alert)topWindow;
                if (alert.getMessage().equals(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * b selects how the hint is shown: 0 as an alert, 1 as a short message, 2 as a chat-channel
     * switch or a system message, and 3 as an effect attached to the player.
     */
    public final void onHintReq(final byte b, final String s) {
        if (b == 0) {
            if (!isPendingRoute(this.activeWindow, s)) {
                this.pushWindow(new Alert(s, true));
            }
        }
        else if (b == 1) {
            GameState.getInstance();
            GameState.showMessage(s);
        }
        else if (b == 2) {
            if (s.equals(Strings.chatPanelHint0)) {
                this.chatPanel2.setChannel(0);
            }
            else if (s.equals(Strings.chatPanelHint2)) {
                this.chatPanel2.setChannel(2);
            }
            else if (s.equals(Strings.chatPanelHint1)) {
                this.chatPanel2.setChannel(1);
            }
            else {
                this.session.addSystemMessage(s);
            }
        }
        else if (b == 3) {
            final ChatSession target;
            (target = this.player).getEffects().add(new MoveTrack(s, 16777215));
        }
        if (this.session.isDirty()) {
            this.session.refresh();
        }
        SlotMenuScreen slotMenuScreen;
        // indexOf must be greater than 0, so a keyword at the very start of s does not trigger a
        // refresh.
        if (s.indexOf(Strings.slotRefreshKeyword1) > 0 || s.indexOf(Strings.slotRefreshKeyword2) > 0) {
            if ((slotMenuScreen = (SlotMenuScreen)this.findWindow(Strings.slotMenuTitle)) != null) {
                slotMenuScreen.refresh();
            }
        }
    }

    /**
     * The first reply after entering a scene is stored as is. Later replies replace only the
     * entries whose id is already present, and new ids in array are dropped.
     */
    public final void onFunctionNpcRes(final AuctionData[] array) {
        if (this.session.getScene().functionNpcs == null) {
            this.session.getScene().functionNpcs = array;
        }
        else {
            for (int i = 0; i < this.session.getScene().functionNpcs.length; ++i) {
                int j = 0;
                while (j < array.length) {
                    if (this.session.getScene().functionNpcs[i].id == array[j].id) {
                        this.session.getScene().functionNpcs[i] = array[j];
                    }
                    ++j;
                }
            }
        }
        // Every listed NPC with exactly one channel is registered again, not only the ones just
        // replaced.
        for (int k = 0; k < this.session.getScene().functionNpcs.length; ++k) {
            if (this.session.getScene().functionNpcs[k].channelIds.length == 1) {
                ChannelRegistry.getInstance().register(this.session.getScene().functionNpcs[k].channelIds[0]);
            }
        }
    }

    /**
     * A b of 0 starts a download: it sets up a buffer of the given size and resets the chunk
     * counters.
     */
    public final void onGetGamedataRes(final String s, final byte b, final String message, final int size, final int chunkCount) {
        if (b == 0) {
            this.buffer = new byte[size];
            this.chunkCount = chunkCount;
            this.chunksReceived = 0;
            return;
        }
        new StringBuffer().append(Strings.gamedataErrorPrefix).append(s).append("]").append(message).toString();
        // When the WorldMap download fails, loading carries on through checkGameMap with the
        // current target instead of stopping.
        if (s.equals("WorldMap")) {
            this.checkGameMap(this.currentTarget);
            return;
        }
        // With no previous target to fall back to, the failure ends in an alert. Otherwise the
        // handler returns to the previous target, as onEnterGameRes does.
        if (this.statusText == null || this.statusText.length() == 0) {
            final Alert alert;
            (alert = new Alert(String.valueOf(Strings.gamedataFailPrefix) + s + Strings.gamedataFailSuffix, 1)).addButton(new ActionButton(Strings.confirmLabel, this, 50));
            this.replaceWindow(alert);
            return;
        }
        GameState.getInstance();
        GameState.showMessage(message);
        this.clearState();
        this.currentTarget = this.statusText;
        this.statusText = null;
        this.checkGameMap(this.currentTarget);
    }

    /**
     * Codes 107 and 108 are world land and building images. Codes 7 and 8 are scene land and
     * building images.
     */
    public final void onImageServerReq(final byte b, final short n, final byte[] array) {
        try {
            this.getMessageBox().open();
            this.getMessageBox().repaint();
            switch (b) {
                case 107: {
                    if (array.length > 0) {
                        ImageLoader.instance.putWorldLandImage(n, array);
                    }
                    else {
                        new StringBuffer().append("handle_IMAGE_SERVER_REQ RES_WORLD_LAND_IMAGE图片长度0[").append(n).append("]").toString();
                    }
                    // An empty image still counts. Without that, the expected total would never be
                    // reached and loading would stall.
                    ++this.receivedWorldLandImages;
                    this.getMessageBox().setText(Strings.loadingWorldLand);
                    // continue only once every world image has arrived
                    if (this.receivedWorldLandImages != this.expectedWorldLandImages || this.receivedWorldBuildingImages != this.expectedWorldBuildingImages) {
                        break;
                    }
                    // The comparisons test equality, so the world map is built once, by whichever
                    // image arrives last.
                    ImageLoader.instance.buildWorldMap(this.getMessageBox());
                    this.checkGameMap(this.currentTarget);
                    break;
                }
                case 108: {
                    if (array.length > 0) {
                        ImageLoader.instance.putWorldBuildingImage(n, array);
                    }
                    else {
                        new StringBuffer().append("handle_IMAGE_SERVER_REQ RES_WORLD_BUILDING_IMAGE图片长度0[").append(n).append("]").toString();
                    }
                    ++this.receivedWorldBuildingImages;
                    this.getMessageBox().setText(Strings.loadingWorldBuilding);
                    if (this.receivedWorldLandImages != this.expectedWorldLandImages || this.receivedWorldBuildingImages != this.expectedWorldBuildingImages) {
                        break;
                    }
                    ImageLoader.instance.buildWorldMap(this.getMessageBox());
                    this.checkGameMap(this.currentTarget);
                    break;
                }
                case 7: {
                    ++this.landImagesReceived;
                    if (array.length > 0) {
                        ImageLoader.instance.putLandImage(n, array);
                    }
                    else {
                        new StringBuffer().append("handle_IMAGE_SERVER_REQ RES_LAND_IMAGE图片长度0[").append(n).append("]").toString();
                    }
                    this.getMessageBox().setText(Strings.loadingLand);
                    // continue only once every scene image has arrived
                    if (this.landImagesReceived != this.expectedLandImages || this.buildingImagesReceived != this.expectedBuildingImages) {
                        break;
                    }
                    // The scene's follow-up work runs on its own thread, started only when both
                    // scene counts reach their expected totals.
                    this.eventThread = null;
                    this.eventThread = new SessionResetThread(this);
                    this.eventThread.start();
                    break;
                }
                case 8: {
                    ++this.buildingImagesReceived;
                    if (array.length > 0) {
                        ImageLoader.instance.putBuildingImage(n, array);
                    }
                    else {
                        new StringBuffer().append("handle_IMAGE_SERVER_REQ RES_BUILDING_IMAGE图片长度0[").append(n).append("]").toString();
                    }
                    this.getMessageBox().setText(Strings.loadingBuilding);
                    if (this.landImagesReceived != this.expectedLandImages || this.buildingImagesReceived != this.expectedBuildingImages) {
                        break;
                    }
                    this.eventThread = null;
                    this.eventThread = new SessionCleanupThread(this);
                    this.eventThread.start();
                    break;
                }
            }
        }
        catch (Throwable t) {
            // Any failure here is reported and swallowed, so the image stream carries on.
            Clock.report(t, "IMAGE_SERVER_REQ");
        }
    }

    public final void onMailDeleteRes(final String s) {
        // An empty reply means success. The current mail page is then requested again.
        if (s.length() == 0) {
            this.canvas.pushView(PacketDecoder.encodeIntPair(Mailbox.getInstance().currentPage, 20), false);
        }
        else if (!isPendingRoute(this.activeWindow, s)) {
            this.pushWindow(new Alert(s, true));
        }
    }

    public final void onMailGetRes(final byte b, final String sender, final String subject, final long n, final String body, final long[] array, final int[] array2, final int money, final int gold, final long n2, final long n3, final int status) {
        Tooltip.entries.clear();
        final Mailbox mailbox;
        (mailbox = Mailbox.getInstance()).openMail.attachments.clear();
        mailbox.openMail.sender = sender;
        mailbox.openMail.subject = subject;
        mailbox.openMail.body = body;
        mailbox.openMail.money = money;
        mailbox.openMail.gold = gold;
        mailbox.openMail.status = status;
        final SlotList attachments = mailbox.openMail.attachments;
        attachments.resize(array.length);
        this.requestUnseenIds(array);
        for (short b3 = 0; b3 < array.length; ++b3) {
            final long n4;
            if ((n4 = array[b3]) > 0L) {
                attachments.setSlot(b3, n4, (short)array2[b3]);
            }
            else {
                attachments.clearSlot(b3);
            }
        }
        final MailComposeWindow mailComposeWindow;
        if ((mailComposeWindow = (MailComposeWindow)this.findWindow(Strings.mailDetailTitle)) != null) {
            mailComposeWindow.refreshView(false);
        }
    }

    public final void onMailGetoutArticleRes(final String s) {
        // An empty reply means success. The list page and the selected mail are then reloaded.
        // Nothing is requested when no mail is selected.
        if (s.length() == 0) {
            final MailItem attachment;
            if ((attachment = Mailbox.getInstance().getSelectedMail()) != null) {
                this.canvas.pushView(PacketDecoder.encodeIntPair(Mailbox.getInstance().currentPage, 20), false);
                this.canvas.pushView(PacketDecoder.mailReadRequest(attachment.id), false);
            }
        }
        else if (!isPendingRoute(this.activeWindow, s)) {
            this.pushWindow(new Alert(s, true));
        }
    }

    /**
     * The arrays are parallel and indexed by the length of array. The mailbox list is replaced as
     * a whole.
     */
    public final void onMailListRes(final long[] array, final byte[] kinds, final byte[] states, final String[] array2, final String[] array3, final long[] array4, final int pageCount, final int currentPage, final int[] array5) {
        final EmailListWindow list;
        final EmailListWindow list2;
        list = (EmailListWindow)this.findWindow(Strings.mailListTitle);
        final Vector mails = new Vector(Config.listCapacity);
        for (int i = 0; i < array.length; ++i) {
            final MailItem element;
            (element = new MailItem()).id = array[i];
            element.sender = array3[i];
            element.title = array2[i];
            element.kind = kinds[i];
            element.status = states[i];
            element.value = array5[i];
            final long n;
            // remaining time until expiry, shown in days or whole hours
            if ((n = array4[i] - Clock.now()) > 0L) {
                if (n / 86400000L > 0L) {
                    element.expiryText = Strings.expiresInPrefix + n / 86400000L % 30L + Strings.daysSuffix;
                }
                else {
                    long n2;
                    if ((n2 = n / 3600000L) < 1L) {
                        n2 = 1L;
                    }
                    element.expiryText = Strings.expiresInPrefix + n2 + Strings.hoursSuffix;
                }
            }
            mails.addElement(element);
        }
        Mailbox.getInstance().mails = mails;
        final Mailbox mailbox;
        (mailbox = Mailbox.getInstance()).pageCount = pageCount;
        mailbox.currentPage = currentPage;
        if (list != null) {
            (list2 = list).list.reload();
            if (mailbox.pageCount > 0 && mailbox.currentPage >= 0) {
                // The page number is shown starting from 1, so currentPage 0 of 5 shows "1/5".
                list2.setPageText(new StringBuffer().append(mailbox.currentPage + 1).append("/").append(mailbox.pageCount).toString());
            }
        }
    }

    public final void onNontargetSkillBroadcastReq(final byte b, final long n, final short n2, final short n3, final int useSkillId, final byte useSkillLevel) {
        MapActor actor = null;
        SkillController skills = null;
        // Type 0 is cast to ChatSession from monsters, and type 1 to NpcTemplate from items. Other
        // types are ignored.
        switch (b) {
            case 0: {
                if ((actor = this.session.getMonsters().find(n)) != null) {
                    skills = ((ChatSession)actor).skills;
                    break;
                }
                break;
            }
            case 1: {
                if ((actor = this.session.getItems().find(n)) != null) {
                    skills = ((NpcTemplate)actor).skills;
                    break;
                }
                break;
            }
        }
        if (actor != null) {
            skills.useSkill(useSkillId, useSkillLevel, 
                            null, n2, n3,
                                                  false,
                            false);
            // The camera follows the caster only when the player's relation to it is 0.
            if (this.player.getRelation(actor) == 0) {
                this.camera.track(actor);
            }
        }
    }

    public final void onNotifyBuffRemovedReq(final byte b, final long n, final int s) {
        // Only the monster case (type 0) refreshes an open player info window.
        switch (b) {
            case 0: {
                final ChatSession chatSession;
                if ((chatSession = (ChatSession)this.session.getMonsters().find(n)) != null) {
                    chatSession.setStatus(s);
                    final PlayerInfoWindow playerInfoWindow;
                    if ((playerInfoWindow = (PlayerInfoWindow)this.findWindow(Strings.playerInfoTitle)) != null) {
                        playerInfoWindow.refresh(n);
                        return;
                    }
                    return;
                }
                break;
            }
            case 1: {
                final NpcTemplate npcTemplate;
                if ((npcTemplate = (NpcTemplate)this.session.getItems().find(n)) != null) {
                    npcTemplate.setStatus(s);
                    break;
                }
                break;
            }
        }
    }

    public final void onNotifyBuffReq(final byte b, final long n, final Tracker buff) {
        switch (b) {
            case 0: {
                final ChatSession chatSession;
                if ((chatSession = (ChatSession)this.session.getMonsters().find(n)) != null) {
                    chatSession.addBuff(buff);
                    final PlayerInfoWindow playerInfoWindow;
                    if ((playerInfoWindow = (PlayerInfoWindow)this.findWindow(Strings.playerInfoTitle)) != null) {
                        playerInfoWindow.refresh(n);
                        return;
                    }
                    return;
                }
                break;
            }
            case 1: {
                final NpcTemplate npcTemplate;
                if ((npcTemplate = (NpcTemplate)this.session.getItems().find(n)) != null) {
                    npcTemplate.addBuff(buff);
                    break;
                }
                break;
            }
        }
    }

    public final void onNotifyDurabilityChangeReq(final long[] array, final byte[] array2) {
        // The arrays are parallel. Ids that are not registered, or that do not belong to an
        // UnlockCondition, are skipped.
        for (int i = 0; i < array.length; ++i) {
            final Entity entry;
            if ((entry = EntityRegistry.instance.getEntry(array[i])) != null && entry instanceof UnlockCondition) {
                ((UnlockCondition)entry).setDurability(array2[i]);
            }
        }
    }

    public final void onNotifyEquipmentChangeReq(final UnlockCondition[] array) {
        // Only grade and durability are copied onto the registered entry. An id that is not
        // registered is skipped.
        for (int i = 0; i < array.length; ++i) {
            final Entity entry;
            if ((entry = EntityRegistry.instance.getEntry(array[i].getId())) != null && entry instanceof UnlockCondition) {
                UnlockCondition equipment;
                (equipment = (UnlockCondition)entry).setGrade(array[i].getGrade());
                equipment.setDurability(array[i].getDurability());
            }
        }
    }

    public final void onNotifyEquipmentTablechangeReq(final byte b, final short n, final long n2) {
        // A negative id clears the slot. Zero and above are stored.
        if (n2 >= 0L) {
            this.player.getEquipmentTable().setSlot(b, n, n2);
            return;
        }
        this.player.getEquipmentTable().clearSlot(b, n);
    }

}
