package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import stub.GameServerStub;

/**
 * The real NetworkClient, PacketDecoder and DefaultProtocolHandler against the stand-in servers:
 * the replies must come back through the callbacks with the values sent.
 */
public class ProtocolTest extends StandIn {

    /** Records each callback as {name, values...}. */
    static final class Capture extends DefaultProtocolHandler implements ItemHandler {
        final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

        public void selectItem(Packet packet) {
            PacketDecoder.dispatch(packet, this);
        }

        public void selectItemFrom(NetworkClient client, Packet packet) {
            events.add(new Object[] { "timeout", new Integer(packet.type) });
        }

        public void showMessage(int code, String text) {
            events.add(new Object[] { "connect-error", text });
        }

        public void updateItems(Packet[] pending, boolean closedByClient) {
        }

        public void onVersionCheckRes(byte status, String url, String[] tips, String token, String code,
                String name, String notice) {
            events.add(new Object[] { "version", new Byte(status), token });
        }

        public void onHeartbeatCheckRes(long time, short mapId) {
            events.add(new Object[] { "heartbeat", new Long(time), new Short(mapId) });
        }

        public void onPassportRegisterRes(String error, String name, String label, String desc, byte type) {
            events.add(new Object[] { "register", error });
        }

        public void onUserLoginRes(byte result, String msg, String session, String token) {
            events.add(new Object[] { "login", new Byte(result), msg, session });
        }

        public void onGetServerRes(String[] names, int[] ids, byte[] status, String[] urls, byte[] clientIds,
                byte[] serverIds) {
            events.add(new Object[] { "servers", urls[0], new Byte(clientIds[0]), new Byte(serverIds[0]) });
        }

        public void onCreatePlayerRes(byte result, String msg) {
            events.add(new Object[] { "create", new Byte(result), msg });
        }

        public void onQueryPlayerRes(ChatSession[] players) {
            events.add(new Object[] { "players", players });
        }

        Object[] next(String name) throws InterruptedException {
            Object[] e = events.poll(10, TimeUnit.SECONDS);
            assertNotNull("no " + name + " callback", e);
            assertEquals(name, e[0]);
            return e;
        }
    }

    private static NetworkClient open(String url, byte c, byte s, Capture capture) {
        NetworkClient client = new NetworkClient(c, url, s, capture);
        client.start();
        return client;
    }

    @Test
    public void stubUsesTheClientsMessageNumbers() throws Exception {
        Field[] fields = GameServerStub.class.getFields();
        int checked = 0;
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getType() == int.class && Modifier.isStatic(fields[i].getModifiers())) {
                assertEquals(fields[i].getName(), PacketDecoder.class.getField(fields[i].getName()).getInt(null),
                        fields[i].getInt(null));
                checked++;
            }
        }
        assertTrue(checked > 20);
    }

    @Test
    public void gameInfoPointsAtTheGateway() throws Exception {
        final BlockingQueue<Object[]> got = new LinkedBlockingQueue<Object[]>();
        HttpRequest request = new HttpRequest(0, "http://127.0.0.1:" + server.httpPort()
                + "/gameinfo.jsp?gateway=shwap&clientid=42", new ResponseHandler() {
                    public void handleResponse(int id, byte[] data, String error, String url) {
                        got.add(new Object[] { data, error });
                    }
                }, 15000);
        new Thread(request).start();
        Object[] r = got.poll(10, TimeUnit.SECONDS);
        assertNotNull(r);
        assertEquals(null, r[1]);
        String[] lines = new String((byte[]) r[0], "UTF-8").split("\n");
        assertEquals("127.0.0.1:" + server.gatewayPort(), lines[0].trim());
        assertEquals("0x10", lines[1].trim());
        assertEquals("0x31", lines[2].trim());
    }

    @Test
    public void loginCreateAndList() throws Exception {
        Capture capture = new Capture();
        NetworkClient gateway = open("socket://127.0.0.1:" + server.gatewayPort(), (byte) 0x10, (byte) 0x31, capture);
        try {
            gateway.send(PacketDecoder.buildLongShortPacket(1234L, (short) 7), true);
            Object[] beat = capture.next("heartbeat");
            assertEquals(new Long(1234L), beat[1]);
            assertEquals(new Short((short) 7), beat[2]);

            gateway.send(PacketDecoder.buildStringsLongStringPacket("42", "RPG", "2.12", "Y1JNBUF240x320",
                    "test", 1L, "null"), true);
            assertEquals(new Byte((byte) 0), capture.next("version")[1]);

            gateway.send(PacketDecoder.buildMixedStringsLongPacket("ana", "secret", true, "42", "",
                    "Y1JNBUF240x320", "test", "null", 1L), true);
            assertEquals("", capture.next("register")[1]);

            gateway.send(PacketDecoder.buildThreeStringPacketC("42", "ana", "wrong"), true);
            Object[] refused = capture.next("login");
            assertTrue(((Byte) refused[1]).byteValue() != 0);

            gateway.send(PacketDecoder.buildThreeStringPacketC("42", "ana", "secret"), true);
            Object[] login = capture.next("login");
            assertEquals(new Byte((byte) 0), login[1]);
            String session = (String) login[3];
            assertTrue(session.length() > 0);

            gateway.send(PacketDecoder.buildFourStringPacketD("42", "ana", "secret", session), true);
            Object[] servers = capture.next("servers");
            assertEquals("socket://127.0.0.1:" + server.gamePort(), servers[1]);
            gateway.stop(true);

            NetworkClient game = open((String) servers[1], ((Byte) servers[2]).byteValue(),
                    ((Byte) servers[3]).byteValue(), capture);
            try {
                game.send(PacketDecoder.buildThreeStringMessage("ana", "secret", session), false);
                game.send(PacketDecoder.buildTwoStringMessage("ana", session), true);
                assertEquals(0, ((ChatSession[]) capture.next("players")[1]).length);

                game.send(PacketDecoder.buildStringBytesMessage("Heroi", (byte) 1, (byte) 3, (byte) 2, false, 1L),
                        false);
                assertEquals(new Byte((byte) 0), capture.next("create")[1]);

                game.send(PacketDecoder.buildTwoStringMessage("ana", session), true);
                ChatSession[] players = (ChatSession[]) capture.next("players")[1];
                assertEquals(1, players.length);
                assertEquals("Heroi", players[0].getName());
                assertEquals(3, players[0].getJob());
            } finally {
                game.stop(true);
            }
        } finally {
            gateway.stop(true);
        }
    }
}
