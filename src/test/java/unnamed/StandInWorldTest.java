package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.GameServerStub;

/**
 * The in-game jobs against the stand-in, through the real PacketDecoder builders, dispatch and
 * records: entering the world, chat, combat with loot and experience, death and revive.
 */
public class StandInWorldTest {
    private static GameServerStub server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new GameServerStub(0, 0, 0, null);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Records the callbacks these jobs get as {name, values...}. */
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
        public void onNotifyKnapsackchangeReq(short pos, short count, long id) { add("bag", pos, id); }
        public void onChangeGameReq(String map, int id, short[] data) { add("changeGame", map); }
        public void onPlayerDeadReq(int time) { add("dead", time); }
        public void onPlayerRevivedRes(byte r, String m, int hp, int mp) { add("revived", r, hp, mp); }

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

        Object[] hint(String start) throws InterruptedException {
            for (Object[] e = next("hint"); ; e = next("hint")) {
                if (((String) e[2]).startsWith(start)) return e;
            }
        }
    }

    /** A game connection: the 2-byte handshake, then frames both ways. */
    static class Client {
        final Capture capture;
        final Socket socket;
        final OutputStream out;

        Client() throws IOException {
            this(server.gamePort(), new Capture());
        }

        /** A client of another test's stand-in, recording with its own capture. */
        Client(int port, Capture capture) throws IOException {
            this.capture = capture;
            socket = new Socket("127.0.0.1", port);
            out = socket.getOutputStream();
            out.write(new byte[] { 0x10, 0x32 });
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
                    }
                }
            };
            reader.setDaemon(true);
            reader.start();
        }

        void send(Packet p) throws IOException {
            out.write(p.data);
            out.flush();
        }

        /** Account, character, map data, enter: returns the character's uid. */
        long enter(String user, String hero) throws Exception {
            send(PacketDecoder.buildMixedStringsLongPacket(user, "pw", true, "42", "", "m", "t", "null", 1L));
            send(PacketDecoder.buildThreeStringPacketC("42", user, "pw"));
            String session = (String) capture.next("login")[1];
            send(PacketDecoder.buildTwoStringMessage(user, session));
            capture.next("players");
            send(PacketDecoder.buildStringBytesMessage(hero, (byte) 1, (byte) 2, (byte) 0, false, 1L));
            assertEquals(new Byte((byte) 0), capture.next("create")[1]);
            send(PacketDecoder.buildTwoStringMessage(user, session));
            ChatSession me = ((ChatSession[]) capture.next("players")[1])[0];
            send(PacketDecoder.buildPlayerEnterMessage(hero, "x"));
            assertEquals(new Byte((byte) 0), capture.next("playerEnter")[1]);
            send(PacketDecoder.buildStringMessage(me.getMapName()));
            Object[] data = capture.next("gamedata");
            assertEquals(new Byte((byte) 0), data[1]);
            byte[] chunk = (byte[]) capture.next("chunk")[1];
            assertEquals(((Integer) data[2]).intValue(), chunk.length);
            MapScene scene = new MapScene(chunk, null);
            assertEquals(me.getMapName(), scene.getMapName());
            assertEquals(1, scene.getDwellAreas().length);
            send(PacketDecoder.buildEnterGameMessage(user, me.getMapName(), "m"));
            assertEquals(new Byte((byte) 0), capture.next("enterGame")[1]);
            send(PacketDecoder.enterGameRequest());
            return me.getUid();
        }

        void walk(int... xy) throws IOException {
            short[] points = new short[xy.length];
            for (int i = 0; i < xy.length; i++) points[i] = (short) xy[i];
            DataRecord route = new DataRecord((byte) 0, 0L, 96, points);
            route.unpack();
            send(PacketDecoder.buildRecordMessage(route));
        }

        void chat(int mode, String to, String text) throws IOException {
            CharacterInfo c = new CharacterInfo();
            c.setMode(mode);
            c.setTargetName(to);
            c.setMessage(text);
            send(PacketDecoder.buildPacket3586(c, new StatusHolder(), new AccountInfo()));
        }
    }

    @Test
    public void worldChatCombatDeathAndRevive() throws Exception {
        Client a = new Client(), b = new Client();
        a.enter("ana", "Heroi");
        Object[] around = a.capture.next("around");
        NpcTemplate[] npcs = (NpcTemplate[]) around[2];
        assertEquals(2, npcs.length); // the merchant and a monster
        assertEquals("Mercador", npcs[0].getName());
        assertEquals(0, npcs[1].getFaction()); // hostile
        long rat = npcs[1].getId();
        assertEquals(new Byte((byte) 1), a.capture.next("position")[1]);

        b.enter("bia", "Maga");
        assertEquals(1, ((ChatSession[]) b.capture.next("around")[1]).length); // B sees A
        Object[] appeared = a.capture.next("around");
        assertEquals("Maga", ((ChatSession[]) appeared[1])[0].getName());

        // chat: relayed with the sender's name; private to an absent name refused; a notice pushed
        a.chat(0, "", "Olá!");
        CharacterInfo got = (CharacterInfo) b.capture.next("chat")[1];
        assertEquals("Heroi", got.getName());
        assertEquals("Olá!", got.getMessage());
        assertEquals("Olá!", ((CharacterInfo) a.capture.next("chat")[1]).getMessage());
        a.chat(2, "Ninguem", "psst");
        assertTrue(((String) a.capture.next("chatFailed")[1]).indexOf("Ninguem") >= 0);
        server.notice("Manutenção às 22h");
        assertEquals("Manutenção às 22h", b.capture.hint("Manutenção")[2]);

        // combat: out of range refused; next to the monster it dies, drops loot and gives experience
        a.send(PacketDecoder.buildShortByteLongMessage((short) 0, (short) 0, (byte) 1, rat, (short) 1));
        a.capture.hint("Alvo fora de alcance");
        a.walk(132, 108, 132, 204, 330, 252);
        Object[] flop = null;
        for (int i = 0; i < 10 && flop == null; i++) {
            a.send(PacketDecoder.buildShortByteLongMessage((short) 0, (short) 0, (byte) 1, rat, (short) 1));
            flop = a.capture.next("flop", 2);
        }
        assertNotNull("the monster never died", flop);
        assertEquals(rat, ((long[]) flop[1])[0]);
        Object[] exp = a.capture.next("event");
        while (((Byte) exp[1]).byteValue() != 20) exp = a.capture.next("event");
        assertTrue(((Integer) exp[2]).intValue() > 0);
        a.send(PacketDecoder.encodeLongStatus(rat));
        Entity[] loot = (Entity[]) a.capture.next("loot")[2];
        assertEquals(1, loot.length);
        a.send(PacketDecoder.buildTwoLongMessage(rat, loot[0].getId()));
        assertTrue(((Long) a.capture.next("bag")[2]).longValue() > 0); // into the bag (stacked)

        // through the portal to the wolves; dead, then revived at the spawn point
        a.walk(330, 252, 440, 170);
        assertEquals("Floresta", a.capture.next("changeGame")[1]);
        a.send(PacketDecoder.buildEnterGameMessage("ana", "Floresta", "m"));
        assertEquals(new Byte((byte) 0), a.capture.next("enterGame")[1]);
        a.send(PacketDecoder.enterGameRequest());
        assertEquals(3, ((NpcTemplate[]) a.capture.next("around")[2]).length);
        a.walk(72, 180, 260, 200);
        assertNotNull("the wolves never killed the player", a.capture.next("dead", 90));
        a.send(PacketDecoder.encodeByteOnly((byte) 0));
        Object[] revived = a.capture.next("revived");
        assertEquals(new Byte((byte) 0), revived[1]);
        assertTrue(((Integer) revived[2]).intValue() > 0);
    }
}
