package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;

import module.CharacterCreateScreen;
import module.GameCanvas;

/**
 * Maps and travel, rankings, activities, battlefields, tasks and settings against the stand-in,
 * through the real PacketDecoder builders and dispatch and the requests the windows send (the
 * records window's friends are SocialTest's).
 */
public class TravelTest extends StandIn {
    private static Client me;

    @BeforeClass
    public static void enter() throws Exception {
        me = new Client(new Capture());
        me.enter("travel", "Viajante");
    }

    /** The shared recorder, with the replies of these jobs too. */
    static final class Capture extends StandIn.Capture {
        public void onQueryWindowRes(NpcInfo info, Option[] options) { add("npc", info, options); }
        public void onGetBillboardMenuRes(String[] titles, String[] options, byte[] data) { add("boards", titles, options); }
        public void onGetBillboardRes(String[] headers, String[] names, long[] ids, String[] values, long[] owners, int[] ranks, int page) {
            add("board", headers, names, ids, owners, new Integer(page));
        }
        public void onQueryActivitiesInfoRes(Activity[] d1, Activity[] d2, Activity[] d3, Activity[] d4, Activity[] d5, Activity[] d6, Activity[] d7) {
            add("week", new Activity[][] { d1, d2, d3, d4, d5, d6, d7 });
        }
        public void onQueryActivitiesDetailRes(long id, String text) { add("detail", new Long(id), text); }
        public void onQueryBattlefieldlistRes(SkillStyle[] fields) { add("fields", fields); }
        public void onQueryBattlefieldInfoRes(String title, boolean shown, String tag, SaveData[] entries) { add("sheet", title, entries); }
        public void onQueryAvailableTasksRes(ItemRecord[] tasks) { add("tasks", tasks); }
        ChatSession player;
        MapScene scene;
        void chosen(ChatSession player) { this.player = player; }
        void loaded(MapScene scene) { this.scene = scene; }
    }

    /** The world map the client asks for when it has none: one labelled area per map. */
    @Test
    public void worldMapHasOneLabelledAreaPerMap() throws Exception {
        me.send(PacketDecoder.buildStringMessage("WorldMap"));
        Object[] data = me.capture.next("gamedata");
        assertEquals(new Byte((byte) 0), data[1]);
        MapScene world = new MapScene((byte[]) me.capture.next("chunk")[1], null);
        DwellArea[] areas = world.getDwellAreas();
        assertEquals(2, areas.length);
        assertEquals("Vila Inicial", areas[0].getLabel());
        assertEquals("Floresta Sombria", areas[1].getLabel());
        assertTrue("side by side", areas[1].getX() > areas[0].getRight());
    }

    /** The guide (right menu "Guia do jogo", NPC -100) offers the windows of this issue as local options. */
    @Test
    public void guideOffersRankingsBattlefieldsRecordsAndTasks() throws Exception {
        me.send(PacketDecoder.encodeLongStatus(-100L));
        Option[] options = (Option[]) me.capture.next("npc")[2];
        int[] actions = new int[options.length];
        for (int i = 0; i < options.length; i++) {
            assertEquals(3, options[i].type);
            actions[i] = options[i].action;
        }
        assertEquals("[4, 22, 23, 24, 0]", java.util.Arrays.toString(actions));
    }

    /** Rankings: the menu of boards, then a board sorted from the characters. */
    @Test
    public void rankingMenuThenABoardFromTheCharacters() throws Exception {
        Client other = new Client(new Capture());
        other.enter("rival", "Rival");
        me.send(Requests.requestRanking(0, 20));
        Object[] boards = me.capture.next("boards");
        assertEquals("Nível", ((String[]) boards[1])[0]);
        // the menu's listener sends the entry and its (only) option
        me.send(PacketDecoder.buildStringPairRequest("Nível", ((String[]) boards[2])[0]));
        Object[] board = me.capture.next("board");
        java.util.List<String> names = java.util.Arrays.asList((String[]) board[2]);
        assertTrue(names.contains("Viajante"));
        assertTrue(names.contains("Rival"));
        // the score column is the level; the asker's own place is given
        assertEquals(1L, ((long[]) board[3])[names.indexOf("Viajante")]);
        assertEquals(new Integer(names.indexOf("Viajante") + 1), board[5]);
        me.send(PacketDecoder.buildStringPairRequest("Ouro", "Ouro"));
        board = me.capture.next("board");
        assertEquals("Ouro", ((String[]) board[1])[2]);
        long[] gold = (long[]) board[3];
        for (int i = 1; i < gold.length; i++) assertTrue("sorted by gold", gold[i - 1] >= gold[i]);
    }

    /** Activities: seven days of events; an event's details by its id. */
    @Test
    public void activityCalendarAndDetails() throws Exception {
        me.send(PacketDecoder.buildWorldRequest());
        Activity[][] week = (Activity[][]) me.capture.next("week")[1];
        assertEquals(7, week.length);
        assertEquals("Caça aos Ratos", week[0][0].getName());
        assertEquals(0, week[1].length);
        assertTrue(week[2][0].canTeleport());
        me.send(Requests.requestActivityDetails(week[2][0].getId()));
        Object[] detail = me.capture.next("detail");
        assertEquals(new Long(week[2][0].getId()), detail[1]);
        assertTrue(((String) detail[2]).startsWith("Invasão dos Lobos"));
    }

    /** Battlefields: the list, queueing changes the state, the score sheet shows the player, leaving. */
    @Test
    public void battlefieldQueueScoreSheetAndLeave() throws Exception {
        me.send(Requests.buildBattlefieldListRequest());
        SkillStyle[] fields = (SkillStyle[]) me.capture.next("fields")[1];
        assertEquals(2, fields.length);
        assertEquals(1, fields[0].getRange());
        me.send(Requests.buildBattlefieldAction((byte) 0, 0));
        assertEquals(2, ((SkillStyle[]) me.capture.next("fields")[1])[0].getRange());
        me.send(Requests.buildBattlefieldInfoRequest(0));
        Object[] sheet = me.capture.next("sheet");
        assertEquals("Vale Sangrento", sheet[1]);
        assertEquals("Viajante", ((SaveData[]) sheet[2])[0].getName());
        assertEquals("own side", 0, ((SaveData[]) sheet[2])[0].getScore());
        me.send(Requests.buildBattlefieldAction((byte) 1, 0));
        assertEquals(1, ((SkillStyle[]) me.capture.next("fields")[1])[0].getRange());
    }

    /** The tasks the character can take, with their state. */
    @Test
    public void availableTasks() throws Exception {
        me.send(Requests.buildAvailableTasksRequest());
        ItemRecord[] tasks = (ItemRecord[]) me.capture.next("tasks")[1];
        assertTrue(tasks.length >= 2);
        assertEquals("Caça aos Ratos", tasks[0].label);
        assertTrue(tasks[0].description.indexOf("Recompensa: 50 exp") >= 0);
    }

    /** The misc commands: the server's time (right menu "Hora") and status (system menu) come back as notices. */
    @Test
    public void timeAndStatusCommandsAreAnsweredWithNotices() throws Exception {
        me.send(PacketDecoder.buildTimeRequest());
        Object[] hint = me.capture.next("hint");
        assertEquals(new Byte((byte) 2), hint[1]);
        assertTrue(((String) hint[2]).startsWith("Hora do servidor"));
        me.send(PacketDecoder.buildStatusRequest());
        assertTrue(((String) me.capture.next("hint")[2]).indexOf("Vila") >= 0);
    }

    /** The other misc commands: the right menu's "Pedido" and the connection test (ping) come back as notices. */
    @Test
    public void extraRequestAndPingAreAnsweredWithNotices() throws Exception {
        me.send(PacketDecoder.buildThirdEmptyPacket());
        assertTrue(me.capture.hint("Pedido nº 1 de Viajante") != null);
        me.send(PacketDecoder.buildThirdEmptyPacket());
        assertTrue(me.capture.hint("Pedido nº 2 de Viajante") != null);
        me.send(PacketDecoder.buildPing());
        assertTrue(me.capture.hint("Conexão com o servidor: OK") != null);
    }

    /** The view toggle (quick icon 15): the traffic mode flips between 4 and 1, is saved and sent, and the server keeps it. */
    @Test
    public void viewToggleIconFlipsTheModeAndSendsTheView() throws Exception {
        StandIn.startDevice();
        GameSession session = GameSession.instance();
        ChatSession player = new ChatSession();
        session.setPlayer(player);
        session.setInputState(new TargetSelector(null, player));
        session.networkTraffic = 1;
        session.viewOption = 0;
        Frame frame = new Frame();
        new ActionIcon(15).activate(frame, 0, null, false);
        assertEquals(4, session.networkTraffic);
        assertEquals(1, frame.sent.size());
        me.send(frame.sent.get(0));
        me.send(PacketDecoder.buildStatusRequest());
        assertTrue(me.capture.notice("Servidor:").endsWith("Visão 240x320, modo 4."));
        new ActionIcon(15).activate(frame, 0, null, false);
        assertEquals(1, session.networkTraffic);
        session.networkTraffic = 0;
        CharacterCreateScreen.loadSettings();
        assertEquals("saved to the record store", 1, session.networkTraffic);
    }

    /** Activity teleport: an event's "Teleport" entry walks the player to the event's place on its map. */
    @Test
    public void activityTeleportWalksThePlayerToTheEvent() throws Exception {
        StandIn.startDevice();
        me.send(PacketDecoder.buildWorldRequest());
        Activity event = ((Activity[][]) me.capture.next("week")[1])[0][0];
        Capture c = (Capture) me.capture;
        GameSession session = GameSession.instance();
        session.setScene(c.scene);
        session.setPlayer(c.player);
        c.player.setPosition(132, 108); // where it entered
        assertEquals(c.scene.getSceneId(), event.getMapId());
        GameCanvas saved = GameCanvas.instance;
        PacketHandler level = session.level;
        session.level = null; // the walk is not sent: no game connection here
        try {
            Display2.setCanvas(new GameCanvas(org.microemu.MIDletBridge.getCurrentMIDlet())); // the options menu centres on it
            ActivityWindow window = new ActivityWindow(new Frame());
            for (int day = 0; day < 7; day++) window.eventsByDay[day] = new Activity[] { event };
            window.eventList.onOpen();
            window.handleCommand(window.eventList); // the row: its menu offers the teleport
            window.handleCommand(new ChoiceGroup2(0, 1, new String[] { Strings.details, Strings.teleport }));
        } finally {
            GameCanvas.instance = saved;
            Display2.setCanvas(saved);
            session.level = level;
        }
        assertNotNull("the player walks", c.player.getPath());
        assertEquals(event.getX(), c.player.getPath().getGoalX());
        assertEquals(event.getY(), c.player.getPath().getGoalY());
    }

    /**
     * Teleport to an event on another map: the player walks to the portal, and once that map is
     * entered goes on to the event's point.
     */
    @Test
    public void activityTeleportToAnotherMapGoesThroughThePortal() throws Exception {
        StandIn.startDevice();
        me.send(PacketDecoder.buildWorldRequest());
        Activity event = ((Activity[][]) me.capture.next("week")[1])[2][0]; // Wednesday, in the forest
        Capture c = (Capture) me.capture;
        GameSession session = GameSession.instance();
        session.setScene(c.scene);
        session.setPlayer(c.player);
        c.player.setPosition(132, 108);
        assertTrue(c.scene.getSceneId() != event.getMapId());
        GameCanvas saved = GameCanvas.instance;
        PacketHandler level = session.level;
        session.level = null;
        try {
            Display2.setCanvas(new GameCanvas(org.microemu.MIDletBridge.getCurrentMIDlet()));
            ActivityWindow window = new ActivityWindow(new Frame());
            for (int day = 0; day < 7; day++) window.eventsByDay[day] = new Activity[] { event };
            window.eventList.onOpen();
            window.handleCommand(window.eventList);
            window.handleCommand(new ChoiceGroup2(0, 1, new String[] { Strings.details, Strings.teleport }));
            DwellArea portal = c.scene.getDwellAreas()[0];
            assertNotNull("the player walks to the portal", c.player.getPath());
            assertTrue(portal.contains(c.player.getPath().getGoalX(), c.player.getPath().getGoalY()));
            // the stand-in takes the character through the portal; the client enters the forest
            me.send(PacketDecoder.buildStringMessage("Floresta"));
            me.capture.next("gamedata");
            MapScene forest = new MapScene((byte[]) me.capture.next("chunk")[1], null);
            session.setScene(forest);
            c.player.setPosition(72, 180);
            c.player.setSceneId(forest.getSceneId());
            c.player.update(session);
        } finally {
            GameCanvas.instance = saved;
            Display2.setCanvas(saved);
            session.level = level;
            session.setScene(c.scene);
        }
        assertNotNull("on the forest it goes on to the event", c.player.getPath());
        assertEquals(event.getX(), c.player.getPath().getGoalX());
        assertEquals(event.getY(), c.player.getPath().getGoalY());
    }

    /** The frame the settings window is opened on: it keeps the packets the window sends. */
    static final class Frame implements GameScreen {
        final java.util.List<Packet> sent = new java.util.ArrayList<Packet>();

        public void pause() {}
        public void resume() {}
        public int getGameAction(int keyCode) { return 0; }
        public Display getDisplay() { return null; }
        public int getHeight() { return 320; }
        public int getWidth() { return 240; }
        public void clearScreen() {}
        public void repaintRegion(int rx, int ry, int rw, int rh) {}
        public Stack getCurrentScreen() { return null; }
        public void setBusy(boolean val) {}
        public void setScreen(DefaultProtocolHandler s) {}
        public void setHandler(ScreenListener handler) {}
        public NetworkClient getSettings() { return null; }
        public void showAlert(String message, byte code, byte type) {}
        public void flush() {}
        public void refresh() {}
        public void pushView(Packet p, boolean addCancelBtn) { sent.add(p); }
        public void popView(Packet p, boolean applyChanges) {}
    }

    /** The option box of the settings row labelled label, anywhere under group. */
    private static SelectBox findBox(WidgetGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            Widget w = group.getChild(i);
            if (w instanceof SelectBox && ((SelectBox) w).label != null && ((SelectBox) w).label.getText().equals(label)) return (SelectBox) w;
            if (w instanceof WidgetGroup && findBox((WidgetGroup) w, label) != null) return findBox((WidgetGroup) w, label);
        }
        return null;
    }

    /** Settings: a changed row is saved to the record store by the save key, sent, and read back at the next start. */
    @Test
    public void settingsAreSavedToTheRecordStoreAndReapplied() throws Exception {
        StandIn.startDevice();
        GameSession session = GameSession.instance();
        session.smallMapEffect = 0;
        session.fontSize = 1;
        Frame frame = new Frame();
        SettingWindow window = new SettingWindow(frame);
        SelectBox effect = findBox(window, Strings.smallMapEffect);
        assertNotNull(effect);
        // RIGHT on the row picks its next option; the left soft key saves
        effect.handleKey(1L << 32, 5);
        window.handleKey(-6, 1, true);
        window.handleKey(-6, 0, true);
        assertEquals(1, session.smallMapEffect);
        assertEquals("the view size is sent", 1, frame.sent.size());
        assertEquals(0, TextRenderer.defaultSpacing); // font size 1 re-applied
        // the next start reads the record store
        session.smallMapEffect = 0;
        CharacterCreateScreen.loadSettings();
        assertEquals(1, session.smallMapEffect);
    }
}
