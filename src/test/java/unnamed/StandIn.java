package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import module.GameCanvas;
import module.PlayingModule;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;

import stub.GameServerStub;

/**
 * What the tests against the stand-in share: the stand-in started in process for each test class
 * that extends this (and the game's shared state given back after it), a handler that records the
 * callbacks, a plain protocol client that enters the world, the way in that every player takes
 * (register, log in, create, choose, map, enter), the game at the device, the MicroEmulator device
 * and the reflection that builds the game's screens without their display.
 */
abstract class StandIn {
    /** The stand-in of the test class running. */
    static GameServerStub server;
    /** The game's canvas on the device, made by the class's first Game. */
    static GameCanvas canvas;
    private static GameCanvas savedCanvas;
    private static int accounts;
    private static final List<Game> games = new ArrayList<Game>();
    private static final List<Client> clients = new ArrayList<Client>();

    @BeforeClass
    public static void startStandIn() throws IOException {
        server = new GameServerStub(0, 0, 0, null); // on free ports
        server.start();
        savedCanvas = GameCanvas.instance;
    }

    /** The games a test opened are closed after it. */
    @After
    public void closeGames() {
        for (Game g : games) g.close();
        games.clear();
    }

    /** The class's clients are closed after it; then its stand-in stops. */
    @AfterClass
    public static void stopStandIn() throws IOException {
        for (Client c : clients) c.close();
        clients.clear();
        canvas = null;
        GameCanvas.instance = savedCanvas;
        Display2.setCanvas(savedCanvas);
        GameSession.instance().clearAll();
        GameSession.instance().setScene(null);
        server.stop();
    }

    /** The rat of the start map and the way there from the spawn point. */
    static final int[] TO_THE_RAT = { 132, 108, 132, 204, 330, 252 };
    static final int[] BACK_FROM_THE_RAT = { 330, 252, 132, 204, 132, 108 };

    /** A new account name on this stand-in. */
    static String newAccount() {
        return "conta" + (++accounts);
    }

    /** Sends a request on the player's connection. */
    interface Sender {
        void send(Packet p) throws IOException;
    }

    /** Records the callbacks as {name, values...}; a reader that failed is reported by the next wait. */
    static class Capture extends DefaultProtocolHandler {
        final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

        void add(Object... e) { events.add(e); }

        public void onUserLoginRes(byte result, String msg, String session, String token) { add("login", session); }
        public void onQueryPlayerRes(ChatSession[] players) { add("players", players); }
        public void onCreatePlayerRes(byte result, String msg) { add("create", result); }
        public void onPlayerEnterRes(byte r, String m, Tracker[] b, int w, int h, short[] s) { add("playerEnter", r); }
        public void onGetGamedataRes(String key, byte r, String m, int size, int chunks) { add("gamedata", r, size); }
        public void onGameDataReq(String key, int offset, byte[] data) { add("chunk", data); }
        public void onEnterGameRes(byte r, String m, int x, int y, short a, short b) { add("enterGame", r, x, y); }
        public void onAroundChangeReq(ChatSession[] p, NpcTemplate[] n, ItemData[] i, ChatSession[] rp,
                NpcTemplate[] rn, ItemData[] ri, DataRecord[] routes, BetInfo[] bets) { add("around", p, n, rn); }
        public void onSetPositionReq(byte type, long uid, short x, short y) { add("position", type, uid); }
        public void onChatMessageReq(CharacterInfo c, StatusHolder s, AccountInfo a) { add("chat", c); }
        public void onChatFailedReq(String m) { add("chatFailed", m); }
        public void onHintReq(byte kind, String text) { add("hint", kind, text); }
        public void onNotifyFlopavailableReq(long[] ids, boolean[] on) { add("flop", ids, on); }
        public void onNotifyEventReq(byte type, long uid, byte effect, int value) { add("event", effect, value); }
        public void onQueryFlopavailableRes(long uid, int gold, Entity[] items) { add("loot", gold, items); }
        public void onNotifyKnapsackchangeReq(short pos, short count, long id) { add("bag", pos, id, count); }
        public void onChangeGameReq(String map, int id, short[] data) { add("changeGame", map); }
        public void onPlayerDeadReq(int time) { add("dead", time); }
        public void onPlayerRevivedRes(byte r, String m, int hp, int mp) { add("revived", r, hp, mp); }

        /** Called with the chosen character before it enters (the device's game keeps it). */
        void chosen(ChatSession player) throws Exception {
        }

        /** Called with the map the character enters, before it enters. */
        void loaded(MapScene scene) {
        }

        /** The next callback of that name within the time, the others before it dropped; null if none came. */
        Object[] within(String name, long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            Object[] e;
            while ((e = events.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
                if (e[0].equals("failed")) throw new AssertionError("the reader failed: " + e[1]);
                if (e[0].equals(name)) return e;
            }
            return null;
        }

        Object[] next(String name, int seconds) throws InterruptedException {
            return within(name, seconds * 1000L);
        }

        Object[] next(String name) throws InterruptedException {
            Object[] e = within(name, 10000);
            assertNotNull("no " + name, e);
            return e;
        }

        /** The next notice starting so. */
        Object[] hint(String start) throws InterruptedException {
            for (Object[] e = next("hint"); ; e = next("hint")) {
                if (((String) e[2]).startsWith(start)) return e;
            }
        }

        /** The text of the next notice starting so. */
        String notice(String start) throws InterruptedException {
            return (String) hint(start)[2];
        }
    }

    /**
     * Register (when create), log in, create the character (when create), choose it, load its map,
     * enter it: what the login screens and PlayingModule send. Returns the character.
     */
    static ChatSession enter(Sender s, Capture c, String user, String hero, boolean create) throws Exception {
        if (create) s.send(PacketDecoder.buildMixedStringsLongPacket(user, "pw", true, "42", "", "m", "t", "null", 1L));
        s.send(PacketDecoder.buildThreeStringPacketC("42", user, "pw"));
        String session = (String) c.next("login")[1];
        s.send(PacketDecoder.buildTwoStringMessage(user, session));
        ChatSession[] players = (ChatSession[]) c.next("players")[1];
        if (create) {
            s.send(PacketDecoder.buildStringBytesMessage(hero, (byte) 1, (byte) 2, (byte) 0, false, 1L));
            assertEquals(new Byte((byte) 0), c.next("create")[1]);
            s.send(PacketDecoder.buildTwoStringMessage(user, session));
            players = (ChatSession[]) c.next("players")[1];
        }
        ChatSession me = players[0];
        c.chosen(me);
        s.send(PacketDecoder.buildPlayerEnterMessage(hero, "x"));
        assertEquals(new Byte((byte) 0), c.next("playerEnter")[1]);
        s.send(PacketDecoder.buildStringMessage(me.getMapName()));
        Object[] data = c.next("gamedata");
        assertEquals(new Byte((byte) 0), data[1]);
        byte[] chunk = (byte[]) c.next("chunk")[1];
        assertEquals(((Integer) data[2]).intValue(), chunk.length);
        MapScene scene = new MapScene(chunk, null);
        assertEquals(me.getMapName(), scene.getMapName());
        assertEquals(1, scene.getDwellAreas().length);
        c.loaded(scene);
        s.send(PacketDecoder.buildEnterGameMessage(user, me.getMapName(), "m"));
        assertEquals(new Byte((byte) 0), c.next("enterGame")[1]);
        return me;
    }

    /** The route from (x0, y0) through the points, as the client sends a walk. */
    static DataRecord route(int... xy) {
        short[] points = new short[xy.length];
        for (int i = 0; i < xy.length; i++) points[i] = (short) xy[i];
        DataRecord route = new DataRecord((byte) 0, 0L, 96, points);
        route.unpack();
        return route;
    }

    /** Walks to the rat and hits it with the normal attack (1 s cool-down) until it dies: its loot notice. */
    static Object[] killTheRat(Sender s, Capture c, long rat) throws Exception {
        s.send(PacketDecoder.buildRecordMessage(route(TO_THE_RAT)));
        Object[] flop = null;
        for (int i = 0; i < 40 && flop == null; i++) {
            s.send(PacketDecoder.buildShortByteLongMessage((short) 0, (short) 0, (byte) 1, rat, (short) 1));
            flop = c.within("flop", 500);
        }
        assertNotNull("the monster never died", flop);
        return flop;
    }

    /** A game connection: the 2-byte handshake, then frames both ways. */
    static class Client implements Sender {
        final Capture capture;
        final Socket socket;
        final OutputStream out;

        /** A client of the stand-in of the test class running. */
        Client(Capture capture) throws IOException {
            this(server.gamePort(), capture);
        }

        Client(int port, final Capture capture) throws IOException {
            this.capture = capture;
            socket = new Socket("127.0.0.1", port);
            socket.setTcpNoDelay(true); // each request goes out at once, as the game's would
            out = socket.getOutputStream();
            out.write(new byte[] { 0x10, 0x32 });
            clients.add(this);
            final DataInputStream in = new DataInputStream(socket.getInputStream());
            Thread reader = new Thread() {
                public void run() {
                    try {
                        while (true) {
                            int length = in.readInt();
                            Packet p = new Packet();
                            p.data = new byte[length];
                            System.arraycopy(PacketDecoder.encodeLong(length, 4), 0, p.data, 0, 4);
                            in.readFully(p.data, 4, length - 4);
                            p.type = (int) PacketDecoder.decodeUInt32(p.data, 4, 4);
                            p.seq = (int) PacketDecoder.decodeUInt32(p.data, 8, 4);
                            PacketDecoder.dispatch(p, capture);
                        }
                    } catch (IOException e) {
                        // closed
                    } catch (RuntimeException e) {
                        capture.add("failed", e);
                    }
                }
            };
            reader.setDaemon(true);
            reader.start();
        }

        public void send(Packet p) throws IOException {
            out.write(p.data);
            out.flush();
        }

        /** Into the world as a new character: returns its uid. */
        long enter(String user, String hero) throws Exception {
            long uid = StandIn.enter(this, capture, user, hero, true).getUid();
            send(PacketDecoder.enterGameRequest());
            return uid;
        }

        void walk(int... xy) throws IOException {
            send(PacketDecoder.buildRecordMessage(route(xy)));
        }

        void chat(int mode, String to, String text) throws IOException {
            CharacterInfo c = new CharacterInfo();
            c.setMode(mode);
            c.setTargetName(to);
            c.setMessage(text);
            send(PacketDecoder.buildPacket3586(c, new StatusHolder(), new AccountInfo()));
        }

        void close() throws IOException {
            socket.close();
        }
    }

    /**
     * The game's own connection to the stand-in, open: its writer waits a second for a socket that
     * is not there yet, so the first request goes out once it is.
     */
    static NetworkClient connect(int port, ItemHandler handler) throws Exception {
        NetworkClient net = new NetworkClient((byte) 0x10, "socket://127.0.0.1:" + port, (byte) 0x32, handler);
        net.start();
        for (int i = 0; i < 500 && get(net, "socket") == null; i++) {
            Thread.sleep(2);
        }
        assertNotNull("not connected", get(net, "socket"));
        return net;
    }

    /**
     * The player at the device: the real PlayingModule, built without its screen, on a canvas of
     * the device, gets the replies of the game's own connection.
     */
    static class Game extends Capture implements ItemHandler, Sender {
        final PlayingModule module;
        final NetworkClient net;
        ChatSession player;

        Game() throws Exception {
            if (canvas == null) canvas = deviceCanvas();
            module = (PlayingModule) allocate(PlayingModule.class);
            set(module, "session", GameSession.instance());
            set(module, "canvas", canvas);
            net = connect(server.gamePort(), this);
            games.add(this);
            set(canvas, "secondarySession", net);
            GameCanvas.instance = canvas;
            Display2.setCanvas(canvas);
        }

        /** The character chosen is the module's player. */
        void chosen(ChatSession player) throws Exception {
            this.player = player;
            set(module, "player", player);
            GameSession.instance().setPlayer(player);
        }

        public void selectItem(Packet packet) { PacketDecoder.dispatch(packet, this); }
        public void selectItemFrom(NetworkClient client, Packet packet) { }
        public void showMessage(int code, String text) { }
        public void updateItems(Packet[] pending, boolean closedByClient) { }

        /** As the windows send: through the canvas. */
        public void send(Packet p) {
            canvas.pushView(p, true);
        }

        /** The first window the module shows (PM.pushPanel). */
        Display2 root() throws Exception {
            return (Display2) get(module, "activeWindow");
        }

        /** The window on top of it. */
        Display2 top() throws Exception {
            return root().getTopWindow();
        }

        void close() {
            net.stop(true);
        }
    }

    /** A canvas of the game on the device (it becomes the game's canvas). */
    static GameCanvas deviceCanvas() throws Exception {
        startDevice();
        return new GameCanvas(MIDletBridge.getCurrentMIDlet());
    }

    /** A MicroEmulator device without a display, once per test run; its display. */
    static DisplayAccess startDevice() throws Exception {
        if (MIDletBridge.getCurrentMIDlet() == null) {
            // the same steps as org.microemu.app.Headless.main, without starting a MIDlet suite
            Headless headless = new Headless();
            Common emulator = (Common) get(headless, "emulator");
            List<String> params = new ArrayList<String>();
            params.add("--rms");
            params.add("memory");
            emulator.initParams(params, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false),
                    J2SEDevice.class);
            emulator.initMIDlet(true);
        }
        for (int i = 0; i < 200 && (MIDletBridge.getCurrentMIDlet() == null
                || MIDletBridge.getMIDletAccess().getDisplayAccess() == null); i++) {
            Thread.sleep(20);
        }
        DisplayAccess device = MIDletBridge.getMIDletAccess().getDisplayAccess();
        assertNotNull("display access", device);
        return device;
    }

    /** An object of the class built without its constructor (a screen without its display). */
    static Object allocate(Class<?> c) throws Exception {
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

    static void set(Object o, String name, Object value) throws Exception {
        field(o.getClass(), name).set(o, value);
    }

    static Object get(Object o, String name) throws Exception {
        return field(o.getClass(), name).get(o);
    }
}
