package module;
import unnamed.ActionIcon;
import unnamed.ActionTimer;
import unnamed.ActorList;
import unnamed.AnimationFrame;
import unnamed.Alert2;
import unnamed.ByteReader;
import unnamed.Clock;
import unnamed.ChannelInfo;
import unnamed.ChannelRegistry;
import unnamed.ChatSession;
import unnamed.ChatWindow;
import unnamed.CharacterInfo2;
import unnamed.CommandListener2;
import unnamed.CurrencyMenu;
import unnamed.DataRecord;
import unnamed.DefaultProtocolHandler;
import unnamed.Display2;
import unnamed.DialogScreen;
import unnamed.Element;
import unnamed.EntityRegistry;
import unnamed.GameMap;
import unnamed.GameSession;
import unnamed.GameState;
import unnamed.Handler;
import unnamed.HudRenderer;
import unnamed.ImageLoader;
import unnamed.IndexMap;
import unnamed.ListNode;
import unnamed.MapActor;
import unnamed.MapRangeWindow;
import unnamed.MethodInfo;
import unnamed.MoveTrack;
import unnamed.NodeList;
import unnamed.NpcOptions;
import unnamed.NpcTemplate;
import unnamed.ObjectRenderer;
import unnamed.QuickSlots;
import unnamed.Renderer;
import unnamed.Scene;
import unnamed.ScreenFactory;
import unnamed.SkillTable;
import unnamed.Slot;
import unnamed.SlotMenuScreen;
import unnamed.Stack;
import unnamed.Strings;
import unnamed.TargetSelector;
import unnamed.TaskQueue;
import unnamed.TextRenderer;
import unnamed.Theme;

public final class PlayingModule extends DefaultProtocolHandler implements Stack, Handler, CommandListener2 {

    private GameCanvas canvas;
    private GameSession session;
    private TargetSelector camera;
    private ChatSession player;
    private Renderer renderer;
    private ObjectRenderer chatPanel;
    private HudRenderer chatPanel2;
    private Display2 activeWindow;
    private byte[] projectileTrack;
    private int totalChunks;
    private int chunksReceived;
    private String statusText = "";
    private int remainingLandImages;
    private int retryCount;
    private int messageIndex;
    /** Whether direction input is handled. */
    private boolean active = false;
    /** Game action currently held. */
    private int heldKey = 0;
    /** Last released game action, for double-tap detection. */
    private int lastReleasedKey = 0;
    /** Time of the last release (ms), for double-tap detection. */
    private long lastReleaseTime = 0;
    private Scene notificationStrip;
    private int notificationTimer;
    private int pendingAnimationTimer;
    public ChaseAi autoMover;
    private int gridSize;
    Thread idleThread = null;
    /** Pixel offsets per direction. */
    private int[][] directionOffsets = { { 0, -5 }, { 0, 5 }, { -5, 0 }, { 5, 0 } };
    private boolean busy = false;
    private boolean resurrectionPending;
    private boolean active2;

    public final void openSlotMenu(long coins, int maxSlots, int total, String[] slotNames) {
        // The id request is made even when no slot menu is registered under the key; only the menu
        // update is skipped.
        requestUnseenIds(new long[] { coins });
        SlotMenuScreen menu;
        if ((menu = (SlotMenuScreen) camera_lookup(Strings.SLOT_MENU_KEY)) != null) {
            menu.maxSlots = maxSlots;
            menu.total = total;
            menu.slotNames = slotNames;
            menu.setCoins(coins);
        }
    }

    public final void onIdle() {
    }

    public final void keyPressed(int keyCode) {
        // Key 35 toggles the HUD and retargets the camera. Release and up events ignore it.
        if (keyCode == 35) {
            session.getHud().toggle();
            camera.retarget(session);
            return;
        }
        if (keyCode == 42) { // KEY_STAR
            ChatWindow ssn = new ChatWindow(player, canvas);
            PlayingModule self = this;
            self.pushPanel(ssn);
            return;
        }
        /* KEY_NUM1-KEY_NUM8: quick slots */
        if (keyCode >= 49 && keyCode <= 56) {
            // Keys '1'..'8' (codes 49..56) become slot indexes 0..7. For example, '3' (51) is slot
            // 2.
            HudRenderer.highlightSlot(keyCode - 49);
            Element e = QuickSlots.INSTANCE.getPrimary(keyCode - 49);
            if (e instanceof ActionIcon) {
                // A nonzero cost is treated as a game action and handled like a direction key.
                // keyReleased and keyUp apply the same test, so press, release and up stay paired
                // for that slot.
                int id = ((ActionIcon) e).getCost();
                if (id == 0) {
                    QuickSlots.INSTANCE.activatePrimary(keyCode - 49, canvas, this);
                } else {
                    keyHeld(id);
                }
            } else {
                QuickSlots.INSTANCE.activatePrimary(keyCode - 49, canvas, this);
            }
            return;
        }
        /* KEY_NUM9 */
        if (keyCode == 57) {
            // Key '9' passes 57 - 49 = 8, one past the quick-slot range, then flips the quick-slot
            // page.
            HudRenderer.highlightSlot(keyCode - 49);
            QuickSlots.INSTANCE.togglePage();
            return;
        }
        /* KEY_NUM0 */
        if (keyCode == 48) {
            MapRangeWindow mc = new MapRangeWindow(player, canvas);
            PlayingModule self = this;
            self.pushPanel(mc);
            return;
        }
        // Key -6 never reaches direction handling. keyReleased and keyUp exclude it too, along
        // with 57 and 48.
        if (keyCode != -6) {
            keyHeld(canvas.getGameAction(keyCode));
        }
    }

    /** Starts moving in the direction of a pressed game action. */
    public final void keyHeld(int action) {
        // Game actions 1, 6, 2 and 5 map to directions 0 to 3 in that order, which is the same
        // order as directionOffsets. Any other action is ignored, and so is every action while
        // active is false.
        if (active && (action == 1 || action == 6 || action == 2 || action == 5)) {
            if (action == 1) {
                player.move(0, false);
            } else if (action == 6) {
                player.move(1, false);
            } else if (action == 2) {
                player.move(2, false);
            } else {
                player.move(3, false);
            }
            // handleTap and releaseKey only act when the released action matches this value. A
            // press that never reaches here can't later stop or run.
            heldKey = action;
            System.currentTimeMillis();
            session.postEvent(Strings.INPUT_EVENT);
        }
    }

    public final void keyReleased(int keyCode) {
        if (keyCode != 35) {
            if (keyCode >= 49 && keyCode <= 56) {
                /* Quick-slot item activation */
                Element j = QuickSlots.INSTANCE.getPrimary(keyCode - 49);
                if (j instanceof ActionIcon) {
                    int id = ((ActionIcon) j).getCost();
                    if (id != 0) {
                        handleTap(id);
                    }
                }
                return;
            }
            if (keyCode != 57 && keyCode != 48
                    && !(keyCode == -6)) {
                handleTap(canvas.getGameAction(keyCode));
            }
        }
    }
    
    /** Handles a released direction; a quick second tap of the same direction moves with the run flag. */
    public final void handleTap(int action) {
        if (active && (action == 1 || action == 6 || action == 2 || action == 5)) {
            // A run needs three things: the same action was the last one released, it is still the
            // held key, and the previous release was under 400 ms ago. A slower second tap only
            // stops the player.
            if (lastReleasedKey == action && heldKey == action
                    && System.currentTimeMillis() - lastReleaseTime < 400L) {
                if (action == 1) {
                    player.move(0, true);
                } else if (action == 6) {
                    player.move(1, true);
                } else if (action == 2) {
                    player.move(2, true);
                } else {
                    player.move(3, true);
                }
            } else if (heldKey == action) {
                player.stop();
            }
            // The release time is recorded after the comparison above. Moving these two lines up
            // would make every tap look like a double tap.
            lastReleasedKey = action;
            lastReleaseTime = System.currentTimeMillis();
            session.postEvent(Strings.INPUT_EVENT);
        }
    }

    /** Handles a key going up: quick slots (keys 1-8) and direction keys. */
    public final void keyUp(int keyCode) {
        if (keyCode != 35) {
            if (keyCode >= 49 && keyCode <= 56) { // 1-8: quick-slot
                Element j = QuickSlots.INSTANCE.getPrimary(keyCode - 49);
                if (j instanceof ActionIcon) {
                    int id = ((ActionIcon) j).getCost();
                    if (id != 0) {
                        releaseKey(id);
                    }
                }
                return;
            }
            if (keyCode != 57 && keyCode != 48
                    && !(keyCode == -6)) {
                releaseKey(canvas.getGameAction(keyCode));
            }
        }
    }

    /** Ends the held direction once the current move is missing or mostly elapsed. */
    public final void releaseKey(int action) {
        DataRecord chatTimer;
        if (active && heldKey == action
                && ((chatTimer = player.getCurrentMove()) == null
                        || chatTimer.getEndTime() == chatTimer.getStartTime()
                        || (Clock.now() - chatTimer.getStartTime()) * 100L
                                / (chatTimer.getEndTime() - chatTimer.getStartTime() + 1L) > 80L)) {
            // No active move, or the move is more than 80% elapsed
            if (action == 1) {
                player.move(0, false);
            } else if (action == 6) {
                player.move(1, false);
            } else if (action == 2) {
                player.move(2, false);
            } else {
                player.move(3, false);
            }
            // The player switches to action 1 only when the move call left no current move and
            // motion is idle.
            if (player.getCurrentMove() == null && player.motion.isIdle()) {
                player.setAction((byte) 1);
            }
        }
    }

    /** Interact with the currently targeted actor. */
    private void interactWithTarget() {
        // Any current move is cancelled first, so a path started below replaces it rather than
        // running alongside it.
        if (player.getCurrentMove() != null) {
            player.cancelMove(true);
        }
        MapActor actor = camera.getTarget();
        int interactionResult = player.checkInteraction(actor);
        if (actor == player) {
            camera.focus(session);
        } else if (actor instanceof ChatSession) {
            ChatSession chat = (ChatSession) actor;
            // Result 2 opens the exchange menu. Any other nonzero result, or a hidden target, does
            // nothing.
            if (interactionResult == 2) {
                CurrencyMenu exchange = new CurrencyMenu(canvas, chat, player);
                PlayingModule self = this;
                self.pushPanel(exchange);
            } else if (interactionResult != 0) {
            } else if (chat.isHidden()) {
            } else if (player.isBusy()) {
                // 16711680 is 0xFF0000, pure red as a packed RGB value.
                player.getMap().add(new MoveTrack(Strings.BUSY_MESSAGE, 16711680));
            } else {
                session.getHud()
                        .show(null, 1, false);
            }
        } else if (actor instanceof NpcTemplate && !player.isBusy()) {
            NpcTemplate npc;
            // For kind 1, subkind 9, the player walks up to the NPC when far away and starts the
            // timed NPC action when near.
            if ((npc = (NpcTemplate) actor).getKind() == 1 && npc
                    .getSubKind() == 9) {
                if (npc.isInteractive()) {
                    // Out of reach, the player paths to the NPC. The dialog or screen opens only
                    // on a later interaction once near.
                    if (!isNear(GameSession.instance().getPlayer(), npc)) {
                        player.moveTo(actor.getX(),
                                actor.getY(),
                                session.getTerrain(), false,
                                player.getMoveMode());
                        // The new move is flagged with state 1, but only when moveTo actually
                        // produced a move.
                        if (player.getCurrentMove() != null)
                            player.getCurrentMove().setState(1);
                    } else {
                        ActionTimer.getInstance().start(player, npc,
                                ActionTimer.NPC_ACTION,
                                (short) 2000, 1);
                    }
                }
            } else if (npc.opensScreen()) {
                if (npc.isInteractive()) {
                    if (!isNear(GameSession.instance().getPlayer(), npc)) {
                        player.moveTo(actor.getX(),
                                actor.getY(),
                                session.getTerrain(), false,
                                player.getMoveMode());
                        if (player.getCurrentMove() != null)
                            player.getCurrentMove().setState(1);
                    } else {
                        canvas.showScreen(ScreenFactory.forNpc(npc.getId()), true);
                    }
                }
            } else {
                // Result 0 shows the HUD panel. Kind 1, subkind 11 with a nonzero result does
                // nothing.
                if (interactionResult == 0) {
                    session.getHud()
                            .show(null, 1,
                                    false);
                } else if (npc
                        .getKind() == 1
                        && npc.getSubKind() == 11) {
                } else if (!isNear(
                        GameSession.instance()
                                .getPlayer(),
                        npc)) {
                    player.moveTo(actor.getX(),
                            actor.getY(),
                            session.getTerrain(),
                            false,
                            player.getMoveMode());
                    if (player.getCurrentMove() != null)
                        player.getCurrentMove().setState(1);
                } else {
                    int[] chIds = NpcOptions.parse(
                            npc.getName());
                    // The single-option path runs only when the name yields exactly one id and
                    // that id's state is not 1. State 0 opens a channel dialog (mode 1). State 2
                    // opens a character dialog (mode 2), and only when the character and its
                    // details exist.
                    if (npc.hasOptions()
                            && chIds != null
                            && chIds.length == 1
                            && player.getOptionState(chIds[0])
                                    != 1) {
                        // Single option setup
                        if (player
                                .getOptionState(chIds[0]) == 0) {
                            ChannelInfo ci;
                            if ((ci = ChannelRegistry
                                    .getInstance().get(chIds[0])) != null) {
                                DialogScreen choice = new DialogScreen(
                                        ci, 1,
                                        canvas);
                                choice.prepare();
                                DialogScreen dialog = choice;
                                PlayingModule self = this;
                                self.pushPanel(dialog);
                            }
                        } else if (player
                                .getOptionState(chIds[0]) == 2) {
                            CharacterInfo2 ai;
                            if ((ai = GameSession
                                    .instance()
                                    .getPlayer()
                                    .getCharacter(chIds[0])) != null
                                    && ai
                                            .getDetails() != null) {
                                DialogScreen choice = new DialogScreen(
                                        ai,
                                        2,
                                        canvas);
                                choice.prepare();
                                DialogScreen dialog = choice;
                                PlayingModule self = this;
                                self.pushPanel(dialog);
                            }
                        }
                    } else {
                        int[] size = NpcOptions.parse(npc
                                .getName());
                        if (size != null
                                && size.length > 0) {
                            // Each parsed id is looked up in the channel registry before the NPC
                            // dialog opens.
                            for (int idx = 0; idx < size.length; idx++)
                                ChannelRegistry.getInstance()
                                        .get(size[idx]);
                        }
                        showNpcDialog(npc
                                .getId(),
                                npc
                                        .getName() + Strings.NPC_NAME_SUFFIX);
                    }
                }
            }
        }
    }

    /**
     * The test is a square box, not a circle. Both axis distances must be strictly under 80, so dx
     * = 79 and dy = 79 is near, but dx = 80 is not.
     */
    private static boolean isNear(ChatSession chat, MapActor actor) {
        int dx;
        if ((dx = chat.getX()
                - actor.getX()) < 0) {
            dx = -dx;
        }
        int dy;
        if ((dy = chat.getY()
                - actor.getY()) < 0) {
            dy = -dy;
        }
        if (dx < 80 && dy < 80) {
            return true;
        }
        return false;
    }

    /**
     * Runs for every actor in the list. Each flag adds its slot only when findSlot finds none, so
     * repeated calls never stack duplicates, and a cleared flag removes the slot again.
     */
    private static void applyEquipmentEffects(ActorList list, GameSession session) {
        NodeList nodelist = list.getList();
        for (ListNode node = nodelist
                .first(); node != null; node = nodelist.next(node)) {
            MapActor act;
            (act = (MapActor) node
                    .getValue()).attachTo(session);
            if (act instanceof NpcTemplate) {
                // NPC effects: group 4 (marks) and group 5 (badge)
                NpcTemplate o2 = (NpcTemplate) act;
                IndexMap m4 = ByteReader.INSTANCE
                        .getMap(4);
                if (o2.hasHeadMark()) {
                    Slot e;
                    if ((e = o2.findSlot(4, 2)) == null) {
                        int i4 = m4.frameAt(2);
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(i4);
                        // Head and crown marks are offset by minus the actor's height so they sit
                        // above it. The other marks use zero offsets.
                        o2.addSlot(new Slot(4, 2, f,
                                0, 0, 0,
                                -act.getHeight()));
                    }
                } else {
                    o2.removeSlot(4, 2);
                }
                if (o2.hasBodyMark()) {
                    Slot e;
                    if ((e = o2.findSlot(4, 3)) == null) {
                        int i4 = m4.frameAt(3);
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(i4);
                        o2.addSlot(new Slot(4, 3, f, 0,
                                0, 0, 0));
                    }
                } else {
                    o2.removeSlot(4, 3);
                }
                if (o2.hasCrownMark()) {
                    Slot e;
                    if ((e = o2.findSlot(4, 4)) == null) {
                        int i4 = m4.frameAt(4);
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(i4);
                        o2.addSlot(new Slot(4, 4, f,
                                0, 0, 0,
                                -o2.getHeight()));
                    }
                } else {
                    o2.removeSlot(4, 4);
                }
                if (o2.hasBackMark()) {
                    Slot e;
                    if ((e = o2.findSlot(4, 8)) == null) {
                        int i4 = m4.frameAt(8);
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(i4);
                        o2.addSlot(new Slot(4, 8, f, 0,
                                0, 0, 0));
                    }
                } else {
                    o2.removeSlot(4, 8);
                }
                if (o2.hasStatusMark()) {
                    Slot e;
                    if ((e = o2.findSlot(4, 5)) == null) {
                        int i4 = m4.frameAt(5);
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(i4);
                        o2.addSlot(new Slot(4, 5, f, 0,
                                0, 0, 0));
                    }
                } else {
                    o2.removeSlot(4, 5);
                }
                if (o2.hasCardMark()) {
                    Slot e;
                    if ((e = o2.findSlot(4, 12)) == null) {
                        int i4 = m4.frameAt(12);
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(i4);
                        o2.addSlot(new Slot(4, 12, f, 0, 0, 0, 0));
                    }
                } else {
                    o2.removeSlot(4, 12);
                }
                if (o2.isInteractive()) {
                    Slot e;
                    if ((e = o2.findSlot(4, 1)) == null) {
                        int idx1 = m4.frameAt(1);
                        AnimationFrame f = ByteReader.INSTANCE.getFrame(idx1);
                        o2.addSlot(new Slot(4, 1, f, 0, 0, 0, 0));
                    }
                } else {
                    o2.removeSlot(4, 1);
                }
                IndexMap em = ByteReader.INSTANCE.getMap(5);
                if (o2.getBadgeLevel() > 0) {
                    // Badge level n uses frame n - 1 of group 5. A level of 0 or below removes
                    // every group-5 slot.
                    int ei = o2.getBadgeLevel() - 1;
                    Slot e;
                    if ((e = o2.findSlot(5,
                            ei)) == null) {
                        AnimationFrame f = ByteReader.INSTANCE.getFrame(em.frameAt(ei));
                        o2.addSlot(new Slot(5, ei, f, 0, 0, 0, 0));
                    }
                } else {
                    o2.removeSlots(5);
                }
            } else if (act instanceof ChatSession) {
                ChatSession cs;
                if ((cs = (ChatSession) act)
                        .isBusy()) {
                    // fade moves one cellStep toward cellWidth while busy and toward 0 otherwise,
                    // clamped at both ends. For example, with step 4 and width 10 it goes 0, 4, 8,
                    // 10 and back 6, 2, 0.
                    if (cs.fade
                            + Theme.cellStep < Theme.cellWidth) {
                        cs.fade += Theme.cellStep;
                    } else {
                        cs.fade = Theme.cellWidth;
                    }
                } else if (cs.fade
                        - Theme.cellStep > 0) {
                    cs.fade -= Theme.cellStep;
                } else {
                    cs.fade = 0;
                }
                IndexMap m4 = ByteReader.INSTANCE
                        .getMap(4);
                // Title marks: group 4, frames 13/14/15
                if (cs.getTitleLevel() == 1
                        && !cs.isHidden()) {
                    Slot e;
                    if ((e = cs.findSlot(4,
                            13)) == null) {
                        AnimationFrame f = ByteReader.INSTANCE.getFrame(m4.frameAt(13));
                        cs.addSlot(new Slot(4, 13, f, 0, 0, 0, 0));
                    }
                } else {
                    cs.removeSlot(4, 13);
                }
                if (cs.getTitleLevel() == 2
                        && !cs.isHidden()) {
                    Slot e;
                    if ((e = cs.findSlot(4,
                            14)) == null) {
                        AnimationFrame f = ByteReader.INSTANCE.getFrame(m4.frameAt(14));
                        cs.addSlot(new Slot(4, 14, f, 0, 0, 0, 0));
                    }
                } else {
                    cs.removeSlot(4, 14);
                }
                if (cs.getTitleLevel() == 3
                        && !cs.isHidden()) {
                    Slot e;
                    if ((e = cs.findSlot(4,
                            15)) == null) {
                        AnimationFrame f = ByteReader.INSTANCE.getFrame(m4.frameAt(15));
                        cs.addSlot(new Slot(4, 15, f, 0, 0, 0, 0));
                    }
                } else {
                    cs.removeSlot(4, 15);
                }
                if (cs.hasHeadMark()) {
                    Slot en;
                    if ((en = cs.findSlot(4, 2)) == null) {
                        int index = m4.frameAt(2);
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(index);
                        cs.addSlot(new Slot(4, 2, f, 0, 0, 0, -act.getHeight()));
                    }
                } else {
                    cs.removeSlot(4, 2);
                }
                if (cs.hasBodyMark()) {
                    Slot en;
                    if ((en = cs.findSlot(4, 3)) == null) {
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(m4.frameAt(3));
                        cs.addSlot(new Slot(4, 3, f, 0, 0, 0, 0));
                    }
                } else {
                    cs.removeSlot(4, 3);
                }
                if (cs.hasCrownMark()) {
                    Slot en;
                    if ((en = cs.findSlot(4, 4)) == null) {
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(m4.frameAt(4));
                        cs.addSlot(new Slot(4, 4, f, 0, 0, 0, -act.getHeight()));
                    }
                } else {
                    cs.removeSlot(4, 4);
                }
                if (cs.hasBackMark()) {
                    Slot en;
                    if ((en = cs.findSlot(4, 8)) == null) {
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(m4.frameAt(8));
                        cs.addSlot(new Slot(4, 8, f, 0, 0, 0, 0));
                    }
                } else {
                    cs.removeSlot(4, 8);
                }
                if (cs.hasStatusMark()) {
                    Slot en;
                    if ((en = cs.findSlot(4, 5)) == null) {
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(m4.frameAt(5));
                        cs.addSlot(new Slot(4, 5, f, 0, 0, 0, 0));
                    }
                } else {
                    cs.removeSlot(4, 5);
                }
                if (cs.hasCardMark()) {
                    Slot en;
                    if ((en = cs.findSlot(4, 12)) == null) {
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(m4.frameAt(12));
                        cs.addSlot(new Slot(4, 12, f, 0, 0, 0, 0));
                    }
                } else {
                    cs.removeSlot(4, 12);
                }
                if (cs.hasSwingMark()) {
                    Slot en;
                    if ((en = cs.findSlot(4, 10)) == null) {
                        AnimationFrame f = ByteReader.INSTANCE
                                .getFrame(m4.frameAt(10));
                        cs.addSlot(new Slot(4, 10, f, 0, 0, 0, 0));
                    }
                } else {
                    cs.removeSlot(4, 10);
                }
                // Badge: group 5
                IndexMap em = ByteReader.INSTANCE.getMap(5);
                if (cs.getBadgeLevel() > 0) {
                    int ei = cs.getBadgeLevel() - 1;
                    Slot en;
                    if ((en = cs.findSlot(5,
                            ei)) == null) {
                        // Group 5 is cleared before adding, so a changed badge level leaves
                        // exactly one badge slot.
                        cs.removeSlots(5);
                        AnimationFrame f = ByteReader.INSTANCE.getFrame(em.frameAt(ei));
                        cs.addSlot(new Slot(5, ei, f, 0, 0, 0, 0));
                    }
                } else {
                    cs.removeSlots(5);
                }
                // Active skill: group 8
                IndexMap em2 = ByteReader.INSTANCE.getMap(8);
                // Only group 8 is checked for a null map. A slot matching the index, key and param
                // 2 is kept. Otherwise all group-8 slots are replaced by one slot drawn at offset
                // 25 and 10 px below the top of the actor.
                if (cs.getActiveSkillId() > 0L && em2 != null) {
                    MethodInfo sk;
                    if ((sk = cs.getSkill(cs.getActiveSkillId())) != null) {
                        int index = cs.getSkillSlot();
                        Slot es;
                        if ((es = cs.findSlot(8,
                                index, sk.key, sk.getParam(2))) == null) {
                            cs.removeSlots(8);
                            AnimationFrame f = ByteReader.INSTANCE.getFrame(em2.frameFor(sk));
                            cs.addSlot(new Slot(8, index, sk.key, sk.getParam(2), f,
                                    0, 0, 25, -act.getHeight() + 10));
                        }
                    }
                } else {
                    cs.removeSlots(8);
                }
            }
        }
    }

    /**
     * Updates each actor's animation frame when the frame index its
     * category expects differs from the one it shows.
     */
    private static void refreshItemStats(ActorList actors_proto) {
        NodeList nodes_proto = actors_proto.getList();
        for (ListNode node_proto = nodes_proto
                .first(); node_proto != null
                ; node_proto = nodes_proto.next(node_proto)) {
            MapActor act;
            short current;
            IndexMap map;
            // The index map is chosen by getSpeed(). A negative frame index means the actor has no
            // frame and is skipped.
            if ((current = (map = ByteReader.INSTANCE
                    .getMap((act = (MapActor) node_proto.getValue()).getSpeed()))
                            .frameFor(act)) < 0)
                continue; // no frame for this actor
            // An actor that already shows the expected frame is skipped, so loading happens only
            // on a change.
            if (act.getSlotIndex() == current
                    // already shows this frame
            )
                continue;
            AnimationFrame f2;
            if (act instanceof ChatSession) {
                ChatSession c2;
                // Check frame cache first
                if ((f2 = (c2 = (ChatSession) act)
                        .getCachedFrame(current)) == null) {
                    if ((f2 = ByteReader.INSTANCE.loadFrame(
                            current, c2.getSpriteKey(),
                            ImageLoader.INSTANCE)) != null)
                        c2.cacheFrame(f2);
                }
            } else if (act instanceof NpcTemplate) {
                NpcTemplate c2 = (NpcTemplate) act;
                // NPCs use the per-actor cache and loader only when their map is empty. Otherwise
                // they share the global frame.
                if (map.isEmpty()) {
                    if ((f2 = c2.getCachedFrame(current)) == null) {
                        if ((f2 = ByteReader.INSTANCE.loadFrame(
                                current, c2.getSpriteKey(),
                                ImageLoader.INSTANCE)) != null)
                            c2.cacheFrame(f2);
                    }
                } else {
                    f2 = ByteReader.INSTANCE.getFrame(current);
                }
            } else {
                f2 = ByteReader.INSTANCE.getFrame(current);
            }
            if (f2 != null) {
                act.enterTileSlot(f2, current);
                // Frames that are not yet occupied are handed to the image loader after being
                // placed.
                if (!f2.occupied)
                    ImageLoader.INSTANCE.register(f2, false);
            }
        }
    }

    /**
     * Removals run before additions, so an actor listed in both arrays ends up in the list.
     */
    private static void swapEntities(ActorList list, MapActor[] added, MapActor[] removed) {
        // remove expired actors
        for (int i = 0; i < removed.length; i++)
            list.remove(removed[i]);
        // add new actors
        for (int i = 0; i < added.length; i++)
            list.add(added[i]);
    }

    private boolean canProceed() {
        // A locked player that is not hidden gets the lock alert and cannot proceed.
        if (player.isLocked() && !player.isHidden()) {
            pushPanel(new Alert2(Strings.LOCKED_MESSAGE, true));
            return false;
        }
        return true;
    }

    /**
     * Scene module cleanup: releases the module's objects and clears
     * the shared caches and registries.
     */
    private void closeAllWindows() {
        // This must run first, while renderer and chatPanel2 are still set, because clearState
        // resets chatPanel2's input and clears the renderer.
        clearState();
        notificationStrip = null;
        renderer = null;
        if (chatPanel2 != null) {
            // chatPanel2 is released before its reference is dropped.
            chatPanel2.release();
        }
        chatPanel2 = null;
        activeWindow = null;
        SkillTable.clearSkills();
        ByteReader.INSTANCE.clear();
        ImageLoader.INSTANCE.clearAll();
        GameState.getInstance().reset();
        ChannelRegistry.getInstance().clear();
        EntityRegistry.instance.clear();
        // The task counter restarts at 0 along with the shared registries cleared above.
        TaskQueue.counter = 0;
        GameSession.instance().timers.clear();
        GameSession.instance().pendingMessages.clear();
    }

    /**
     * Stops input handling and clears the scene, the player's state and
     * the loaded animation frames.
     */
    private void clearState() {
        // Direction input is turned off first, so keys pressed during teardown don't move the
        // player.
        active = false;
        session.setScene((Scene) null);
        session.clearActors();
        player.resetState();
        GameMap quadTree;
        (quadTree = player.getMap()).items.removeAllElements();
        session.paused = true;
        if (chatPanel2 != null) {
            chatPanel2.resetInput();
        }
        TextRenderer.reset();
        if (renderer != null) {
            renderer.clear();
        }
        ImageLoader.INSTANCE.cancelPending();
        ImageLoader.INSTANCE.clearCache();
        AnimationFrame[] effectMgr = player.getFrames();
        // The player's frames are registered with the loader after its cache is cleared, and only
        // then is the player's frame list emptied.
        for (int i = 0; i < effectMgr.length; i++)
            ImageLoader.INSTANCE.register(effectMgr[i], true);
        player.clearFrames();
    }

}
