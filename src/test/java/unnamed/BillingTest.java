package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
 * Recharge by card and by SMS, and the referral, against the stand-in: the shop's recharge pages,
 * the card checked by the server, an SMS through the real SmsSender, which the phone's billing
 * stand-in leaves unpaid.
 */
public class BillingTest {
    private static GameServerStub server;
    private static Client me;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new GameServerStub(0, 0, 0, null);
        server.start();
        me = new Client();
        me.enter("billing", "Pagante");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Records the callbacks these jobs get as {name, values...}. */
    static final class Capture extends DefaultProtocolHandler {
        final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

        void add(Object... e) { events.add(e); }

        public void onUserLoginRes(byte result, String msg, String session, String token) { add("login", session); }
        public void onQueryPlayerRes(ChatSession[] players) { add("players", players); }
        public void onCreatePlayerRes(byte result, String msg) { add("create", result); }
        public void onPlayerEnterRes(byte r, String m, Tracker[] b, int w, int h, short[] s) { add("playerEnter", r); }
        public void onGetGamedataRes(String key, byte r, String m, int size, int chunks) { add("gamedata", r, size); }
        public void onGameDataReq(String key, int offset, byte[] data) { add("chunk", data); }
        public void onEnterGameRes(byte r, String m, int x, int y, short a, short b) { add("enterGame", r); }
        public void onQueryWindowRes(NpcInfo info, Option[] options) { add("npc", info, options); }
        public void onGetCardChargeInfoRes(String[] kinds, byte[] types, String[] prompts, String[] faceValues, String[] ingots) {
            add("cardPage", kinds, types, faceValues);
        }
        public void onGetSmsChargeInfoRes(String[] entries, String[] headings, int[] ingots, String[] amounts, String[] numbers,
                String[] texts, int[] cents, int limit, int pending, int quantity, String[] titles, String[] subtitles) {
            add("smsPage", numbers, texts, amounts);
        }
        public void onCardSavingRes(byte result, String message) { add("card", new Byte(result), message); }
        public void onSavingHistoryRes(String[] accounts, int count, int index) { add("history", accounts); }
        public void onNotifySelfchangeReq(BetInfo[] changes) { add("self", changes); }
        public void onNewRecommendRes(String number, String text, String code, String recommender, String reward, String extra, byte type) {
            add("referral", number, text, code, recommender);
        }

        Object[] next(String name) throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            Object[] e;
            while ((e = events.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
                if (e[0].equals(name)) return e;
            }
            throw new AssertionError("no " + name);
        }
    }

    /** A game connection: the 2-byte handshake, then frames both ways. */
    static final class Client {
        final Capture capture = new Capture();
        final OutputStream out;

        Client() throws IOException {
            Socket socket = new Socket("127.0.0.1", server.gamePort());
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

        /** Account, character, enter the world at its map. */
        void enter(String user, String hero) throws Exception {
            send(PacketDecoder.buildMixedStringsLongPacket(user, "pw", true, "42", "", "m", "t", "null", 1L));
            send(PacketDecoder.buildThreeStringPacketC("42", user, "pw"));
            String session = (String) capture.next("login")[1];
            send(PacketDecoder.buildTwoStringMessage(user, session));
            capture.next("players");
            send(PacketDecoder.buildStringBytesMessage(hero, (byte) 1, (byte) 2, (byte) 0, false, 1L));
            capture.next("create");
            send(PacketDecoder.buildTwoStringMessage(user, session));
            ChatSession c = ((ChatSession[]) capture.next("players")[1])[0];
            send(PacketDecoder.buildPlayerEnterMessage(hero, "x"));
            capture.next("playerEnter");
            send(PacketDecoder.buildEnterGameMessage(user, c.getMapName(), "m"));
            assertEquals(new Byte((byte) 0), capture.next("enterGame")[1]);
            send(PacketDecoder.enterGameRequest());
        }
    }

    /** The shop (right menu "Loja", NPC -101) opens the card and SMS pages with the server's options. */
    @Test
    public void shopOpensTheCardAndSmsPagesWithTheServersOptions() throws Exception {
        me.send(PacketDecoder.encodeLongStatus(-101L));
        Object[] npc = me.capture.next("npc");
        Option[] options = (Option[]) npc[2];
        assertEquals("Recarga por cartão", options[0].text);
        assertEquals(1, options[0].type); // answered by the server
        me.send(Requests.selectOption(-101L, ((NpcInfo) npc[1]).getDialogId(), 0));
        Object[] card = me.capture.next("cardPage");
        assertEquals(2, ((String[]) card[1]).length);
        assertEquals("10:20:50", ((String[]) card[3])[0]);
        me.send(Requests.selectOption(-101L, ((NpcInfo) npc[1]).getDialogId(), 1));
        Object[] sms = me.capture.next("smsPage");
        assertEquals("10661234", ((String[]) sms[1])[0]);
    }

    /** A wrong card number or password is refused and credits nothing. */
    @Test
    public void aWrongCardIsRefused() throws Exception {
        server.addCard("555000111", "4321", 30);
        me.send(Requests.buildCardSavingRequest("billing", (byte) 1, "555000111", "1234", 10, (byte) 0, "RPG"));
        Object[] r = me.capture.next("card");
        assertTrue(((Byte) r[1]).byteValue() != 0);
        assertEquals("Número ou senha do cartão inválidos.", r[2]);
        me.send(Requests.buildCardSavingRequest("billing", (byte) 1, "999", "4321", 10, (byte) 0, "RPG"));
        assertTrue(((Byte) me.capture.next("card")[1]).byteValue() != 0);
    }

    /** The right card is credited once, to the account the history then offers. */
    @Test
    public void aRightCardIsCreditedOnceAndRemembered() throws Exception {
        server.addCard("777000222", "8888", 50);
        me.send(Requests.buildCardSavingRequest("contaB", (byte) 1, "777000222", "8888", 50, (byte) 0, "RPG"));
        // the credit comes first, then the answer
        BetInfo money = ((BetInfo[]) me.capture.next("self")[1])[0];
        assertEquals(50, money.getValue());
        assertEquals(new Byte((byte) 0), me.capture.next("card")[1]);
        me.send(Requests.buildCardSavingRequest("contaB", (byte) 1, "777000222", "8888", 50, (byte) 0, "RPG"));
        assertEquals("Este cartão já foi usado.", me.capture.next("card")[2]);
        me.send(Requests.buildSavingHistoryRequest("contaB"));
        assertTrue(java.util.Arrays.asList((String[]) me.capture.next("history")[1]).contains("contaB"));
    }

    /** An SMS recharge goes out through SmsSender; the billing stand-in leaves it unpaid, so nothing is credited. */
    @Test
    public void anSmsRechargeEndsUnpaid() throws Exception {
        me.send(PacketDecoder.encodeLongStatus(-101L));
        NpcInfo shop = (NpcInfo) me.capture.next("npc")[1];
        me.send(Requests.selectOption(-101L, shop.getDialogId(), 1));
        Object[] sms = me.capture.next("smsPage");
        GameState.notice = null;
        // what ChargeWindow sends for its first entry: the entry's number and text
        new SmsSender(((String[]) sms[1])[0], ((String[]) sms[2])[0] + " billing", 1, true).run();
        assertEquals(Strings.smsUnpaid, GameState.notice);
        Object[] e;
        while ((e = me.capture.events.poll(300, TimeUnit.MILLISECONDS)) != null) {
            assertTrue("nothing credited", !e[0].equals("self"));
        }
    }

    /** The referral: a friend's number gets the SMS to send with this player's code; none asks who recommended the player. */
    @Test
    public void referralSendsTheCodeOrTellsWhoRecommended() throws Exception {
        me.send(Requests.buildRecommendRequest("11999990000"));
        Object[] r = me.capture.next("referral");
        assertTrue(((String) r[1]).length() > 0);
        assertEquals("Pagante", r[3]);
        me.send(Requests.buildRecommendRequest(""));
        r = me.capture.next("referral");
        assertEquals("", r[3]);
        assertEquals("", r[4]);
    }
}
