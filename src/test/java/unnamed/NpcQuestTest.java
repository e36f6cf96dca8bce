package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;

import module.GameCanvas;
import module.PlayingModule;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import stub.GameServerStub;

/**
 * NPC dialogue, quests, pets and help (issue 15) through the real windows (NpcWindow, DialogScreen,
 * TaskListWindow, PetWindow, InfoPanel) on a MicroEmulator device without a display, driven by
 * their keys; requests leave through the real GameCanvas, replies come back through
 * PacketDecoder.dispatch into the real PlayingModule handlers, against the stand-in in process.
 */
public class NpcQuestTest {
    private static GameServerStub server;
    private static GameCanvas savedCanvas;
    private static GameCanvas canvas;
    private static int accounts;
    private Game game;

    @BeforeClass
    public static void start() throws Exception {
        if (MIDletBridge.getCurrentMIDlet() == null) {
            WidgetLayerTest.startDevice();
        }
        if (Resources.moreIcon == null) {
            Resources.init(); // the pictures the windows draw, as the game loads them at start
        }
        server = new GameServerStub(0, 0, 0, null);
        server.start();
        savedCanvas = GameCanvas.instance;
        canvas = new GameCanvas(MIDletBridge.getCurrentMIDlet());
    }

    @AfterClass
    public static void stop() {
        GameCanvas.instance = savedCanvas;
        Display2.setCanvas(savedCanvas);
        GameSession.instance().clearAll();
        GameSession.instance().setScene(null);
        server.stop();
    }

    @After
    public void leave() {
        if (game != null) {
            game.net.stop(true);
        }
    }

    /** The player at the device: the real PlayingModule (built without its screen) gets the replies. */
    static final class Game extends DefaultProtocolHandler implements ItemHandler {
        final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();
        final PlayingModule module;
        final NetworkClient net;
        ChatSession player;
        long merchant, rat;

        Game(String hero) throws Exception {
            module = (PlayingModule) allocate(PlayingModule.class);
            set(module, "session", GameSession.instance());
            set(module, "canvas", canvas);
            HudRenderer hud = (HudRenderer) allocate(HudRenderer.class);
            set(hud, "flashEnd", new long[4]);
            set(module, "chatPanel2", hud);
            set(canvas, "currentScreen", module);
            net = new NetworkClient((byte) 0x10, "socket://127.0.0.1:" + server.gamePort(), (byte) 0x32, this);
            set(canvas, "secondarySession", net);
            net.start();
            GameCanvas.instance = canvas;
            Display2.setCanvas(canvas);
            GameSession.instance().clearAll();
            enter("npc" + (++accounts), hero);
            GameSession.instance().setInputState(new TargetSelector(null, player)); // what the quick icons need
        }

        public void selectItem(Packet packet) { PacketDecoder.dispatch(packet, this); }
        public void selectItemFrom(NetworkClient client, Packet packet) { }
        public void showMessage(int code, String text) { }
        public void updateItems(Packet[] pending, boolean closedByClient) { }

        private void add(Object... e) { events.add(e); }

        public void onUserLoginRes(byte result, String msg, String session, String token) { add("login", session); }
        public void onQueryPlayerRes(ChatSession[] players) { add("players", players); }
        public void onCreatePlayerRes(byte result, String msg) { add("create", new Byte(result)); }
        public void onPlayerEnterRes(byte r, String m, Tracker[] b, int w, int h, short[] s) { add("playerEnter"); }
        public void onGetGamedataRes(String key, byte r, String m, int size, int chunks) { add("gamedata"); }
        public void onGameDataReq(String key, int offset, byte[] data) { add("chunk", data); }
        public void onEnterGameRes(byte r, String m, int x, int y, short a, short b) { add("enterGame"); }
        public void onHintReq(byte kind, String text) { add("hint", text); }
        public void onNotifyFlopavailableReq(long[] ids, boolean[] on) { add("flop"); }
        public void onNotifyKnapsackchangeReq(short pos, short count, long id) { add("bag", new Short(pos), new Long(id)); }
        public void onAroundChangeReq(ChatSession[] p, NpcTemplate[] n, ItemData[] i, ChatSession[] rp,
                NpcTemplate[] rn, ItemData[] ri, DataRecord[] routes, BetInfo[] bets) {
            for (int k = 0; k < n.length; k++) {
                if (GameSession.instance().getItems().findByUid(n[k].getId()) == null) {
                    GameSession.instance().getItems().add(n[k]); // as PM.swapEntities keeps them
                }
                if (n[k].getName().equals("Mercador")) merchant = n[k].getId();
                if (n[k].getName().equals("Rato")) rat = n[k].getId();
            }
        }

        // the real handlers of these jobs
        public void onFunctionNpcRes(AuctionData[] npcs) { module.onFunctionNpcRes(npcs); }
        public void onTaskQueryTaskRes(ChannelInfo quest, PlayerEntry[] attachments) { module.onTaskQueryTaskRes(quest, attachments); }
        public void onTaskQueryEntitiesRes(TaskEntity[] records, String[] names, int[] values) {
            module.onTaskQueryEntitiesRes(records, names, values);
            add("log");
        }
        public void onTaskSendEntityReq(byte action, TaskEntity entity) {
            module.onTaskSendEntityReq(action, entity);
            add("entity", entity);
        }
        public void onTaskSendActionRes(byte flag, String message) {
            module.onTaskSendActionRes(flag, message);
            add("action", message);
        }
        public void onQueryWindowRes(NpcInfo npc, Option[] options) {
            module.onQueryWindowRes(npc, options);
            add("dialogue");
        }
        public void onQueryMagicWeaponRes(MethodInfo weapon, UnitData[] skills, String[] texts) {
            module.onQueryMagicWeaponRes(weapon, skills, texts);
        }

        Object[] next(String name, int seconds) throws InterruptedException {
            long end = System.currentTimeMillis() + seconds * 1000L;
            Object[] e;
            while ((e = events.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
                if (e[0].equals(name)) return e;
            }
            return null;
        }

        Object[] next(String name) throws InterruptedException {
            Object[] e = next(name, 5);
            if (e == null) throw new AssertionError("no " + name);
            return e;
        }

        void send(Packet p) {
            canvas.pushView(p, true);
        }

        /** Register, log in, create the character, load the map, enter it; the quest log closes the entry. */
        private void enter(String user, String hero) throws Exception {
            send(PacketDecoder.buildMixedStringsLongPacket(user, "pw", true, "42", "", "m", "t", "null", 1L));
            send(PacketDecoder.buildThreeStringPacketC("42", user, "pw"));
            String session = (String) next("login")[1];
            send(PacketDecoder.buildTwoStringMessage(user, session));
            next("players");
            send(PacketDecoder.buildStringBytesMessage(hero, (byte) 1, (byte) 2, (byte) 0, false, 1L));
            assertEquals(new Byte((byte) 0), next("create")[1]);
            send(PacketDecoder.buildTwoStringMessage(user, session));
            player = ((ChatSession[]) next("players")[1])[0];
            set(module, "player", player);
            GameSession.instance().setPlayer(player);
            send(PacketDecoder.buildPlayerEnterMessage(hero, "x"));
            next("playerEnter");
            send(PacketDecoder.buildStringMessage("Vila"));
            next("gamedata");
            GameSession.instance().setScene(new MapScene((byte[]) next("chunk")[1], null));
            send(PacketDecoder.buildEnterGameMessage(user, "Vila", "m"));
            next("enterGame");
            send(PacketDecoder.enterGameRequest());
            next("log");
        }

        /** Talks to the merchant (PM.showNpcDialog): its NpcWindow becomes the first window. */
        NpcWindow talk() throws Exception {
            set(module, "activeWindow", null);
            send(PacketDecoder.encodeLongStatus(merchant));
            next("dialogue");
            return (NpcWindow) root();
        }

        Display2 root() throws Exception {
            return (Display2) get(module, "activeWindow");
        }

        Display2 top() throws Exception {
            return root().getTopWindow();
        }

        /** A key pressed and released, as PlayingModule passes the device's keys to its windows. */
        void press(int keyCode) throws Exception {
            root().handleKey(keyCode, 1, true);
            root().handleKey(keyCode, 0, true);
        }

        /** Moves down the list to the row of that label and fires it. */
        void choose(BaseWindow window, ItemList list, String label) throws Exception {
            for (int i = 0; i < list.getItemCount() && !label.equals(window.getLabel(list.getSelected())); i++) {
                press(canvas.getKeyCode(Canvas.DOWN));
            }
            assertEquals(label, window.getLabel(list.getSelected()));
            press(canvas.getKeyCode(Canvas.FIRE));
        }

        void chooseInNpc(NpcWindow npc, String label) throws Exception {
            choose(npc, (ItemList) get(npc, "optionList"), label);
        }

        int state(int quest) {
            return player.getOptionState(quest);
        }
    }

    private static Object allocate(Class<?> c) throws Exception {
        Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        return ((sun.misc.Unsafe) f.get(null)).allocateInstance(c);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // the superclass then
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static void set(Object o, String name, Object value) throws Exception {
        field(o.getClass(), name).set(o, value);
    }

    private static Object get(Object o, String name) throws Exception {
        return field(o.getClass(), name).get(o);
    }

    private static String[] rows(BaseWindow window, ItemList list) throws Exception {
        String[] rows = new String[list.getItemCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = window.getLabel(((java.util.Vector) get(list, "rows")).elementAt(i));
        return rows;
    }

    private static boolean has(String[] rows, String label) {
        for (int i = 0; i < rows.length; i++) if (label.equals(rows[i])) return true;
        return false;
    }

    @Test
    public void npcDialogueListsFunctionsAndQuestsAndItsHelpReturnsToIt() throws Exception {
        game = new Game("Ouvinte");
        assertEquals(2, NpcOptions.getBadgeIndex("Mercador")); // quests on offer over the merchant
        NpcWindow npc = game.talk();
        String[] rows = rows(npc, (ItemList) get(npc, "optionList"));
        assertEquals("Loja", rows[0]);
        assertTrue(has(rows, "Companheiros") && has(rows, "Ajuda"));
        assertEquals("Caça aos Ratos", rows[rows.length - 3]); // the quest rows after the functions
        assertEquals("Poções para a Vila", rows[rows.length - 1]);
        game.chooseInNpc(npc, "Ajuda");
        InfoPanel help = (InfoPanel) game.top();
        game.press(-7);
        assertEquals(npc, game.top()); // back from the help leaves the NPC open
    }

    @Test
    public void questAcceptedAdvancesByKillsAndIsHandedInForTheReward() throws Exception {
        game = new Game("Cacador");
        game.chooseInNpc(game.talk(), "Caça aos Ratos");
        assertTrue(game.top() instanceof DialogScreen);
        game.press(-6); // accept
        assertEquals("Missão aceita: Caça aos Ratos", game.next("action")[1]);
        assertEquals(NpcOptions.STATE_RUNNING, game.state(1));

        // the rat killed next to it: the quest is ready
        game.send(PacketDecoder.buildRecordMessage(route(132, 108, 132, 204, 330, 252)));
        Object[] flop = null;
        for (int i = 0; i < 10 && flop == null; i++) {
            game.send(PacketDecoder.buildShortByteLongMessage((short) 0, (short) 0, (byte) 1, game.rat, (short) 1));
            flop = game.next("flop", 2);
        }
        TaskEntity done = (TaskEntity) game.next("entity")[1];
        assertEquals("Mate Rato: 1/1", done.getDetails()[0]);
        assertEquals(NpcOptions.STATE_READY, game.state(1));
        assertEquals(1, NpcOptions.getBadgeIndex("Mercador"));

        game.send(PacketDecoder.buildRecordMessage(route(330, 252, 132, 204, 132, 108)));
        game.chooseInNpc(game.talk(), "Caça aos Ratos");
        game.press(-6); // hand in
        assertEquals("Missão concluída: Caça aos Ratos (+50 exp, +30 ouro)", game.next("action")[1]);
        assertEquals(NpcOptions.STATE_DONE, game.state(1));
        assertEquals(0, game.player.records.size()); // gone from the quest log
    }

    @Test
    public void itemQuestCountsTheBagAndIsHandedInFromTheQuestLog() throws Exception {
        game = new Game("Boticario");
        game.chooseInNpc(game.talk(), "Poções para a Vila");
        game.press(-6);
        assertEquals("Traga Poção de Vida: 2/2", ((TaskEntity) game.next("entity")[1]).getDetails()[0]); // the bag's potions
        assertEquals("Missão aceita: Poções para a Vila", game.next("action")[1]);
        assertEquals(NpcOptions.STATE_READY, game.state(3));

        // the answer closed the windows; the quest log (left menu "Tarefas", quick icon 6)
        assertNull(game.root());
        new ActionIcon(6).activate(canvas, -7, game.module, false);
        TaskListWindow log = (TaskListWindow) game.top();
        game.choose(log, (ItemList) get(log, "list"), "Poções para a Vila");
        game.press(-6); // hand in
        game.next("bag"); // the potions taken
        assertEquals("Missão concluída: Poções para a Vila (+30 exp, +20 ouro)", game.next("action")[1]);
        assertEquals(NpcOptions.STATE_DONE, game.state(3));
    }

    @Test
    public void questAboveThePlayersLevelIsRefused() throws Exception {
        game = new Game("Novato");
        game.chooseInNpc(game.talk(), "Lobos da Floresta");
        game.press(-6);
        assertEquals("Nível 5 necessário para Lobos da Floresta.", game.next("action")[1]);
        assertNull(game.next("entity", 1));
        assertEquals(NpcOptions.STATE_OFFERED, game.state(2));
    }

    @Test
    public void petsOptionListsTheCompanionsAndOpensOne() throws Exception {
        game = new Game("Domador");
        game.chooseInNpc(game.talk(), "Companheiros");
        PetWindow pets = (PetWindow) game.top();
        ItemList list = (ItemList) get(pets, "list");
        assertEquals("Espada Espiritual " + Strings.level + " 1", pets.getLabel(list.getSelected()));
        game.press(canvas.getKeyCode(Canvas.FIRE));
        assertTrue(game.top() instanceof MemberEditor);
    }

    @Test
    public void helpIconShowsTheHelpText() throws Exception {
        game = new Game("Leitor");
        set(game.module, "activeWindow", null);
        new ActionIcon(7).activate(canvas, -7, game.module, false);
        InfoPanel help = (InfoPanel) game.root();
        assertEquals(Strings.gameHelp, help.title);
        game.press(-7);
        assertNull(game.root());
    }

    private static DataRecord route(int... xy) {
        short[] points = new short[xy.length];
        for (int i = 0; i < xy.length; i++) points[i] = (short) xy[i];
        DataRecord route = new DataRecord((byte) 0, 0L, 96, points);
        route.unpack();
        return route;
    }
}
