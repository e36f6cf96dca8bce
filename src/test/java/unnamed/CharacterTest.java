package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import module.GameCanvas;
import module.PlayingModule;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;

import stub.GameServerStub;

/**
 * Skills (learn, refusals, cost), quick slots kept over a login, against the stand-in started in
 * process: requests go out through the real GameCanvas.pushView and the builders the windows call,
 * replies come back through PacketDecoder.dispatch into the real PlayingModule handlers.
 */
public class CharacterTest {
    private static GameServerStub server;
    private static GameCanvas savedCanvas;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new GameServerStub(0, 0, 0, null);
        server.start();
        savedCanvas = GameCanvas.instance;
    }

    /** A MicroEmulator device without a display (as WidgetLayerTest), for the windows' fonts. */
    private static void startDevice() throws Exception {
        if (DeviceFactory.getDevice() != null) {
            return;
        }
        Headless headless = new Headless();
        Field field = Headless.class.getDeclaredField("emulator");
        field.setAccessible(true);
        Common emulator = (Common) field.get(headless);
        List<String> params = new ArrayList<String>();
        params.add("--rms");
        params.add("memory");
        emulator.initParams(params, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false),
                J2SEDevice.class);
        emulator.initMIDlet(true);
        for (int i = 0; i < 100 && (MIDletBridge.getCurrentMIDlet() == null
                || MIDletBridge.getMIDletAccess().getDisplayAccess() == null); i++) {
            Thread.sleep(50);
        }
    }

    @AfterClass
    public static void stopServer() {
        GameCanvas.instance = savedCanvas;
        GameSession.instance().clearAll();
        server.stop();
    }

    /** A game connection feeding the real PlayingModule (built without its screen) and recording the rest. */
    static final class Game extends DefaultProtocolHandler implements ItemHandler {
        final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();
        final ChatSession player = new ChatSession();
        final PlayingModule module;
        final GameCanvas canvas;
        final NetworkClient net;
        volatile NpcTemplate[] npcs;

        Game() throws Exception {
            canvas = (GameCanvas) allocate(GameCanvas.class);
            module = (PlayingModule) allocate(PlayingModule.class);
            set(module, "player", player);
            set(module, "session", GameSession.instance());
            set(module, "canvas", canvas);
            net = new NetworkClient((byte) 0x10, "socket://127.0.0.1:" + server.gamePort(), (byte) 0x32, this);
            set(canvas, "secondarySession", net);
            net.start();
            GameCanvas.instance = canvas;
            GameSession.instance().setPlayer(player);
            GameSession.instance().level = canvas;
        }

        void send(Packet p) {
            GameCanvas.instance = canvas;
            canvas.pushView(p, true);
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
        public void onEnterGameRes(byte r, String m, int x, int y, short a, short b) { add("enterGame"); }
        public void onAroundChangeReq(ChatSession[] p, NpcTemplate[] n, ItemData[] i, ChatSession[] rp,
                NpcTemplate[] rn, ItemData[] ri, DataRecord[] routes, BetInfo[] bets) { if (n.length > 0) npcs = n; }
        public void onHintReq(byte kind, String text) { add("hint", text); }
        public void onGetGamedataRes(String key, byte r, String m, int size, int chunks) { add("gamedata"); }
        public void onNotifyFlopavailableReq(long[] ids, boolean[] on) { add("flop"); }
        public void onQueryHonorRes(MenuItemData[] titles) { add("titles", titles); }
        public void onQueryAllAchievementSeriesRes(int[] ids, String[] names, int[] scores, int page, int pages) {
            add("achievements", names, scores);
        }
        public void onNotifyEventReq(byte type, long uid, byte effect, int value) { add("event", new Byte(effect)); }

        // the real handlers of these jobs
        public void onNotifySelfchangeReq(BetInfo[] changes) {
            module.onNotifySelfchangeReq(changes);
            add("self", changes);
        }
        public void onQueryCareerInfoRes(ChannelData c, ItemBag[] sides, UnitData[] skills, byte count) {
            module.onQueryCareerInfoRes(c, sides, skills, count);
            add("career", c);
        }
        public void onQueryShortcutRes(byte[] data) {
            module.onQueryShortcutRes(data);
            add("shortcut");
        }
        public void onQuerySkillinfoRes(short id, byte mode, String text) {
            module.onQuerySkillinfoRes(id, mode, text);
            add("skillinfo", new Short(id));
        }
        public void onSendActiveskillReq(int[] a, ShotRule[] b, TaskEntity[] c, ActionRecord[] d, PotInfo[] e,
                ShotPattern[] f, ProjectileAttack[] g, PlayerRecord[] h, ConditionalSkill[] i) {
            module.onSendActiveskillReq(a, b, c, d, e, f, g, h, i);
            add("skills");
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
            assertNotNull("no " + name, e);
            return e;
        }

        String hint(String start) throws InterruptedException {
            for (Object[] e = next("hint"); ; e = next("hint")) {
                if (((String) e[1]).startsWith(start)) return (String) e[1];
            }
        }

        /** Register (first time), log in, create (first time), choose the character and enter its map. */
        void enter(String user, String hero, boolean create) throws Exception {
            if (create) send(PacketDecoder.buildMixedStringsLongPacket(user, "pw", true, "42", "", "m", "t", "null", 1L));
            send(PacketDecoder.buildThreeStringPacketC("42", user, "pw"));
            String session = (String) next("login")[1];
            send(PacketDecoder.buildTwoStringMessage(user, session));
            next("players");
            if (create) {
                send(PacketDecoder.buildStringBytesMessage(hero, (byte) 1, (byte) 2, (byte) 0, false, 1L));
                assertEquals(new Byte((byte) 0), next("create")[1]);
                send(PacketDecoder.buildTwoStringMessage(user, session));
                next("players");
            }
            send(PacketDecoder.buildPlayerEnterMessage(hero, "x"));
            next("playerEnter");
            send(PacketDecoder.buildEnterGameMessage(user, "Vila", "m"));
            next("enterGame");
            // what PlayingModule asks on entering (PM.onEnterGameRes): quick slots, then the career
            send(PacketDecoder.encodeEmptyMessage());
            send(PacketDecoder.encodeEmptyQ());
            send(PacketDecoder.enterGameRequest());
            next("shortcut");
            next("skills");
        }

        UnitData skill(int side, int place) {
            ChannelData c = GameSession.instance().getCamera();
            return (side == 0 ? c.startPoint : c.endPoint).getItems()[place];
        }

        /** What SkillWindow sends for "Melhorar" on the chosen skill. */
        void learn(int side, UnitData s) {
            send(PacketDecoder.buildPacket229(side, (byte) s.getWeight()));
        }

        void close() {
            net.stop(true);
        }
    }

    private static Object allocate(Class<?> c) throws Exception {
        Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        return ((sun.misc.Unsafe) f.get(null)).allocateInstance(c);
    }

    private static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    @Test
    public void learningASkillSpendsAPointOfItsSideAndRaisesItsLevel() throws Exception {
        Game g = new Game();
        try {
            g.enter("lia", "Lia", true);
            ChatSession me = g.player;
            UnitData cut = g.skill(0, 1);
            assertEquals("Corte duplo", cut.getLabel());
            assertEquals(0, me.calcCost(cut));
            assertEquals(1, me.calcCost(g.skill(0, 0))); // the normal attack comes learned
            assertEquals(1, me.startCount);

            g.learn(0, cut);
            assertEquals("Corte duplo agora no nível 1.", g.hint("Corte"));
            assertEquals(1, me.calcCost(cut));
            assertEquals(0, me.startCount);
            assertEquals(1, me.endCount); // the other side's points are untouched

            // its details, as SkillPanel asks for a skill without them, land on the entry
            UnitData learned = g.skill(0, 1);
            g.send(PacketDecoder.buildPacket225((short) learned.getLevel(), (short) me.calcCost(learned), (byte) 1));
            g.next("skillinfo");
            assertTrue(learned.getOwner().toString().indexOf("Nível 1/5") >= 0);
        } finally {
            g.close();
        }
    }

    @Test
    public void learningIsRefusedWithoutPointsOrBelowTheSkillsLevel() throws Exception {
        Game g = new Game();
        try {
            g.enter("rui", "Rui", true);
            ChatSession me = g.player;
            UnitData blast = g.skill(1, 0); // needs level 3; the character is level 1 with a point on that side
            g.learn(1, blast);
            assertEquals("É preciso o nível 3 para aprender Rajada.", g.hint("É preciso"));
            assertEquals(0, me.calcCost(blast));

            UnitData cut = g.skill(0, 1);
            g.learn(0, cut);
            g.hint("Corte duplo agora");
            g.learn(0, g.skill(0, 1)); // the side's only point is spent
            assertEquals("Sem pontos de Técnica.", g.hint("Sem pontos"));
            assertEquals(1, me.calcCost(cut));
            assertEquals(0, me.startCount);
        } finally {
            g.close();
        }
    }

    @Test
    public void anAssignedQuickSlotComesBackAtTheNextLogin() throws Exception {
        Element[] slots = QuickSlots.INSTANCE.getPrimarySlots();
        Game g = new Game();
        try {
            g.enter("eva", "Eva", true);
            // SkillWindow "Pôr no atalho" → "Atalho 3": the skill into slot 2, then the slots are saved
            slots[2] = new SkillSlot(g.skill(0, 0));
            QuickSlots.INSTANCE.saveIfNeeded(false);
            g.send(PacketDecoder.buildStringMessage("Vila")); // answered after the save: it has arrived
            g.next("gamedata");
        } finally {
            g.close();
        }
        slots[2] = Element.EMPTY;
        Game again = new Game();
        try {
            again.enter("eva", "Eva", false);
            Element slot = QuickSlots.INSTANCE.getPrimarySlots()[2];
            assertTrue(slot instanceof SkillSlot);
            assertEquals(1, ((SkillSlot) slot).getSkill().getLevel());
            assertEquals("Golpe", slot.toString());
        } finally {
            again.close();
            QuickSlots.INSTANCE.getPrimarySlots()[2] = Element.EMPTY;
        }
    }

    @Test
    public void aSkillCostsStaminaAsTheClientChecksIt() throws Exception {
        Game g = new Game();
        try {
            g.enter("ivo", "Ivo", true);
            ChatSession me = g.player;
            long rat = g.npcs[1].getId();
            int stamina = me.getStamina();
            int mana = me.getMana();
            Skill cut = SkillTable.getSkill(2);
            assertTrue(cut instanceof ShotPattern);
            assertEquals(0, cut.computeCost(me, null, 1) & Skill.ERR_COST);

            short[] route = { 132, 108, 132, 204, 330, 252 };
            DataRecord r = new DataRecord((byte) 0, 0L, 96, route);
            r.unpack();
            g.send(PacketDecoder.buildRecordMessage(r));
            g.send(PacketDecoder.buildShortByteLongMessage((short) 0, (short) 0, (byte) 1, rat, (short) 2));
            g.next("event");
            long end = System.currentTimeMillis() + 3000;
            while (me.getStamina() == stamina && System.currentTimeMillis() < end) Thread.sleep(20);
            assertEquals(stamina - 8, me.getStamina()); // skill 2 costs 8, paid in stamina
            assertEquals(mana, me.getMana());

            me.setStamina(7); // below the cost: the client refuses it, as the stand-in would
            assertEquals(Skill.ERR_COST, cut.computeCost(me, null, 1) & Skill.ERR_COST);
        } finally {
            g.close();
        }
    }

    @Test
    public void characterInfoShowsTheAttributesTheServerSends() throws Exception {
        Game g = new Game();
        try {
            g.enter("ana", "Ana", true);
            // what the left menu's "Personagem" sends before opening PlayerInfoWindow
            g.send(PacketDecoder.buildPacket228());
            g.next("self");
            startDevice();
            PlayerInfoWindow window = (PlayerInfoWindow) allocate(PlayerInfoWindow.class);
            window.player = g.player;
            assertEquals("Força:50/50", window.getText(g.player, 5)); // the pool skills spend
            assertEquals("Ataque:10-14", window.getText(g.player, 10));
            assertEquals("Defesa:3", window.getText(g.player, 11));
            assertEquals(Strings.goldLabel + "100", window.getText(g.player, 17));
        } finally {
            g.close();
        }
    }

    @Test
    public void titlesAndAchievementsComeFromWhatTheCharacterDid() throws Exception {
        Game g = new Game();
        try {
            g.enter("teo", "Teo", true);
            g.send(PacketDecoder.buildInfoRequest()); // sent with the character info window
            assertEquals(1, ((MenuItemData[]) g.next("titles")[1]).length);
            g.send(PacketDecoder.buildIntPairPacket(0, 8)); // the catalogue tab's first page
            assertEquals("Caçador: 0/10 monstros", ((String[]) g.next("achievements")[1])[0]);

            long rat = g.npcs[1].getId();
            short[] route = { 132, 108, 132, 204, 330, 252 };
            DataRecord r = new DataRecord((byte) 0, 0L, 96, route);
            r.unpack();
            g.send(PacketDecoder.buildRecordMessage(r));
            Object[] flop = null;
            for (int i = 0; i < 10 && flop == null; i++) {
                g.send(PacketDecoder.buildShortByteLongMessage((short) 0, (short) 0, (byte) 1, rat, (short) 1));
                flop = g.next("flop", 2);
            }
            assertNotNull("the monster never died", flop);
            g.send(PacketDecoder.buildInfoRequest());
            MenuItemData[] titles = (MenuItemData[]) g.next("titles")[1];
            assertEquals(2, titles.length);
            assertEquals("Caçador", titles[1].getDescription());
            g.send(PacketDecoder.buildIntPairPacket(0, 8));
            Object[] a = g.next("achievements");
            assertEquals("Caçador: 1/10 monstros", ((String[]) a[1])[0]);
            assertEquals(10, ((int[]) a[2])[0]);
        } finally {
            g.close();
        }
    }
}
