/*
 * Stand-in for the game's servers, for local runs and tests: the HTTP game-info service, the
 * gateway and the game server, all on 127.0.0.1, with accounts and characters kept in memory.
 * It speaks the client's protocol (frame: u32 length, u32 type, u32 seq, payload, big-endian;
 * replies echo the request's seq). The message numbers are those of unnamed.PacketDecoder.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class GameServerStub {
    // Message numbers, the same as in unnamed.PacketDecoder (ProtocolTest checks them).
    public static final int ACTIVE_TEST_RES = 0x80000010;
    public static final int TIME_SYNC_RES = 0x80FFFF01;
    public static final int HEARTBEAT_CHECK_REQ = 0xF19;
    public static final int HEARTBEAT_CHECK_RES = 0x80000F19;
    public static final int VERSION_CHECK_REQ = 0x300;
    public static final int VERSION_CHECK_RES = 0x80000300;
    public static final int PASSPORT_REGISTER_REQ = 0x301;
    public static final int PASSPORT_REGISTER_RES = 0x80000301;
    public static final int USER_LOGIN_REQ = 0xF003;
    public static final int USER_LOGIN_RES = 0x8000F003;
    public static final int GET_SERVER_REQ = 0x302;
    public static final int GET_SERVER_RES = 0x80000302;
    public static final int USER_LOGOUT_REQ = 0x303;
    public static final int USER_UPDATE_PASSWORD_REQ = 0x305;
    public static final int USER_UPDATE_PASSWORD_RES = 0x80000305;
    public static final int GAME_LOGIN_REQ = 0x309;
    public static final int QUERY_PLAYER_REQ = 19;
    public static final int QUERY_PLAYER_RES = 0x80000013;
    public static final int CREATE_PLAYER_REQ = 0x30A;
    public static final int CREATE_PLAYER_RES = 0x8000030A;
    public static final int REMOVE_PLAYER_REQ = 0x30B;
    public static final int REMOVE_PLAYER_RES = 0x8000030B;
    public static final int PLAYER_ENTER_REQ = 0x30C;
    public static final int PLAYER_ENTER_RES = 0x8000030C;
    public static final int SCREEN_INFO_REQ = 0x30D;
    public static final int GET_GAMEDATA_REQ = 0x30E;
    public static final int GET_GAMEDATA_RES = 0x8000030E;
    public static final int GAME_DATA_REQ = 0x1000;
    public static final int IMAGE_REQ = 0xF20;
    public static final int IMAGE_SERVER_REQ = 0x1018;
    public static final int ENTER_GAME_REQ = 0x30F;
    public static final int ENTER_GAME_RES = 0x8000030F;
    public static final int PLAYER_REENTER_REQ = 0x310;
    public static final int ENTER_DONE_REQ = 0x311;

    private static final int CHUNK = 32 * 1024;

    /** One character: what CREATE_PLAYER_REQ gave, plus where it stands. */
    static final class Player {
        long uid;
        String name;
        byte gender, job, style;
        int level = 1;
        String mapName = "";
        int x = 10, y = 10;
    }

    static final class Account {
        String name, password, session = "", token = "";
        final List<Player> players = new ArrayList<Player>();
    }

    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private long nextUid = 1000;
    private final int httpPortWanted, gatewayPortWanted, gamePortWanted;
    private final File dataDir;
    private HttpServer http;
    private ServerSocket gateway, game;
    private volatile boolean running;

    public GameServerStub(int httpPort, int gatewayPort, int gamePort, File dataDir) {
        this.httpPortWanted = httpPort;
        this.gatewayPortWanted = gatewayPort;
        this.gamePortWanted = gamePort;
        this.dataDir = dataDir;
    }

    public int httpPort() { return http.getAddress().getPort(); }
    public int gatewayPort() { return gateway.getLocalPort(); }
    public int gamePort() { return game.getLocalPort(); }

    public synchronized void start() throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        gateway = new ServerSocket(gatewayPortWanted, 50, local);
        game = new ServerSocket(gamePortWanted, 50, local);
        http = HttpServer.create(new InetSocketAddress(local, httpPortWanted), 0);
        http.createContext("/gameinfo.jsp", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                byte[] body = ("127.0.0.1:" + gatewayPort() + "\n0x10\n0x31\n").getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "text/plain");
                ex.sendResponseHeaders(200, body.length);
                OutputStream o = ex.getResponseBody();
                o.write(body);
                o.close();
            }
        });
        http.start();
        running = true;
        accept(gateway);
        accept(game);
        System.out.println("stub: game-info http://127.0.0.1:" + httpPort() + "/gameinfo.jsp, gateway "
                + gatewayPort() + ", game server " + gamePort());
    }

    public synchronized void stop() {
        running = false;
        if (http != null) http.stop(0);
        closeQuietly(gateway);
        closeQuietly(game);
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            if (c != null) c.close();
        } catch (IOException e) {
        }
    }

    private void accept(final ServerSocket server) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (running) {
                    try {
                        final Socket s = server.accept();
                        Thread c = new Thread(new Runnable() {
                            public void run() {
                                new Session(s).run();
                            }
                        });
                        c.setDaemon(true);
                        c.start();
                    } catch (IOException e) {
                        if (running) e.printStackTrace();
                    }
                }
            }
        }, "stub-accept-" + server.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    /** One client connection: the handshake pair, then frames. */
    final class Session {
        private final Socket socket;
        private DataOutputStream out;
        private Account account; // set by game login or a query naming a known session
        private Player current; // the character entered with PLAYER_ENTER_REQ

        Session(Socket socket) { this.socket = socket; }

        void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = new DataOutputStream(socket.getOutputStream());
                in.readFully(new byte[2]);
                while (true) {
                    int length = in.readInt();
                    if (length < 12 || length > 65536) break;
                    int type = in.readInt();
                    int seq = in.readInt();
                    byte[] payload = new byte[length - 12];
                    in.readFully(payload);
                    handle(type, seq, new DataInputStream(new ByteArrayInputStream(payload)));
                }
            } catch (IOException e) {
                // closed by the client
            } finally {
                closeQuietly(socket);
            }
        }

        private void send(int type, int seq, Writer w) throws IOException {
            byte[] body = w.bytes.toByteArray();
            synchronized (this) {
                out.writeInt(12 + body.length);
                out.writeInt(type);
                out.writeInt(seq);
                out.write(body);
                out.flush();
            }
        }

        private void handle(int type, int seq, DataInputStream in) throws IOException {
            Writer w = new Writer();
            switch (type) {
            case HEARTBEAT_CHECK_REQ: {
                long time = in.readLong();
                short mapId = in.readShort();
                w.l(time).s(mapId);
                send(HEARTBEAT_CHECK_RES, seq, w);
                break;
            }
            case VERSION_CHECK_REQ:
                w.b(0).str("").strs(new String[] { "Stand-in server" }).str("").str("").str("").str("");
                send(VERSION_CHECK_RES, seq, w);
                break;
            case PASSPORT_REGISTER_REQ: {
                String user = in.readUTF(), pw = in.readUTF();
                String error = "";
                synchronized (accounts) {
                    if (accounts.containsKey(user)) {
                        error = "Account already exists";
                    } else {
                        Account a = new Account();
                        a.name = user;
                        a.password = pw;
                        accounts.put(user, a);
                    }
                }
                w.str(error).str("").str("").str("").b(0);
                send(PASSPORT_REGISTER_RES, seq, w);
                break;
            }
            case USER_LOGIN_REQ: {
                in.readUTF();
                String user = in.readUTF(), pw = in.readUTF();
                Account a;
                synchronized (accounts) {
                    a = accounts.get(user);
                }
                if (a == null) {
                    w.b(1).str("Unknown account").str("").str("");
                } else if (!a.password.equals(pw)) {
                    w.b(2).str("Wrong password").str("").str("");
                } else {
                    a.session = UUID.randomUUID().toString();
                    a.token = UUID.randomUUID().toString();
                    account = a;
                    w.b(0).str("").str(a.session).str(a.token);
                }
                send(USER_LOGIN_RES, seq, w);
                break;
            }
            case GET_SERVER_REQ:
                w.strs(new String[] { "Local" }).ints(new int[] { 1 }).bytes(new byte[] { 0 })
                        .strs(new String[] { "socket://127.0.0.1:" + gamePort() })
                        .bytes(new byte[] { 0x10 }).bytes(new byte[] { 0x32 });
                send(GET_SERVER_RES, seq, w);
                break;
            case USER_UPDATE_PASSWORD_REQ: {
                in.readUTF();
                Account a = find(in.readUTF());
                String oldPw = in.readUTF(), newPw = in.readUTF();
                if (a != null && a.password.equals(oldPw)) {
                    a.password = newPw;
                    w.b(0).str("");
                } else {
                    w.b(1).str("Wrong password");
                }
                send(USER_UPDATE_PASSWORD_RES, seq, w);
                break;
            }
            case GAME_LOGIN_REQ: {
                Account a = find(in.readUTF());
                String pw = in.readUTF(), session = in.readUTF();
                if (a != null && a.password.equals(pw) && a.session.equals(session)) account = a;
                break;
            }
            case QUERY_PLAYER_REQ: {
                Account a = find(in.readUTF());
                String session = in.readUTF();
                if (a != null && a.session.equals(session)) account = a;
                List<Player> list = account == null || account != a ? new ArrayList<Player>() : a.players;
                synchronized (list) {
                    w.i(list.size());
                    for (Player p : list) writePlayer(w, p);
                }
                send(QUERY_PLAYER_RES, seq, w);
                break;
            }
            case CREATE_PLAYER_REQ: {
                String name = in.readUTF();
                byte gender = in.readByte(), job = in.readByte(), style = in.readByte();
                if (account == null) {
                    w.b(1).str("Not logged in");
                } else if (name.trim().length() == 0 || findPlayer(name) != null) {
                    w.b(2).str("Name already taken");
                } else {
                    Player p = new Player();
                    synchronized (accounts) {
                        p.uid = nextUid++;
                    }
                    p.name = name;
                    p.gender = gender;
                    p.job = job;
                    p.style = style;
                    synchronized (account.players) {
                        account.players.add(p);
                    }
                    w.b(0).str("");
                }
                send(CREATE_PLAYER_RES, seq, w);
                break;
            }
            case REMOVE_PLAYER_REQ: {
                Account a = find(in.readUTF());
                String pw = in.readUTF();
                in.readFully(new byte[in.readInt()]);
                String roleName = in.readUTF();
                Player p = a == null ? null : findPlayer(roleName);
                if (a != null && a.password.equals(pw) && p != null && a.players.contains(p)) {
                    synchronized (a.players) {
                        a.players.remove(p);
                    }
                    w.b(0).str("");
                } else {
                    w.b(1).str("Cannot delete this character");
                }
                send(REMOVE_PLAYER_RES, seq, w);
                break;
            }
            case PLAYER_ENTER_REQ: {
                Player p = findPlayer(in.readUTF());
                if (account == null || p == null || !account.players.contains(p)) {
                    w.b(1).str("No such character").i(0).i(0).i(0).i(0);
                } else {
                    current = p;
                    w.b(0).str("").i(0).i(200).i(200).i(0);
                }
                send(PLAYER_ENTER_RES, seq, w);
                break;
            }
            case GET_GAMEDATA_REQ: {
                String key = in.readUTF();
                byte[] blob = readData("maps", key);
                if (blob == null) {
                    w.str(key).b(1).str("No data").i(0).i(0);
                    send(GET_GAMEDATA_RES, seq, w);
                } else {
                    int n = (blob.length + CHUNK - 1) / CHUNK;
                    w.str(key).b(0).str("").i(blob.length).i(n);
                    send(GET_GAMEDATA_RES, seq, w);
                    for (int off = 0; off < blob.length; off += CHUNK) {
                        int len = Math.min(CHUNK, blob.length - off);
                        Writer c = new Writer();
                        c.str(key).i(off).i(len);
                        c.bytes.write(blob, off, len);
                        send(GAME_DATA_REQ, 0, c);
                    }
                }
                break;
            }
            case IMAGE_REQ: {
                byte kind = in.readByte();
                int n = in.readInt();
                for (int i = 0; i < n; i++) {
                    short id = in.readShort();
                    byte[] png = readData("images", kind + "_" + id + ".png");
                    Writer c = new Writer();
                    c.b(kind).s(id).bytes(png == null ? new byte[0] : png);
                    send(IMAGE_SERVER_REQ, 0, c);
                }
                break;
            }
            case ENTER_GAME_REQ:
            case PLAYER_REENTER_REQ: {
                if (type == ENTER_GAME_REQ) in.readUTF(); else in.readLong();
                String mapName = in.readUTF();
                Player p = current;
                if (p == null) {
                    w.b(1).str("Not logged in").i(0).i(0).s(0).s(0);
                } else {
                    p.mapName = mapName;
                    w.b(0).str("").i(p.x).i(p.y).s(0).s(0);
                }
                send(ENTER_GAME_RES, seq, w);
                break;
            }
            default:
                // acks, logout, screen info, enter done and the in-game requests need no answer here
                break;
            }
        }

        private Account find(String user) {
            synchronized (accounts) {
                return accounts.get(user);
            }
        }
    }

    private Player findPlayer(String name) {
        synchronized (accounts) {
            for (Account a : accounts.values())
                for (Player p : a.players)
                    if (p.name.equals(name)) return p;
        }
        return null;
    }

    /** Character record: uid, name, role name, level, job, gender, job class, appearance, map type, sprite. */
    private static void writePlayer(Writer w, Player p) throws IOException {
        w.l(p.uid).str(p.name).str(p.name).i(p.level).b(p.job).b(p.gender).b(0)
                .bytes(new byte[] { p.style }).b(0).s(0);
    }

    private byte[] readData(String kind, String name) {
        if (dataDir == null || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0) return null;
        File f = new File(new File(dataDir, kind), name);
        try {
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Payload writer: the field encoding of unnamed.PacketWriter. */
    static final class Writer {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final DataOutputStream d = new DataOutputStream(bytes);

        Writer b(int v) throws IOException { d.writeByte(v); return this; }
        Writer s(int v) throws IOException { d.writeShort(v); return this; }
        Writer i(int v) throws IOException { d.writeInt(v); return this; }
        Writer l(long v) throws IOException { d.writeLong(v); return this; }
        Writer str(String v) throws IOException { d.writeUTF(v == null ? "" : v); return this; }
        Writer bytes(byte[] v) throws IOException { d.writeInt(v.length); d.write(v); return this; }
        Writer ints(int[] v) throws IOException { d.writeInt(v.length); for (int x : v) d.writeInt(x); return this; }
        Writer strs(String[] v) throws IOException { d.writeInt(v.length); for (String x : v) str(x); return this; }
    }

    /** Arguments: [httpPort gatewayPort gamePort [dataDir]], default 11001 11002 11003 stubs/data. */
    public static void main(String[] args) throws Exception {
        int h = args.length > 0 ? Integer.parseInt(args[0]) : 11001;
        int g = args.length > 1 ? Integer.parseInt(args[1]) : 11002;
        int s = args.length > 2 ? Integer.parseInt(args[2]) : 11003;
        File data = new File(args.length > 3 ? args[3] : "stubs/data");
        new GameServerStub(h, g, s, data).start();
        Thread.currentThread().join();
    }
}
