package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The other party of the tests that need a second character: a plain protocol client of the
 * stand-in that enters the world as a new character. The tests assert on the program at the device,
 * and on what this client receives only to see the other side: a team message reaching it, its own recharge accepted.
 */
final class StandIn {
    private StandIn() {
    }

    /** Records the callbacks as {name, values...}; a reader that failed is reported by the next wait. */
    static class Capture extends DefaultProtocolHandler {
        final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

        void add(Object... e) { events.add(e); }

        public void onUserLoginRes(byte result, String msg, String session, String token) { add("login", session); }
        public void onQueryPlayerRes(ChatSession[] players) { add("players", players); }
        public void onCreatePlayerRes(byte result, String msg) { add("create", result); }
        public void onPlayerEnterRes(byte r, String m, Tracker[] b, int w, int h, short[] s) { add("playerEnter", r); }
        public void onEnterGameRes(byte r, String m, int x, int y, short a, short b) { add("enterGame", r); }

        /** The next callback of that name, the others before it dropped. */
        Object[] next(String name) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            Object[] e;
            while ((e = events.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
                if (e[0].equals("failed")) throw new AssertionError("the reader failed: " + e[1]);
                if (e[0].equals(name)) return e;
            }
            throw new AssertionError("no " + name);
        }
    }

    /** A game connection: the 2-byte handshake, then frames both ways. */
    static class Client {
        final Capture capture;
        final Socket socket;
        final OutputStream out;

        Client(int port, final Capture capture) throws IOException {
            this.capture = capture;
            socket = new Socket("127.0.0.1", port);
            socket.setTcpNoDelay(true);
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
                    } catch (RuntimeException e) {
                        capture.add("failed", e);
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

        /** Registers, logs in, creates the character and enters its map, as the login screens and PlayingModule send; its uid. */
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
            send(PacketDecoder.buildEnterGameMessage(user, me.getMapName(), "m"));
            assertEquals(new Byte((byte) 0), capture.next("enterGame")[1]);
            send(PacketDecoder.enterGameRequest());
            assertNotNull(me);
            return me.getUid();
        }

        /** Walks from (x0, y0) through the points, as the client sends a walk. */
        void walk(int... xy) throws IOException {
            short[] points = new short[xy.length];
            for (int i = 0; i < xy.length; i++) points[i] = (short) xy[i];
            DataRecord route = new DataRecord((byte) 0, 0L, 96, points);
            route.unpack();
            send(PacketDecoder.buildRecordMessage(route));
        }

        void close() throws IOException {
            socket.close();
        }
    }
}
