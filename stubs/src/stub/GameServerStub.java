/*
 * Stand-in for the game's servers, for local runs and tests: the HTTP game-info service, the
 * gateway and the game server, all on 127.0.0.1, with accounts, characters and the world kept in
 * memory. It speaks the client's protocol (frame: u32 length, u32 type, u32 seq, payload,
 * big-endian; replies echo the request's seq, pushes carry seq 0). The message numbers and the
 * field order of each message are those of unnamed.PacketDecoder (its builders for requests, its
 * dispatch and readers for replies); a few request numbers are unnamed.Requests'.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
    public static final int PLAYER_RECONN_REQ = 0x312;
    public static final int PLAYER_RECONN_RES = 0x80000312;
    public static final int ENTER_DONE_REQ = 0x311;
    public static final int LEAVE_GAME_REQ = 0x313;
    // the world
    public static final int MOVE_REQ = 192;
    public static final int ACTOR_APPEAR_REQ = 0x314;
    public static final int ROUTE_REQ = 0x315;
    public static final int CHANGE_GAME_REQ = 0x1003;
    public static final int SET_POSITION_REQ = 0x1004;
    public static final int AROUND_CHANGE_REQ = 0x1005;
    public static final int HINT_REQ = 0x102D;
    // combat
    public static final int POINT_SKILL_REQ = 0x317;
    public static final int TARGET_SKILL_REQ = 0x318;
    public static final int NONTARGET_SKILL_BROADCAST_REQ = 0x1001;
    public static final int TARGET_SKILL_BROADCAST_REQ = 0x1002;
    public static final int NOTIFY_EVENT_REQ = 0x1006;
    public static final int SEND_ACTIVESKILL_REQ = 0x100C;
    public static final int NOTIFY_SELFCHANGE_REQ = 0x1008;
    public static final int NOTIFY_FLOPAVAILABLE_REQ = 0x100A;
    public static final int QUERY_FLOPAVAILABLE_RES = 0x80002002;
    public static final int PICKUP_LIST_REQ = 221;
    public static final int PICKUP_SOME_REQ = 0x322;
    public static final int PICKUP_ONE_REQ = 0x323;
    public static final int PICKUP_ITEM_REQ = 0x324;
    public static final int PLAYER_DEAD_REQ = 0x1024;
    public static final int PLAYER_REVIVE_REQ = 0x34A;
    public static final int PLAYER_REVIVED_RES = 0x8000034A;
    // chat
    public static final int CHAT_MESSAGE_SEND_REQ = 0xE02;
    public static final int CHAT_MESSAGE_REQ = 0x1019;
    public static final int CHAT_FAILED_REQ = 0x101B;
    public static final int CHAT_CHANNEL_SET_REQ = 0xE04;
    public static final int CHAT_CHANNEL_SET_RES = 0x80000E04;
    public static final int CHAT_CHANNEL_STATUS_REQ = 0x34B;
    public static final int CHAT_CHANNEL_STATUS_RES = 0x8000034B;
    // items, shop
    public static final int QUERY_ARTICLE_REQ = 243;
    public static final int QUERY_ARTICLE_RES = 0x800000F3;
    public static final int QUERY_ARTICLE_INFO_REQ = 253;
    public static final int QUERY_ARTICLE_INFO_RES = 0x800000FD;
    public static final int QUERY_KNAPSACK_REQ = 244;
    public static final int QUERY_KNAPSACK_RES = 0x800000F4;
    public static final int QUERY_EQUIPMENT_TABLE_REQ = 226;
    public static final int QUERY_EQUIPMENT_TABLE_RES = 0x800000E2;
    public static final int NOTIFY_KNAPSACKCHANGE_REQ = 0x100D;
    public static final int NOTIFY_EQUIPMENT_TABLECHANGE_REQ = 0x100E;
    public static final int ITEM_CHANGE_REQ = 246;
    public static final int ITEM_ACTION_REQ = 254;
    public static final int QUERY_SHOP_REQ = 245;
    public static final int SHOP_GET_RES = 0x800000F5;
    public static final int SHOP_BUY_REQ = 0x32A;
    public static final int SHOP_SELL_REQ = 0x32B;
    public static final int QUERY_PLAYER_BUYBACK_RES = 0x8000202F;
    public static final int WAREHOUSE_GET_RES = 0x80002007;
    public static final int WAREHOUSE_PUT_ARTICLE_RES = 0x80002008;
    public static final int WAREHOUSE_GETOUT_ARTICLE_RES = 0x80002009;
    public static final int WAREHOUSE_CHANGE_REQ = 0x1023;
    // NPC dialogue, quests
    public static final int QUERY_WINDOW_REQ = 0x349;
    public static final int QUERY_WINDOW_RES = 0x80000349;
    public static final int NPC_OPTION_REQ = 0x37B;
    public static final int TASK_SEND_ACTION_RES = 0x80002006;
    // mail
    public static final int MAIL_LIST_REQ = 0x325;
    public static final int MAIL_LIST_RES = 0x80000325;
    public static final int MAIL_GET_REQ = 0x327;
    public static final int MAIL_GET_RES = 0x80000327;
    public static final int MAIL_DELETE_REQ = 0x328;
    public static final int MAIL_DELETE_RES = 0x80000328;
    public static final int MAIL_GETOUT_ARTICLE_REQ = 0x329;
    public static final int MAIL_GETOUT_ARTICLE_RES = 0x80000329;
    // team, duel
    public static final int TEAM_QUERY_REQ = 0xF00;
    public static final int TEAM_QUERY_RES = 0x80000F00;
    public static final int TEAM_INVITE_REQ = 0xF01;
    public static final int DUNGEON_REQ = 0xF03; // the answer to a team invitation (ResultHandler)
    public static final int TEAM_LEAVE_REQ = 0xF04;
    public static final int TEAM_KICK_REQ = 0xF08;
    public static final int TEAM_INVITE_NOTIFY_REQ = 0x1011;
    public static final int TEAM_DISSOLVE_REQ = 0x1012;
    public static final int TEAM_CHANGE_CAPTAIN_REQ = 0x1014;
    public static final int TEAM_MEMBER_JOIN_REQ = 0x1016;
    public static final int TEAM_MEMBER_LEAVE_REQ = 0x1017;
    public static final int PLAYER_OP_REQ = 0x34E, PLAYER_NAME_OP_REQ = 0x34F, GANG_KICKOUT_REQ = 0x2010, GANG_KICKOUT_RES = 0x80002010;
    public static final int TEAM_APPLY_REQ = 0xF05, TEAM_ANSWER_REQ = 0xF07, TEAM_CHANGE_CAPTAIN_SEND_REQ = 0xF09, TEAM_APPLY_NOTIFY_REQ = 0x1013,
            TEAM_SET_ASSIGN_RULE_SEND_REQ = 0xF0B, TEAM_SET_ASSIGN_RULE_REQ = 0x1015;
    public static final int QIECUO_INVITE_REQ = 0x351;
    public static final int QIECUO_INVITE_RES = 0x80000351;
    public static final int QIECUO_ANSWER_REQ = 0x352;
    public static final int QIECUO_REPLY_REQ = 0x353;
    public static final int QIECUO_BE_INVITED_REQ = 0x1028;
    public static final int QIECUO_INVITE_RESPONSE_REQ = 0x1029;
    public static final int QIECUO_START_REQ = 0x102A;
    public static final int QIECUO_END_REQ = 0x102B;
    // friends, guild
    public static final int FRIEND_LIST_REQ = 0x34D;
    public static final int GET_TYPEPLAYER_RES = 0x8000200A;
    public static final int GANG_LIST_MEMBER_REQ = 0x365;
    public static final int GANG_LIST_MEMBER_RES = 0x80000365;
    public static final int GANG_DETAIL_REQ = 0x366;
    public static final int GANG_DETAIL_RES = 0x80000366;
    public static final int GANG_LEAVE_REQ = 0x367;
    public static final int GANG_LEAVE_RES = 0x80000367;
    public static final int GANG_INVITE_SEND_REQ = 0x368;
    public static final int GANG_INVITE_ANSWER_REQ = 0x369;
    public static final int GANG_CREATE_REQ = 0x36C;
    public static final int GANG_FORBID_REQ = 0x36A, GANG_FORBID_RES = 0x8000036A, GANG_TITLE_SET_REQ = 0x36B,
            GANG_TITLE_SET_RES = 0x8000036B, GANG_NOTICE_SET_REQ = 0x200F, GANG_NOTICE_SET_RES = 0x8000200F;
    public static final int GANG_CREATE_RES = 0x8000036C;
    public static final int GANG_INVITE_REQ = 0x102E;
    public static final int GANG_INVITE_AGREE_REQ = 0x102F;
    // rankings, recharge
    public static final int GET_BILLBOARD_REQ = 0x36E;
    public static final int GET_BILLBOARD_RES = 0x8000036E;
    public static final int CARD_SAVING_RES = 0x80002011;
    // request numbers of unnamed.Requests (not PacketDecoder's table, so not public here)
    private static final int MAIL_SEND_REQ = 0x384;
    private static final int CARD_SAVING_REQ = 0x3A0;
    private static final int WAREHOUSE_PUT_ARTICLE_REQ = 0x3A8;
    private static final int GET_TYPEPLAYER_REQ = 0x3A3;
    private static final int WAREHOUSE_GETOUT_ARTICLE_REQ = 0x3A9;

    private static final int CHUNK = 32 * 1024;
    private static final int TILE = 24;
    private static final int BAG_SIZE = 24;
    private static final int REVIVE_SECONDS = 10;
    private static final long RESPAWN_MS = 20000;
    private static final String START_MAP = "Vila";

    /** An item kind: potions heal, equipment goes to its slot, materials are only carried and sold. */
    static final class ItemDef {
        final int id, kind, level, price, heal, attack, defense, slot;
        final String name;

        ItemDef(int id, String name, int kind, int level, int price, int heal, int attack, int defense, int slot) {
            this.id = id; this.name = name; this.kind = kind; this.level = level; this.price = price;
            this.heal = heal; this.attack = attack; this.defense = defense; this.slot = slot;
        }
    }

    static final int POTION = 0, EQUIPMENT = 1, MATERIAL = 2;
    static final ItemDef[] ITEMS = {
        new ItemDef(1, "Poção de Vida", POTION, 1, 10, 60, 0, 0, -1),
        new ItemDef(2, "Espada Curta", EQUIPMENT, 1, 40, 0, 6, 0, 0),
        new ItemDef(3, "Espada Longa", EQUIPMENT, 5, 120, 0, 14, 0, 0),
        new ItemDef(4, "Túnica de Couro", EQUIPMENT, 1, 30, 0, 0, 4, 1),
        new ItemDef(5, "Pele de Lobo", MATERIAL, 1, 8, 0, 0, 0, -1),
        new ItemDef(6, "Pedra de Fortalecimento", MATERIAL, 1, 10, 0, 0, 0, -1), // strengthening (Forge)
        new ItemDef(7, "Broca", MATERIAL, 1, 10, 0, 0, 0, -1), // socket drilling
        new ItemDef(8, "Rubi", MATERIAL, 1, 20, 0, 3, 0, -1), // a gem: inlaid, its attack counts
        new ItemDef(9, "Espada Espiritual", MATERIAL, 1, 0, 0, 0, 0, -1), // the magic weapon
        new ItemDef(10, "Talismã", MATERIAL, 1, 30, 0, 0, 0, -1), // three wolf skins compound into one (Forge)
        new ItemDef(11, "Lâmina Antiga", MATERIAL, 1, 0, 0, 0, 0, -1), // the second magic weapon
    };

    static final class Item {
        long uid;
        ItemDef def;
        int count;
        int durability = 100; // equipment wears in fights; the smith repairs it for gold
        int plus; // strengthening level (Forge)
        long[] sockets = new long[0]; // drilled sockets: gem uid or -1 (Forge)
    }

    /** A skill: reach in pixels, power added to the attack, cost (`mana`, paid in stamina), cooldown, level, radius (0 single target). */
    static final class SkillDef {
        final int id, range, power, mana, cooldown, level, radius;

        SkillDef(int id, int range, int power, int mana, int cooldown, int level, int radius) {
            this.id = id; this.range = range; this.power = power; this.mana = mana; this.cooldown = cooldown;
            this.level = level; this.radius = radius;
        }
    }

    static final SkillDef[] SKILLS = {
        new SkillDef(1, 56, 0, 0, 1000, 1, 0),
        new SkillDef(2, 64, 12, 8, 4000, 1, 0),
        new SkillDef(3, 192, 20, 15, 6000, 3, 0),
        new SkillDef(4, 128, 15, 20, 8000, 5, 64),
        new SkillDef(5, 160, 10, 10, 3000, 1, 0),
    };
    /** Skill 5 is a ProjectileAttack: a homing missile the client flies to the target; it costs mp. */
    static final int MISSILE = 5;

    /** An NPC option: type 1 is answered by the server (code says how), type 3 acts in the client. */
    static final class Opt {
        final int type, action;
        final String text, code;

        Opt(int type, int action, String text, String code) {
            this.type = type; this.action = action; this.text = text; this.code = code;
        }
    }

    /** An NPC or a monster standing on a map. */
    static final class Npc {
        long uid;
        String name;
        boolean monster;
        MapDef map;
        int x, y, homeX, homeY, level, hp, maxHp, attack, defense, exp, gold;
        short look;
        String greeting = "";
        Opt[] options = new Opt[0];
        int[] shop = new int[0], drops = new int[0];
        boolean dead, corpse;
        long deadAt, nextAttack, looter;
        int lootGold;
        List<Item> loot = new ArrayList<Item>();
    }

    /** A map: tiles (blocked or not), portals, spawn point and the NPCs and monsters on it. */
    static final class MapDef {
        String name, title;
        int id, cols, rows, spawnX, spawnY;
        boolean[] blocked;
        final List<int[]> portals = new ArrayList<int[]>(); // x, y, w, h, target map index, x, y there
        final List<String> portalTargets = new ArrayList<String>();
        final List<Npc> npcs = new ArrayList<Npc>();

        boolean blockedAt(int px, int py) {
            int c = px / TILE, r = py / TILE;
            return px < 0 || py < 0 || c >= cols || r >= rows || blocked[r * cols + c];
        }
    }

    static final class Mail {
        long id, sentAt, expires;
        String from, title, body;
        byte kind, status;
        int gold;
        List<Item> items = new ArrayList<Item>();
    }

    static final class Guild {
        String name, notice = "";
        long leader;
        final List<Player> members = new ArrayList<Player>();
        /** Ranks as MemberListForm's rankNames index them: 0 the leader … 3 a member (the default). */
        final Map<Long, Integer> ranks = new HashMap<Long, Integer>();
        /** Members who may not speak on the guild channel. */
        final Set<Long> muted = new HashSet<Long>();

        int rank(Player p) {
            return p.uid == leader ? 0 : ranks.containsKey(p.uid) ? ranks.get(p.uid) : 3;
        }
    }

    static final class Team {
        int id;
        long leader;
        byte rule, quality; // loot rule (TeamWindow's allocation) and quality threshold
        final List<Player> members = new ArrayList<Player>();
    }

    /** One character: what CREATE_PLAYER_REQ gave, plus where it stands and what it holds. */
    static final class Player {
        long uid;
        String name;
        byte gender, job, style;
        int level = 1;
        String mapName = "";
        int x = 10, y = 10;
        int exp, gold = 100, money, hp, mp;
        int stamina = 50;                         // what ShotPattern skills cost (client: ShotPattern.computeCost)
        int kills;                                 // monsters killed: titles and achievements (Skills)
        final int[] points = { 1, 1 };             // skill points of side 0 and 1 (NOTIFY_SELFCHANGE 8, 9)
        final Map<Integer, Integer> skillLevels = new HashMap<Integer, Integer>(Collections.singletonMap(1, 1));
        byte[] shortcuts = newShortcuts();         // the quick slots as QuickSlots.serialize wrote them

        /** A new character's quick slots (QuickSlots.serialize form): key 8 switches auto-hunt (action icon 16). */
        static byte[] newShortcuts() {
            byte[] b = new byte[1 + 8 * 13];
            b[0] = 8;
            b[1 + 7 * 13] = 1;      // type action
            b[1 + 7 * 13 + 4] = 16; // code 16, the low byte of the int
            return b;
        }
        boolean dead, inWorld;
        Session online;
        final Item[] bag = new Item[BAG_SIZE];
        final Item[] storage = new Item[BAG_SIZE];
        final Item[] equip = new Item[8];
        final List<Item> buyback = new ArrayList<Item>();
        final Map<Integer, Long> cooldowns = new HashMap<Integer, Long>();
        final Map<Integer, Integer> quests = new HashMap<Integer, Integer>(); // id -> kills; -1 done
        final List<Mail> mails = new ArrayList<Mail>();
        final byte[] channels = { 1, 1, 1, 1, 1, 1, 1 };
        Team team;
        Guild guild;
        String guildInvite;
        /** Relation lists by uid: 0 friends, 1 blacklist, 2 enemies. */
        final List<List<Long>> relations = Arrays.asList(new ArrayList<Long>(), new ArrayList<Long>(), new ArrayList<Long>());
        long teamInvite, duelInvite, duelWith, teamApply;
        Npc talkingTo;

        int maxHp() { return 80 + 20 * level; }
        int maxMp() { return 40 + 10 * level; }
        int maxStamina() { return 40 + 10 * level; }

        int attack() {
            int a = 8 + 2 * level;
            for (Item i : equip) if (i != null) a += i.def.attack + Forge.bonus(i);
            return a;
        }

        int defense() {
            int d = 2 + level;
            for (Item i : equip) if (i != null) d += i.def.defense;
            return d;
        }

        void push(int type, Writer w) {
            if (online != null) online.push(type, w);
        }
    }

    static final class Account {
        String name, password, session = "", token = "";
        int question; // password protection: question index, answer and e-mail set by the owner
        String answer = "", email = "";
        final List<Player> players = new ArrayList<Player>();
        Player last; // the character entered last: the one a reconnect (PLAYER_RECONN_REQ) takes back
        final List<String> recharged = new ArrayList<String>(); // the accounts it recharged by card, most recent last (Billing)
    }

    static final class Card {
        String password;
        int value;
        boolean used;
    }

    private final Object lock = new Object();
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, MapDef> maps = new LinkedHashMap<String, MapDef>();
    private final Map<Long, Item> items = new HashMap<Long, Item>();
    private final Map<String, Card> cards = new HashMap<String, Card>();
    private final Map<String, Guild> guilds = new LinkedHashMap<String, Guild>();
    /** One item of each kind that the shops show (their offers name it by its id). */
    private final Map<Integer, Item> catalogue = new HashMap<Integer, Item>();
    /** Auctions, trades between players, the diamond exchange and repair. */
    final Commerce commerce = new Commerce(this);
    final Skills skills = new Skills();
    /** Strengthening, socket drilling, gem inlay, compounding and the magic weapon. */
    final Forge forge = new Forge(this);
    final Quests quests = new Quests(this);
    final Mentors mentors = new Mentors(this);
    /** Messages sent to the game master (receiver "GM"), kept like mails. */
    public final List<String> gmMessages = new ArrayList<String>();
    /** Test hook: monsters chase, hit back and respawn only while this is set. */
    public volatile boolean monstersAct = true;
    private long nextUid = 1000;
    private int nextTeam = 1;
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
        buildWorld();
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
        Thread ticker = new Thread(new Runnable() {
            public void run() {
                while (running) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (monstersAct) tick(System.currentTimeMillis());
                }
            }
        }, "stub-world");
        ticker.setDaemon(true);
        ticker.start();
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

    // ---- operator and test hooks

    /** Pushes a system notice (HINT_REQ kind 2) to every character in the world. */
    public void notice(String text) {
        synchronized (lock) {
            try {
                Writer w = hint(2, text);
                for (Player p : online()) if (p.inWorld) p.push(HINT_REQ, w);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Asks the named character to bind its phone (console "bind NAME"): SMS_BIND_RES, mode 0, the confirmation. */
    public void bind(String name) throws IOException {
        synchronized (lock) {
            Player p = findPlayer(name);
            if (p != null) p.push(Billing.SMS_BIND_RES, new Writer().str("Vincular o celular a esta conta? O celular enviará um SMS.").b(0));
        }
    }

    /** Registers a recharge card the stand-in accepts once. */
    /** Puts count items of the kind itemId into the named character's bag (console "give NAME ITEM COUNT"). */
    public void grant(String name, int itemId, int count) throws IOException {
        synchronized (lock) {
            forge.grant(name, itemId, count);
        }
    }

    public void addCard(String number, String password, int value) {
        synchronized (lock) {
            Card c = new Card();
            c.password = password;
            c.value = value;
            cards.put(number, c);
        }
    }

    // ---- the world

    private void buildWorld() {
        for (ItemDef d : ITEMS) catalogue.put(d.id, newItem(d, 1));
        MapDef vila = map("Vila", "Vila Inicial", 1, 20, 15, 132, 108);
        for (int c = 4; c <= 9; c++) vila.blocked[7 * vila.cols + c] = true; // a wall to walk around
        MapDef forest = map("Floresta", "Floresta Sombria", 2, 24, 18, 72, 180);
        portal(vila, 18, 6, 1, 3, "Floresta", 72, 180);
        portal(forest, 1, 7, 1, 3, "Vila", 396, 180);
        Npc merchant = npc(vila, "Mercador", false, 204, 84, 1);
        merchant.greeting = "Bem-vindo! Tenho poções e armas.";
        merchant.shop = new int[] { 1, 2, 3, 4, 6, 7, 8 };
        merchant.options = new Opt[] {
            new Opt(3, 2, "Loja", ""), new Opt(1, 0, "Recompra", "buyback"), new Opt(1, 0, "Armazém", "storage"),
            new Opt(3, 15, "Companheiros", ""), new Opt(3, 13, "Ajuda", ""),
            new Opt(3, 3, "Correio", ""), new Opt(3, 19, "Leilão", ""), new Opt(3, 21, "Câmbio", ""), new Opt(3, 20, "Ferreiro", ""), new Opt(3, 12, "Composição", ""), new Opt(1, 0, "Fundir itens", "fuse"), new Opt(1, 0, "Restaurar item", "reset"),
            new Opt(1, 0, "Orçamento de reparo", "repair"), new Opt(1, 0, "Reparar tudo", "repairall"), new Opt(3, 0, "Sair", "") };
        monster(npc(vila, "Rato", true, 348, 252, 1), 40, 6, 1, 15, 5, new int[] { 1 });
        for (int i = 0; i < 3; i++)
            monster(npc(forest, "Lobo", true, 300 + 96 * i, 200 + 48 * i, 3), 90, 12, 3, 40, 12, new int[] { 5, 1 });
    }

    private MapDef map(String name, String title, int id, int cols, int rows, int spawnX, int spawnY) {
        MapDef m = new MapDef();
        m.name = name; m.title = title; m.id = id; m.cols = cols; m.rows = rows; m.spawnX = spawnX; m.spawnY = spawnY;
        m.blocked = new boolean[cols * rows];
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++)
                m.blocked[r * cols + c] = r == 0 || c == 0 || r == rows - 1 || c == cols - 1;
        maps.put(name, m);
        return m;
    }

    private void portal(MapDef m, int col, int row, int w, int h, String to, int toX, int toY) {
        m.portals.add(new int[] { col * TILE, row * TILE, w * TILE, h * TILE, toX, toY });
        m.portalTargets.add(to);
    }

    private Npc npc(MapDef m, String name, boolean monster, int x, int y, int level) {
        Npc n = new Npc();
        n.uid = nextUid++;
        n.name = name; n.monster = monster; n.map = m; n.level = level;
        n.x = n.homeX = x; n.y = n.homeY = y;
        n.hp = n.maxHp = 100;
        n.look = (short) (monster ? 1 : 0);
        m.npcs.add(n);
        return n;
    }

    private void monster(Npc n, int hp, int attack, int defense, int exp, int gold, int[] drops) {
        n.hp = n.maxHp = hp; n.attack = attack; n.defense = defense; n.exp = exp; n.gold = gold; n.drops = drops;
    }

    private static ItemDef itemDef(int id) {
        for (ItemDef d : ITEMS) if (d.id == id) return d;
        return null;
    }

    private static SkillDef skill(int id) {
        for (SkillDef s : SKILLS) if (s.id == id) return s;
        return null;
    }

    Item newItem(ItemDef def, int count) {
        Item i = new Item();
        i.uid = nextUid++;
        i.def = def;
        i.count = count;
        items.put(i.uid, i);
        return i;
    }

    private List<Player> online() {
        List<Player> list = new ArrayList<Player>();
        synchronized (accounts) {
            for (Account a : accounts.values())
                for (Player p : a.players) if (p.online != null) list.add(p);
        }
        return list;
    }

    private List<Player> playersOn(MapDef m) {
        List<Player> list = new ArrayList<Player>();
        for (Player p : online()) if (p.inWorld && p.mapName.equals(m.name)) list.add(p);
        return list;
    }

    Player onlineByUid(long uid) {
        for (Player p : online()) if (p.uid == uid) return p;
        return null;
    }

    private Player onlineByName(String name) {
        for (Player p : online()) if (p.name.equals(name)) return p;
        return null;
    }

    private void toMap(MapDef m, Player except, int type, Writer w) {
        for (Player p : playersOn(m)) if (p != except) p.push(type, w);
    }

    private static int dist(int x1, int y1, int x2, int y2) {
        return (int) Math.sqrt((double) (x1 - x2) * (x1 - x2) + (double) (y1 - y2) * (y1 - y2));
    }

    /** The map as MapScene parses it: size, names, scene id, grid, land, flags, buildings, tiles, portals. */
    private byte[] mapData(MapDef m) throws IOException {
        Writer w = new Writer();
        w.str(m.name).str(m.title).s(m.id).s(m.cols).s(m.rows).s(TILE).s(TILE);
        for (boolean b : m.blocked) w.s(b ? 2 : 1);
        for (boolean b : m.blocked) w.b(b ? 1 : 0);
        w.s(0).s(0).s(m.portals.size());
        for (int i = 0; i < m.portals.size(); i++) {
            int[] p = m.portals.get(i);
            // the two ints are where the client walks to reach the portal: its centre
            w.s(p[0]).s(p[1]).s(p[2]).s(p[3]).i(p[0] + p[2] / 2).i(p[1] + p[3] / 2)
                    .str(maps.get(m.portalTargets.get(i)).title);
        }
        byte[] body = w.bytes.toByteArray();
        Writer all = new Writer().i(4 + body.length);
        all.bytes.write(body);
        return all.bytes.toByteArray();
    }

    // ---- records, in the order of PacketDecoder's readers

    /** Character record (readChatSession): uid, name, role name, level, job, gender, job class, appearance, map type, sprite, map name. */
    private static void writePlayer(Writer w, Player p) throws IOException {
        w.l(p.uid).str(p.name).str(p.name).i(p.level).b(p.job).b(p.gender).b(0)
                .bytes(new byte[] { p.style }).b(10 + p.job).s(0).str(p.mapName); // 10+job: index map of the career's looks
    }

    /** QUERY_OTHER_PLAYER_RES: uid, worn items' uids, the record, then its attributes as Skills.attributes. */
    static Writer otherPlayer(Player o) throws IOException {
        Writer w = new Writer().l(o.uid).i(o.equip.length);
        for (Item it : o.equip) w.l(it == null ? 0 : it.uid);
        writePlayer(w, o);
        w.d.write(Skills.attributes(o).bytes.toByteArray());
        return w;
    }

    /** NPC record (readNpcTemplate). Its id is the instance uid: the record has no other id field. */
    private static void writeNpc(Writer w, Npc n) throws IOException {
        w.l(n.uid).b(n.monster ? 0 : 1).b(0).str(n.name).str(n.monster ? "Nv. " + n.level : "")
                .i(n.monster ? 0 : 1).i(0).b(0).i(0)
                .bool(false).bool(!n.monster).bool(n.options.length > 0).bool(false)
                .bool(n.corpse && n.looter != 0).i(0).i(0).s(n.look).b(0)
                .i(n.hp).i(n.maxHp).s(0).i(0).i(n.monster ? 21 : 20).b(0).b(0).b(0); // 20/21: index map of NPC/monster looks
    }

    /** Attribute change (readBetInfo): id, list type, attribute, amount, value, maximum. */
    private static void writeBet(Writer w, long id, int type, int target, int value, int max) throws IOException {
        w.l(id).i(type).i(target).i(value).i(value).i(max);
    }

    /** Item (readEntity): active(stackable), position, mode, level, hidden, id, name, tier(price), kind, stack, sort, icon, quality, rank. */
    /** QUERY_FLOPAVAILABLE_RES: the corpse, its gold and its rows. */
    private static Writer lootList(Writer w, Npc n) throws IOException {
        w.l(n.uid).i(n.lootGold).i(n.loot.size());
        for (int i = 0; i < n.loot.size(); i++) writeLoot(w, n.loot.get(i), i);
        return w;
    }

    /** A loot row: PickUpWindow reads the kind as how it is taken (0 free, 1 one at a time, 2 shared out) and level 2 as bound. */
    private static void writeLoot(Writer w, Item i, int position) throws IOException {
        w.bool(i.def.kind != EQUIPMENT).i(position).b(0).b(0).bool(false).l(i.uid).str(i.def.name)
                .i(i.def.price).b(0).i(Math.max(1, i.def.price / 2)).b(0).i(i.def.id).b(0).b(0);
    }

    static void writeEntity(Writer w, Item i, int position) throws IOException {
        w.bool(i.def.kind != EQUIPMENT).i(position).b(0).b(i.def.level).bool(false).l(i.uid).str(i.def.name)
                .i(i.def.price).b(i.def.kind).i(Math.max(1, i.def.price / 2)).b(0).i(i.def.id).b(0).b(0); // "stack": the sell price ShopWindow shows
    }

    /**
     * AROUND_CHANGE_REQ: players, NPCs, objects added; the same removed; routes (list type, uid,
     * speed, x,y points); attribute changes. Objects (ItemData) carry no fields on the wire.
     */
    private Writer around(List<Player> addP, List<Npc> addN, List<Player> remP, List<Npc> remN,
            List<Object[]> routes, List<long[]> bets) throws IOException {
        Writer w = new Writer();
        w.i(addP.size());
        for (Player p : addP) writePlayer(w, p);
        w.i(addN.size());
        for (Npc n : addN) writeNpc(w, n);
        w.i(0).i(remP.size());
        for (Player p : remP) writePlayer(w, p);
        w.i(remN.size());
        for (Npc n : remN) writeNpc(w, n);
        w.i(0).i(routes.size());
        for (Object[] r : routes) {
            short[] pts = (short[]) r[3];
            w.b(((Integer) r[0]).intValue()).l(((Long) r[1]).longValue()).i(((Integer) r[2]).intValue()).i(pts.length);
            for (short s : pts) w.s(s);
        }
        w.i(bets.size());
        for (long[] b : bets) writeBet(w, b[0], (int) b[1], 0, (int) b[2], (int) b[3]);
        return w;
    }

    private static final List<Player> NO_P = Collections.emptyList();
    private static final List<Npc> NO_N = Collections.emptyList();
    private static final List<Object[]> NO_R = Collections.emptyList();
    private static final List<long[]> NO_B = Collections.emptyList();

    private Writer hpChange(long uid, int type, int hp, int max) throws IOException {
        return around(NO_P, NO_N, NO_P, NO_N, NO_R, Collections.singletonList(new long[] { uid, type, hp, max }));
    }

    private static Writer position(int type, long uid, int x, int y) throws IOException {
        return new Writer().b(type).l(uid).s(x).s(y);
    }

    /** NOTIFY_SELFCHANGE_REQ: (attribute, value) pairs; 0 hp, 1 mp, 2 exp, 3 gold, 4 money. */
    static Writer self(int... pairs) throws IOException {
        return self(null, pairs);
    }

    /** The same; with the character, the hp and mp changes carry their maximum (the HUD's mp bar). */
    static Writer self(Player p, int... pairs) throws IOException {
        Writer w = new Writer().i(pairs.length / 2);
        for (int i = 0; i < pairs.length; i += 2)
            writeBet(w, 0, 0, pairs[i], pairs[i + 1], p != null && pairs[i] == 1 ? p.maxMp() : p != null && pairs[i] == 0 ? p.maxHp() : pairs[i + 1]);
        return w;
    }

    static Writer hint(int kind, String text) throws IOException {
        return new Writer().b(kind).str(text);
    }

    // ---- entering and leaving the world

    /** ENTER_DONE_REQ: the character appears; it gets what stands around, the others get it. */
    private void enterWorld(Player p) throws IOException {
        MapDef m = maps.get(p.mapName);
        p.inWorld = true;
        List<Player> others = new ArrayList<Player>(playersOn(m));
        others.remove(p);
        List<long[]> bets = new ArrayList<long[]>();
        for (Npc n : m.npcs) bets.add(new long[] { n.uid, 1, n.hp, n.maxHp });
        bets.add(new long[] { p.uid, 0, p.hp, p.maxHp() }); // the character's own hp and maximum (the HUD bar)
        List<Npc> shown = new ArrayList<Npc>();
        for (Npc n : m.npcs) if (!n.dead || n.corpse) shown.add(n);
        p.push(AROUND_CHANGE_REQ, around(others, shown, NO_P, NO_N, NO_R, bets));
        for (Player o : others) p.push(SET_POSITION_REQ, position(0, o.uid, o.x, o.y));
        for (Npc n : shown) p.push(SET_POSITION_REQ, position(1, n.uid, n.x, n.y));
        p.push(NOTIFY_SELFCHANGE_REQ, self(4, p.money));
        p.push(NOTIFY_SELFCHANGE_REQ, Skills.attributes(p));
        p.push(SEND_ACTIVESKILL_REQ, skillTable());
        p.push(CHAT_CHANNEL_STATUS_RES, new Writer().bytes(p.channels.clone())); // the channels it receives
        forge.entered(p);
        quests.entered(p, m.npcs);
        for (Npc n : shown) if (n.corpse && n.looter == p.uid) p.push(NOTIFY_FLOPAVAILABLE_REQ, flop(n.uid, true));
        Writer me = around(Collections.singletonList(p), NO_N, NO_P, NO_N, NO_R,
                Collections.singletonList(new long[] { p.uid, 0, p.hp, p.maxHp() }));
        for (Player o : others) {
            o.push(AROUND_CHANGE_REQ, me);
            o.push(SET_POSITION_REQ, position(0, p.uid, p.x, p.y));
        }
    }

    private void leaveWorld(Player p) throws IOException {
        if (!p.inWorld) return;
        p.inWorld = false;
        p.talkingTo = null;
        endDuel(p);
        toMap(maps.get(p.mapName), p, AROUND_CHANGE_REQ, around(NO_P, NO_N, Collections.singletonList(p), NO_N, NO_R, NO_B));
    }

    /** A position the client reports; a portal there sends the character to the other map. */
    private void moved(Player p, int x, int y) throws IOException {
        p.x = x;
        p.y = y;
        MapDef m = maps.get(p.mapName);
        for (int i = 0; i < m.portals.size(); i++) {
            int[] a = m.portals.get(i);
            if (x >= a[0] && y >= a[1] && x < a[0] + a[2] && y < a[1] + a[3]) {
                travel(p, maps.get(m.portalTargets.get(i)), a[4], a[5]);
                return;
            }
        }
    }

    /** Sends the character to x, y on the map to (a portal, the teleport). */
    private void travel(Player p, MapDef to, int x, int y) throws IOException {
        leaveWorld(p);
        p.mapName = to.name;
        p.x = x;
        p.y = y;
        p.push(CHANGE_GAME_REQ, new Writer().str(to.name).i(to.id).i(0));
    }

    // ---- combat

    /**
     * SEND_ACTIVESKILL_REQ: the normal-attack skill ids, then the skill kinds (ShotRule, TaskEntity,
     * ActionRecord, PotInfo, ShotPattern, ProjectileAttack, PlayerRecord, ConditionalSkill). The
     * skills are ShotPatterns: the Skill base (id, styles, cast, attack and cool-down ms,
     * finish mode, attack, needs a target, usable stunned, target mode, class, cost, cost per
     * level), then range, kind, width, height, frames. Skill MISSILE is the one ProjectileAttack:
     * the base, damage, state 0 (aimed), no directions, kind, mode 1 (homing), speed, range,
     * lifetime ms, count, no target ids, size, no offsets.
     */
    private static Writer skillTable() throws IOException {
        // skill 1, the weapon's normal attack, is a ShotRule (SkillTable.getNormalAttack); the others ShotPatterns
        Writer w = new Writer().i(1).i(SKILLS[0].id).i(1);
        skillBase(w, SKILLS[0]).i(SKILLS[0].range).b(0).i(1).i(0);
        w.i(0).i(0).i(0).i(SKILLS.length - 2);
        for (SkillDef s : SKILLS) {
            if (s == SKILLS[0] || s.id == MISSILE) continue;
            skillBase(w, s).i(s.range).b(0).i(2 * s.radius).i(2 * s.radius).i(0);
        }
        SkillDef m = skill(MISSILE);
        skillBase(w.i(1), m).i(m.power).b(0).i(0).b(0).b(1).i(200).i(m.range).i(1500).i(1).i(0).i(32).i(0).i(0);
        return w.i(0).i(0);
    }

    private static Writer skillBase(Writer w, SkillDef s) throws IOException {
        return w.i(s.id).b(0).b(0).i(0).i(300).i(s.cooldown).b(0).bool(true).bool(s.radius == 0).bool(false)
                .b(0).i(0).i(s.mana).i(0);
    }

    private String useSkill(Player p, SkillDef s, long now) {
        if (p.dead) return "Você está morto.";
        if (s == null || s.level > p.level) return "Você não conhece esta habilidade.";
        Long ready = p.cooldowns.get(s.id);
        if (ready != null && now < ready.longValue()) return "Habilidade em recarga.";
        if (s.id == MISSILE && p.mp < s.mana) return "MP insuficiente."; // the ProjectileAttack costs mp
        if (s.id != MISSILE && p.stamina < s.mana) return "Vigor insuficiente."; // a ShotPattern costs stamina
        return null;
    }

    private void spend(Player p, SkillDef s, long now) throws IOException {
        p.cooldowns.put(s.id, now + s.cooldown);
        if (s.id == MISSILE) {
            p.mp -= s.mana;
            p.push(NOTIFY_SELFCHANGE_REQ, self(p, 1, p.mp));
        } else if (s.mana > 0) {
            p.stamina -= s.mana;
            p.push(NOTIFY_SELFCHANGE_REQ, self(6, p.stamina));
        }
    }

    private void hitNpc(Player p, SkillDef s, Npc n, long now) throws IOException {
        int dmg = Math.max(1, p.attack() + s.power - n.defense);
        n.hp = Math.max(0, n.hp - dmg);
        MapDef m = n.map;
        toMap(m, null, NOTIFY_EVENT_REQ, new Writer().b(1).l(n.uid).b(7).i(dmg));
        toMap(m, null, AROUND_CHANGE_REQ, hpChange(n.uid, 1, n.hp, n.maxHp));
        if (n.hp == 0) kill(p, n, now);
        else if (n.nextAttack < now + 500) n.nextAttack = now + 500; // it turns on the attacker
    }

    private void kill(Player p, Npc n, long now) throws IOException {
        n.dead = true;
        n.corpse = true;
        n.deadAt = now;
        n.looter = p.uid;
        n.lootGold = n.gold;
        n.loot = new ArrayList<Item>();
        for (int id : n.drops) n.loot.add(newItem(itemDef(id), 1));
        p.push(NOTIFY_FLOPAVAILABLE_REQ, flop(n.uid, true));
        gainExp(p, n.exp);
        p.kills++;
        quests.killed(p, n);
    }

    private static Writer flop(long uid, boolean available) throws IOException {
        return new Writer().i(1).l(uid).i(1).bool(available);
    }

    void gainExp(Player p, int exp) throws IOException {
        p.exp += exp;
        p.push(NOTIFY_EVENT_REQ, new Writer().b(0).l(p.uid).b(20).i(exp));
        while (p.exp >= 100 * p.level) {
            p.exp -= 100 * p.level;
            p.level++;
            p.hp = p.maxHp();
            p.mp = p.maxMp();
            p.stamina = p.maxStamina();
            p.points[0]++;
            p.points[1]++;
            p.push(HINT_REQ, hint(1, "Você subiu para o nível " + p.level + "!"));
        }
        p.push(NOTIFY_SELFCHANGE_REQ, Skills.attributes(p));
    }

    /** Damage on a character; at 0 it dies, or in a duel the duel ends with it the loser. */
    private void hurt(Player v, int dmg, Player duelFoe) throws IOException {
        MapDef m = maps.get(v.mapName);
        v.hp = Math.max(duelFoe != null ? 1 : 0, v.hp - dmg);
        commerce.wear(v);
        toMap(m, null, NOTIFY_EVENT_REQ, new Writer().b(0).l(v.uid).b(7).i(dmg));
        v.push(NOTIFY_SELFCHANGE_REQ, self(v, 0, v.hp));
        toMap(m, v, AROUND_CHANGE_REQ, hpChange(v.uid, 0, v.hp, v.maxHp()));
        if (duelFoe != null && v.hp == 1) {
            v.duelWith = duelFoe.duelWith = 0;
            duelFoe.push(QIECUO_END_REQ, new Writer().bool(true).str(v.name));
            v.push(QIECUO_END_REQ, new Writer().bool(false).str(duelFoe.name));
        } else if (v.hp == 0) {
            v.dead = true;
            v.push(PLAYER_DEAD_REQ, new Writer().i(REVIVE_SECONDS));
            endDuel(v);
        }
    }

    /** A duellist who dies or leaves loses the duel. */
    private void endDuel(Player loser) {
        Player winner = loser.duelWith == 0 ? null : onlineByUid(loser.duelWith);
        loser.duelWith = 0;
        if (winner == null) return;
        winner.duelWith = 0;
        try {
            winner.push(QIECUO_END_REQ, new Writer().bool(true).str(loser.name));
            loser.push(QIECUO_END_REQ, new Writer().bool(false).str(winner.name));
        } catch (IOException e) {
        }
    }

    /** Every half second: monsters chase and hit characters near them, the dead come back. */
    public void tick(long now) { // public: a test drives the clock with monstersAct off
        synchronized (lock) {
            try {
                for (MapDef m : maps.values()) {
                    List<Player> here = playersOn(m);
                    for (Npc n : m.npcs) {
                        if (!n.monster) continue;
                        if (n.dead) {
                            if (now - n.deadAt >= RESPAWN_MS) respawn(n, here);
                            continue;
                        }
                        Player target = null;
                        int best = 97;
                        for (Player p : here) {
                            int d = dist(n.x, n.y, p.x, p.y);
                            if (!p.dead && d < best) { best = d; target = p; }
                        }
                        if (target == null) {
                            if (n.x != n.homeX || n.y != n.homeY) step(n, n.homeX, n.homeY, 0);
                        } else if (best > 40) {
                            step(n, target.x, target.y, 32);
                        } else if (now >= n.nextAttack) {
                            n.nextAttack = now + 2000;
                            toMap(m, null, TARGET_SKILL_BROADCAST_REQ,
                                    new Writer().b(1).l(n.uid).b(0).l(target.uid).i(1).b(1));
                            hurt(target, Math.max(1, n.attack - target.defense()), null);
                        }
                    }
                }
            } catch (IOException e) {
                // a client went away meanwhile
            }
        }
    }

    /** Moves a monster up to 24 pixels towards (tx,ty), stopping short by keep; others see the route. */
    private void step(Npc n, int tx, int ty, int keep) throws IOException {
        int d = dist(n.x, n.y, tx, ty);
        int len = Math.min(24, d - keep);
        if (len <= 0) return;
        int nx = n.x + (tx - n.x) * len / d, ny = n.y + (ty - n.y) * len / d;
        if (n.map.blockedAt(nx, ny)) return;
        Object[] route = { 1, n.uid, 48, new short[] { (short) n.x, (short) n.y, (short) nx, (short) ny } };
        n.x = nx;
        n.y = ny;
        toMap(n.map, null, AROUND_CHANGE_REQ, around(NO_P, NO_N, NO_P, NO_N, Collections.singletonList(route), NO_B));
    }

    private void respawn(Npc n, List<Player> here) throws IOException {
        List<Npc> gone = n.corpse ? Collections.singletonList(n) : NO_N;
        n.dead = n.corpse = false;
        n.looter = 0;
        n.hp = n.maxHp;
        n.x = n.homeX;
        n.y = n.homeY;
        Writer w = around(NO_P, Collections.singletonList(n), NO_P, gone, NO_R,
                Collections.singletonList(new long[] { n.uid, 1, n.hp, n.maxHp }));
        for (Player p : here) {
            p.push(AROUND_CHANGE_REQ, w);
            p.push(SET_POSITION_REQ, position(1, n.uid, n.x, n.y));
        }
    }

    /** A looted-out corpse leaves the map until its monster respawns. */
    private void lootTaken(Player p, Npc n) throws IOException {
        if (n.lootGold > 0 || !n.loot.isEmpty()) return;
        n.corpse = false;
        p.push(NOTIFY_FLOPAVAILABLE_REQ, flop(n.uid, false));
        toMap(n.map, null, AROUND_CHANGE_REQ, around(NO_P, NO_N, NO_P, Collections.singletonList(n), NO_R, NO_B));
    }

    // ---- bag

    /** Puts count of def into the bag (stacking), telling the client; false when the bag is full. */
    boolean give(Player p, Item item) throws IOException {
        for (int i = 0; i < BAG_SIZE; i++) {
            Item b = p.bag[i];
            if (b != null && b.def == item.def && item.def.kind != EQUIPMENT) {
                b.count += item.count;
                p.push(NOTIFY_KNAPSACKCHANGE_REQ, new Writer().s(i).s(b.count).l(b.uid));
                return true;
            }
        }
        for (int i = 0; i < BAG_SIZE; i++) {
            if (p.bag[i] == null) {
                p.bag[i] = item;
                items.put(item.uid, item);
                p.push(NOTIFY_KNAPSACKCHANGE_REQ, new Writer().s(i).s(item.count).l(item.uid));
                return true;
            }
        }
        return false;
    }

    void setSlot(Player p, int slot, Item item) throws IOException {
        p.bag[slot] = item;
        p.push(NOTIFY_KNAPSACKCHANGE_REQ, item == null ? new Writer().s(slot).s(0).l(-1)
                : new Writer().s(slot).s(item.count).l(item.uid));
    }

    private int slotOf(Player p, long uid) {
        for (int i = 0; i < BAG_SIZE; i++) if (p.bag[i] != null && p.bag[i].uid == uid) return i;
        return -1;
    }

    private void useItem(Player p, int slot) throws IOException {
        Item it = slot >= 0 && slot < BAG_SIZE ? p.bag[slot] : null;
        if (it == null) {
            p.push(HINT_REQ, hint(1, "Não há item neste lugar."));
        } else if (it.def.kind == POTION) {
            if (p.dead) {
                p.push(HINT_REQ, hint(1, "Você está morto."));
                return;
            }
            int healed = Math.min(it.def.heal, p.maxHp() - p.hp);
            p.hp += healed;
            toMap(maps.get(p.mapName), null, NOTIFY_EVENT_REQ, new Writer().b(0).l(p.uid).b(5).i(healed));
            p.push(NOTIFY_SELFCHANGE_REQ, self(p, 0, p.hp));
            toMap(maps.get(p.mapName), p, AROUND_CHANGE_REQ, hpChange(p.uid, 0, p.hp, p.maxHp()));
            it.count--;
            setSlot(p, slot, it.count > 0 ? it : null);
        } else if (it.def.kind == EQUIPMENT) {
            if (it.def.level > p.level) {
                p.push(HINT_REQ, hint(0, "Nível " + it.def.level + " necessário para usar " + it.def.name + "."));
                return;
            }
            Item old = p.equip[it.def.slot];
            p.equip[it.def.slot] = it;
            setSlot(p, slot, old);
            p.push(NOTIFY_EQUIPMENT_TABLECHANGE_REQ, new Writer().b(0).s(it.def.slot).l(it.uid));
        } else {
            p.push(HINT_REQ, hint(1, it.def.name + " não pode ser usado."));
        }
    }

    /** QUERY_KNAPSACK_RES: item id per slot (-1 empty), counts, then per slot count and cool-down. */
    private static Writer knapsack(Player p) throws IOException {
        Writer w = new Writer().i(BAG_SIZE);
        for (Item it : p.bag) w.l(it == null ? -1 : it.uid);
        w.i(BAG_SIZE);
        for (Item it : p.bag) w.s(it == null ? 0 : it.count);
        w.i(BAG_SIZE);
        for (Item it : p.bag) w.i(it == null ? 0 : it.count).l(0);
        return w;
    }

    /** The storage (WAREHOUSE_GET_RES / WAREHOUSE_CHANGE_REQ): item id per slot (-1 empty), counts. */
    private static Writer stock(Player p) throws IOException {
        Writer w = new Writer().i(BAG_SIZE);
        for (Item it : p.storage) w.l(it == null ? -1 : it.uid);
        w.i(BAG_SIZE);
        for (Item it : p.storage) w.i(it == null ? 0 : it.count);
        return w;
    }

    /** Takes count off a stack as a new item. */
    private Item split(Item it, int count) {
        Item part = newItem(it.def, count);
        it.count -= count;
        return part;
    }

    /** Moves count of the item id from one store to the other (stacking); the refusal, or null. */
    private String move(Player p, Item[] from, Item[] to, long id, int count) {
        int f = -1;
        for (int i = 0; i < from.length; i++) if (from[i] != null && from[i].uid == id) f = i;
        if (f < 0 || count < 1 || count > from[f].count) return "Item inexistente.";
        Item it = from[f];
        int t = -1;
        for (int i = 0; i < to.length && t < 0; i++)
            if (to[i] != null && to[i].def == it.def && it.def.kind != EQUIPMENT) t = i;
        for (int i = 0; i < to.length && t < 0; i++) if (to[i] == null) t = i;
        if (t < 0) return to == p.bag ? "Mochila cheia." : "Armazém cheio.";
        if (to[t] != null) {
            to[t].count += count;
            it.count -= count;
        } else {
            to[t] = count == it.count ? it : split(it, count);
            if (to[t] == it) it = null;
        }
        if (it == null || it.count == 0) from[f] = null;
        return null;
    }

    private Writer shopList(Player p, Npc n) throws IOException {
        Writer w = new Writer().str("Loja do " + n.name).i(n.shop.length);
        for (int id : n.shop) shopEntry(w, p, catalogue.get(id), itemDef(id).price);
        return w;
    }

    private Writer buybackList(Player p) throws IOException {
        Writer w = new Writer().str("Recompra").i(p.buyback.size());
        for (Item i : p.buyback) shopEntry(w, p, i, sellPrice(i));
        return w;
    }

    /** Shop entry (readItemEntry): item id, count, note, price type, gold, silver, diamonds, label, level, requirement, met, in stock. */
    private static void shopEntry(Writer w, Player p, Item i, int price) throws IOException {
        ItemDef d = i.def;
        w.l(i.uid).i(i.count).str(d.name).i(0).i(price).i(0).i(0).str(price + " ouro").str(String.valueOf(d.level)).str("")
                .bool(p.level >= d.level).bool(true);
    }

    private static int sellPrice(Item i) {
        return Math.max(1, i.def.price / 2) * i.count;
    }

    void gold(Player p, int delta) throws IOException {
        p.gold += delta;
        p.push(NOTIFY_SELFCHANGE_REQ, self(3, p.gold));
    }

    // ---- team

    private void joinTeam(Player leader, Player member) throws IOException {
        Team t = leader.team;
        if (t == null) {
            t = leader.team = new Team();
            t.id = nextTeam++;
            t.leader = leader.uid;
            t.members.add(leader);
            leader.push(TEAM_MEMBER_JOIN_REQ, new Writer().i(0).l(leader.uid).str(leader.name));
        }
        for (Player o : t.members) o.push(TEAM_MEMBER_JOIN_REQ, new Writer().i(0).l(member.uid).str(member.name));
        t.members.add(member);
        member.team = t;
        member.push(TEAM_MEMBER_JOIN_REQ, new Writer().i(0).l(member.uid).str(member.name));
    }

    /** Applying to a team (its captain answers 0 yes / 1 no), the captain's loot rule and handing over the captaincy. */
    private void teamRequest(Player p, int type, DataInputStream in) throws IOException {
        if (type == TEAM_SET_ASSIGN_RULE_SEND_REQ) {
            byte rule = in.readByte(), quality = in.readByte();
            if (p == null || p.team == null || p.team.leader != p.uid) return;
            p.team.rule = rule;
            p.team.quality = quality;
            for (Player o : p.team.members) o.push(TEAM_SET_ASSIGN_RULE_REQ, new Writer().b(rule).b(quality));
            return;
        }
        byte answer = type == TEAM_ANSWER_REQ ? in.readByte() : 0;
        long uid = in.readLong();
        Player t = onlineByUid(uid);
        if (p == null) return;
        if (type == TEAM_APPLY_REQ) {
            Player leader = t == null || t.team == null ? t : onlineByUid(t.team.leader);
            if (leader == null || !leader.inWorld) p.push(HINT_REQ, hint(1, "O jogador não está online."));
            else if (p.team != null) p.push(HINT_REQ, hint(1, "Você já está em uma equipe."));
            else {
                p.teamApply = leader.uid;
                leader.push(TEAM_APPLY_NOTIFY_REQ, new Writer().l(p.uid).str(p.name));
            }
        } else if (type == TEAM_ANSWER_REQ) {
            if (t == null || t.teamApply != p.uid || t.team != null) return;
            t.teamApply = 0;
            if (p.team != null && p.team.leader != p.uid) return;
            if (answer != 0) t.push(HINT_REQ, hint(1, p.name + " recusou o pedido."));
            else joinTeam(p, t);
        } else if (p.team != null && p.team.leader == p.uid && t != null && t.team == p.team) {
            p.team.leader = t.uid;
            for (Player o : p.team.members) o.push(TEAM_CHANGE_CAPTAIN_REQ, new Writer().l(t.uid));
        }
    }

    private void leaveTeam(Player p) throws IOException {
        Team t = p.team;
        if (t == null) return;
        for (Player o : t.members) o.push(TEAM_MEMBER_LEAVE_REQ, new Writer().l(p.uid));
        t.members.remove(p);
        p.team = null;
        if (t.members.size() == 1) {
            Player last = t.members.get(0);
            last.team = null;
            last.push(TEAM_DISSOLVE_REQ, new Writer());
        } else if (t.leader == p.uid) {
            t.leader = t.members.get(0).uid;
            for (Player o : t.members) o.push(TEAM_CHANGE_CAPTAIN_REQ, new Writer().l(t.leader));
        }
    }

    // ---- chat

    /** Modes: 0 here, 1 world, 2 private, 3 guild, 4 team, 5 region, 6 system (server only). */
    private void chat(Player p, DataInputStream in) throws IOException {
        int mode = in.readInt();
        long targetId = in.readLong();
        String targetName = in.readUTF();
        in.readLong();
        in.readUTF();
        in.readInt();
        String text = in.readUTF();
        in.readLong();
        long linkId = in.readLong();
        String linkName = in.readUTF();
        int linkIndex = in.readInt();
        long channelTag = in.readLong();
        List<Player> to = new ArrayList<Player>();
        String error = null;
        if (mode == 2) {
            Player t = onlineByName(targetName);
            if (t == null) error = "O jogador " + targetName + " não está online.";
            else if (t.relations.get(1).contains(p.uid)) error = targetName + " não aceita suas mensagens.";
            else {
                targetId = t.uid;
                to.add(t);
            }
        } else if (mode == 3) {
            if (p.guild == null) error = "Você não pertence a uma guilda.";
            else if (p.guild.muted.contains(p.uid)) error = "Você está silenciado na guilda.";
            else to.addAll(p.guild.members);
        } else if (mode == 4) {
            if (p.team == null) error = "Você não está em uma equipe.";
            else to.addAll(p.team.members);
        } else if (mode == 1) {
            for (Player o : online()) if (o.inWorld) to.add(o);
        } else if (mode == 0 || mode == 5) {
            to.addAll(playersOn(maps.get(p.mapName)));
        } else {
            error = "Este canal não aceita mensagens.";
        }
        if (error != null) {
            p.push(CHAT_FAILED_REQ, new Writer().str(error));
            return;
        }
        Writer w = new Writer().i(mode).l(targetId).str(targetName).l(p.uid).str(p.name).i(p.level).str(text)
                .l(System.currentTimeMillis()).l(linkId).str(linkName).i(linkIndex).l(channelTag);
        if (!to.contains(p)) to.add(p);
        for (Player o : to) if (o == p || o.channels[mode] != 0 && !o.relations.get(1).contains(p.uid)) o.push(CHAT_MESSAGE_REQ, w);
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
                    if (Boolean.getBoolean("stub.trace")) System.out.println("stub: got 0x" + Integer.toHexString(type));
                    synchronized (lock) {
                        try {
                            handle(type, seq, new DataInputStream(new ByteArrayInputStream(payload)));
                        } catch (RuntimeException e) { // a bad request is reported, the connection stays
                            System.err.println("stub: message 0x" + Integer.toHexString(type) + ": " + e);
                            e.printStackTrace();
                        }
                    }
                }
            } catch (IOException e) {
                // closed by the client
            } finally {
                synchronized (lock) {
                    Player p = current;
                    if (p != null && p.online == this) {
                        try {
                            commerce.left(p);
                            leaveWorld(p);
                            leaveTeam(p);
                        } catch (IOException e) {
                        }
                        p.online = null;
                    }
                }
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

        /** A server push (seq 0); a client that went away is left to its reader thread. */
        void push(int type, Writer w) {
            try {
                send(type, 0, w);
            } catch (IOException e) {
            }
        }

        private void handle(int type, int seq, DataInputStream in) throws IOException {
            Writer w = new Writer();
            Player p = current;
            if (p != null && commerce.handle(p, type, in)) return;
            if (p != null && skills.handle(p, type, in)) return;
            switch (type) {
            case HEARTBEAT_CHECK_REQ: {
                long time = in.readLong();
                short mapId = in.readShort();
                w.l(time).s(mapId);
                send(HEARTBEAT_CHECK_RES, seq, w);
                break;
            }
            case VERSION_CHECK_REQ: { // client id, game code, version, model, platform, resource id, channel
                in.readUTF();
                String game = in.readUTF(), version = in.readUTF();
                boolean current = game.equals("RPG") && version.equals("2.12"); // else: status 1, the update address
                w.b(current ? 0 : 1).str(current ? "" : "http://127.0.0.1:" + httpPort() + "/")
                        .strs(new String[] { "Stand-in server" }).str("").str("").str("").str("");
                send(VERSION_CHECK_RES, seq, w);
                break;
            }
            case PASSPORT_REGISTER_REQ: {
                String user = in.readUTF(), pw = in.readUTF();
                String error = "";
                synchronized (accounts) {
                    if (accounts.containsKey(user)) {
                        error = "Esta conta já existe.";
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
                    w.b(1).str("Conta desconhecida.").str("").str("");
                } else if (!a.password.equals(pw)) {
                    w.b(2).str("Senha incorreta.").str("").str("");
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
            case 0x306: // USER_GET_PASSWORD_PROTECT_INFO: client id, account, password
            case 0x307: { // USER_SET_PASSWORD_PROTECT_INFO: the same, then question, answer, e-mail
                in.readUTF();
                Account a = find(in.readUTF());
                boolean ok = a != null && a.password.equals(in.readUTF());
                String error = ok ? "" : "Conta ou senha incorreta.";
                if (type == 0x307) {
                    int q = in.readInt();
                    String answer = in.readUTF(), email = in.readUTF();
                    if (ok && a.answer.length() > 0) error = "A proteção desta conta já foi definida.";
                    else if (ok) { a.question = q; a.answer = answer; a.email = email; }
                    send(0x80000307, seq, w.str(error));
                } else {
                    send(0x80000306, seq, ok ? w.str("").i(a.question).str(a.answer).str(a.email) : w.str(error).i(0).str("").str(""));
                }
                break;
            }
            case 0x308: { // USER_GETBACK_PASSWORD: client id, account, question, answer, e-mail, new password
                in.readUTF();
                Account a = find(in.readUTF());
                int q = in.readInt();
                String answer = in.readUTF(), email = in.readUTF(), newPw = in.readUTF();
                if (a != null && a.answer.length() > 0 && a.question == q && a.answer.equals(answer) && a.email.equals(email)) {
                    a.password = newPw;
                    w.str("").str(newPw);
                } else {
                    w.str("Os dados de segurança não conferem.").str("");
                }
                send(0x80000308, seq, w);
                break;
            }
            case USER_UPDATE_PASSWORD_REQ: {
                in.readUTF();
                Account a = find(in.readUTF());
                String oldPw = in.readUTF(), newPw = in.readUTF();
                if (a != null && a.password.equals(oldPw)) {
                    a.password = newPw;
                    w.b(0).str("");
                } else {
                    w.b(1).str("Senha incorreta.");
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
                    for (Player o : list) writePlayer(w, o);
                }
                send(QUERY_PLAYER_RES, seq, w);
                break;
            }
            case CREATE_PLAYER_REQ: {
                String name = in.readUTF();
                byte gender = in.readByte(), job = in.readByte(), style = in.readByte();
                if (account == null) {
                    w.b(1).str("Faça o login primeiro.");
                } else if (name.trim().length() == 0 || findPlayer(name) != null) {
                    w.b(2).str("Este nome já está em uso.");
                } else {
                    Player n = new Player();
                    synchronized (accounts) {
                        n.uid = nextUid++;
                    }
                    n.name = name;
                    n.gender = gender;
                    n.job = job;
                    n.style = style;
                    MapDef start = maps.get(START_MAP);
                    n.mapName = start.name;
                    n.x = start.spawnX;
                    n.y = start.spawnY;
                    n.hp = n.maxHp();
                    n.mp = n.maxMp();
                    n.bag[0] = newItem(itemDef(1), 3); // a starter's potions and sword
                    n.bag[1] = newItem(itemDef(2), 1);
                    Mail welcome = new Mail(); // the system's welcome letter: a potion and gold to take
                    welcome.id = nextUid++;
                    welcome.from = "Sistema";
                    welcome.title = "Bem-vindo";
                    welcome.body = "Boa viagem, " + name + "!";
                    welcome.kind = 2;
                    welcome.gold = 50;
                    welcome.items.add(newItem(itemDef(1), 2));
                    welcome.sentAt = System.currentTimeMillis();
                    welcome.expires = welcome.sentAt + 30L * 86400000L;
                    n.mails.add(welcome);
                    synchronized (account.players) {
                        account.players.add(n);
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
                Player o = a == null ? null : findPlayer(roleName);
                if (a != null && a.password.equals(pw) && o != null && a.players.contains(o) && o.online == null) {
                    synchronized (a.players) {
                        a.players.remove(o);
                    }
                    w.b(0).str("");
                } else {
                    w.b(1).str("Este personagem não pode ser excluído.");
                }
                send(REMOVE_PLAYER_RES, seq, w);
                break;
            }
            case PLAYER_RECONN_REQ: { // a new connection after a silent one: account, login token, character id, client
                Account a = find(in.readUTF());
                String token = in.readUTF();
                int id = in.readInt();
                in.readUTF();
                Player o = null;
                if (a != null && a.token.equals(token)) {
                    for (Player c : a.players) if ((int) c.uid == id) o = c;
                    if (o == null) o = a.last;
                }
                if (o == null) {
                    w.b(1).str("Não foi possível reconectar.");
                } else {
                    Session old = o.online;
                    account = a;
                    current = o;
                    o.online = this; // before the old one closes: its end then leaves the character alone
                    if (old != null && old != this) closeQuietly(old.socket);
                    w.b(0).str("");
                }
                send(PLAYER_RECONN_RES, seq, w);
                break;
            }
            case PLAYER_ENTER_REQ: {
                Player o = findPlayer(in.readUTF());
                if (account == null || o == null || !account.players.contains(o)) {
                    w.b(1).str("Personagem não encontrado.").i(0).i(0).i(0).i(0);
                } else {
                    if (current != null && current != o) {
                        leaveWorld(current);
                        current.online = null;
                    }
                    current = o;
                    o.online = this;
                    account.last = o;
                    w.b(0).str("").i(0).i(200).i(200).i(0);
                }
                send(PLAYER_ENTER_RES, seq, w);
                break;
            }
            case GET_GAMEDATA_REQ: {
                String key = in.readUTF();
                MapDef m = maps.get(key);
                if (m == null && key.equals("WorldMap")) m = Travel.world(maps); // the world map: one area per map
                if (m == null) {
                    w.str(key).b(1).str("Mapa desconhecido: " + key).i(0).i(0);
                    send(GET_GAMEDATA_RES, seq, w);
                } else {
                    byte[] blob = mapData(m);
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
                if (p == null) {
                    w.b(1).str("Faça o login primeiro.").i(0).i(0).s(0).s(0);
                } else if (maps.containsKey(mapName) && !mapName.equals(p.mapName)) {
                    w.b(1).str("Você não está em " + mapName + ".").i(0).i(0).s(0).s(0);
                } else {
                    // a name that is no map leaves the character where the server keeps it
                    leaveWorld(p);
                    w.b(0).str("").i(p.x).i(p.y).s(0).s(0);
                }
                send(ENTER_GAME_RES, seq, w);
                break;
            }
            case ENTER_DONE_REQ:
                if (p != null) enterWorld(p);
                break;
            case LEAVE_GAME_REQ: // back to the character list or the login screen: offline, as on a close
                if (p != null && p.online == this) {
                    commerce.left(p);
                    leaveWorld(p);
                    leaveTeam(p);
                    p.online = null;
                }
                break;
            case ROUTE_REQ: {
                in.readByte();
                in.readLong();
                int speed = in.readInt();
                short[] pts = new short[in.readInt()];
                for (int i = 0; i < pts.length; i++) pts[i] = in.readShort();
                if (p == null || !p.inWorld || p.dead || pts.length < 2) break;
                Object[] route = { 0, p.uid, speed, pts };
                toMap(maps.get(p.mapName), p, AROUND_CHANGE_REQ,
                        around(NO_P, NO_N, NO_P, NO_N, Collections.singletonList(route), NO_B));
                moved(p, pts[pts.length - 2], pts[pts.length - 1]);
                break;
            }
            case MOVE_REQ: {
                in.readLong();
                in.readShort();
                in.readLong();
                short x = in.readShort(), y = in.readShort();
                if (p == null || !p.inWorld || p.dead) break;
                toMap(maps.get(p.mapName), p, SET_POSITION_REQ, position(0, p.uid, x, y));
                moved(p, x, y);
                break;
            }
            case ACTOR_APPEAR_REQ: {
                in.readByte();
                in.readByte();
                long uid = in.readLong();
                short x = in.readShort(), y = in.readShort();
                if (p != null && p.inWorld && !p.dead && uid == p.uid) moved(p, x, y);
                break;
            }
            case TARGET_SKILL_REQ: {
                in.readShort();
                in.readShort();
                byte kind = in.readByte();
                long uid = in.readLong();
                SkillDef s = skill(in.readShort());
                if (p == null || !p.inWorld) break;
                long now = System.currentTimeMillis();
                String error = useSkill(p, s, now);
                MapDef m = maps.get(p.mapName);
                Npc n = null;
                Player foe = null;
                if (error == null) {
                    // the client sends the target's own kind byte (Character.getKind: a monster's is 0): found by uid
                    for (Npc o : m.npcs) if (o.uid == uid && o.monster && !o.dead) n = o;
                    if (n == null && p.duelWith == uid) {
                        foe = onlineByUid(uid);
                        if (foe != null && (!foe.inWorld || !foe.mapName.equals(p.mapName))) foe = null;
                    }
                    if (n == null && foe == null) error = "Alvo inválido.";
                    else if (dist(p.x, p.y, n != null ? n.x : foe.x, n != null ? n.y : foe.y) > s.range + 16)
                        error = "Alvo fora de alcance.";
                }
                if (error != null) {
                    p.push(HINT_REQ, hint(1, error));
                    break;
                }
                spend(p, s, now);
                toMap(m, p, TARGET_SKILL_BROADCAST_REQ, new Writer().b(0).l(p.uid).b(kind).l(uid).i(s.id).b(1));
                if (n != null) hitNpc(p, s, n, now);
                else hurt(foe, Math.max(1, p.attack() + s.power - foe.defense()), p);
                break;
            }
            case POINT_SKILL_REQ: {
                short x = in.readShort(), y = in.readShort();
                SkillDef s = skill(in.readShort());
                if (p == null || !p.inWorld) break;
                long now = System.currentTimeMillis();
                String error = useSkill(p, s, now);
                if (error == null && s.radius == 0) error = "Esta habilidade precisa de um alvo.";
                if (error == null && dist(p.x, p.y, x, y) > s.range + 16) error = "Fora de alcance.";
                if (error != null) {
                    p.push(HINT_REQ, hint(1, error));
                    break;
                }
                spend(p, s, now);
                MapDef m = maps.get(p.mapName);
                toMap(m, p, NONTARGET_SKILL_BROADCAST_REQ, new Writer().b(0).l(p.uid).s(x).s(y).i(s.id).b(1));
                for (Npc n : new ArrayList<Npc>(m.npcs))
                    if (n.monster && !n.dead && dist(n.x, n.y, x, y) <= s.radius) hitNpc(p, s, n, now);
                break;
            }
            case PLAYER_REVIVE_REQ: {
                byte choice = in.readByte();
                if (p == null) break;
                if (!p.dead) {
                    send(PLAYER_REVIVED_RES, seq, w.b(1).str("Você não está morto.").i(p.hp).i(p.mp));
                    break;
                }
                MapDef m = maps.get(p.mapName);
                p.dead = false;
                if (choice == 1) { // where it fell, with a third of hp and mp
                    p.hp = Math.max(1, p.maxHp() / 3);
                    p.mp = p.maxMp() / 3;
                } else { // at the map's spawn point, whole
                    p.hp = p.maxHp();
                    p.mp = p.maxMp();
                    p.x = m.spawnX;
                    p.y = m.spawnY;
                }
                p.stamina = choice == 1 ? p.maxStamina() / 3 : p.maxStamina();
                send(PLAYER_REVIVED_RES, seq, w.b(0).str("").i(p.hp).i(p.mp));
                p.push(NOTIFY_SELFCHANGE_REQ, self(6, p.stamina)); // the reply carries hp and mp
                toMap(m, null, SET_POSITION_REQ, position(0, p.uid, p.x, p.y));
                toMap(m, p, AROUND_CHANGE_REQ, hpChange(p.uid, 0, p.hp, p.maxHp()));
                break;
            }
            case QUERY_WINDOW_REQ: {
                long id = in.readLong();
                if (p == null || !p.inWorld) break;
                Npc n = null;
                for (Npc o : maps.get(p.mapName).npcs) if (o.uid == id) n = o;
                if (n == null) n = Billing.shop(id, p); // the right menu's shop and guide
                if (n == null) n = Travel.guide(id, p);
                if (n == null) n = MenuNpcs.of(id, p, maps.values()); // the menus' other virtual NPCs
                if (n == null) break;
                if (n.monster) {
                    if (n.corpse && n.looter == p.uid) send(QUERY_FLOPAVAILABLE_RES, seq, lootList(w, n));
                } else if (dist(p.x, p.y, n.x, n.y) > 96) {
                    p.push(HINT_REQ, hint(1, "Você está longe demais."));
                } else {
                    p.talkingTo = n;
                    quests.talked(p);
                    // NpcInfo: npc id, dialog id, title, text, width, height, closes on select, shows quests, portrait
                    w.l(n.uid).i(1).str(n.name).str(n.greeting).i(0).i(0).bool(false).bool(true).bytes(new byte[0]);
                    w.i(n.options.length); // Option: type, flag (offered), action, colour, icon, text
                    for (Opt o : n.options) w.i(o.type).i(1).i(o.action).i(0xFFFFFF).i(0).str(o.text);
                    send(QUERY_WINDOW_RES, seq, w);
                }
                break;
            }
            case NPC_OPTION_REQ: {
                long id = in.readLong();
                in.readInt();
                int index = in.readInt();
                Npc n = p == null ? null : p.talkingTo;
                if (n == null || n.uid != id || index < 0 || index >= n.options.length) break;
                String code = n.options[index].code;
                if (commerce.option(p, code)) break;
                if (code.equals("buyback")) {
                    send(QUERY_PLAYER_BUYBACK_RES, seq, buybackList(p));
                } else if (code.equals("storage")) {
                    send(WAREHOUSE_GET_RES, seq, stock(p));
                } else if (code.startsWith("go:")) { // the teleport's maps (MenuNpcs)
                    MapDef to = maps.get(code.substring(3));
                    travel(p, to, to.spawnX, to.spawnY);
                } else {
                    int reply = forge.option(p, code, w); // fusing and reset (Forge)
                    if (reply == 0) reply = Billing.option(code, w); // the game shop's recharge pages
                    if (reply != 0) send(reply, seq, w);
                }
                break;
            }
            case PICKUP_LIST_REQ:
            case PICKUP_SOME_REQ:
            case PICKUP_ONE_REQ:
            case PICKUP_ITEM_REQ: {
                long station = in.readLong();
                long[] ids;
                if (type == PICKUP_SOME_REQ) {
                    ids = new long[in.readInt()];
                    for (int i = 0; i < ids.length; i++) ids[i] = in.readLong();
                } else {
                    ids = type == PICKUP_LIST_REQ ? new long[0] : new long[] { in.readLong() };
                }
                Player taker = p;
                if (type == PICKUP_ITEM_REQ) { // given to a team mate
                    taker = onlineByUid(in.readLong());
                    if (taker == null || p == null || taker.team == null || taker.team != p.team) taker = p;
                }
                Npc n = null;
                if (p != null && p.inWorld)
                    for (Npc o : maps.get(p.mapName).npcs) if (o.uid == station && o.corpse && o.looter == p.uid) n = o;
                if (n == null) break;
                if (type == PICKUP_LIST_REQ && n.lootGold > 0) {
                    gold(taker, n.lootGold);
                    taker.push(NOTIFY_EVENT_REQ, new Writer().b(0).l(taker.uid).b(18).i(n.lootGold));
                    n.lootGold = 0;
                }
                boolean full = false;
                for (long itemId : ids) {
                    for (Item it : new ArrayList<Item>(n.loot)) {
                        if (it.uid != itemId) continue;
                        if (give(taker, it)) n.loot.remove(it);
                        else { taker.push(HINT_REQ, hint(1, "Mochila cheia.")); full = true; }
                    }
                }
                if (full) p.push(QUERY_FLOPAVAILABLE_RES, lootList(new Writer(), n)); // the refused rows stay in the window
                lootTaken(p, n);
                break;
            }
            case QUERY_KNAPSACK_REQ:
                if (p != null) send(QUERY_KNAPSACK_RES, seq, knapsack(p));
                break;
            case QUERY_EQUIPMENT_TABLE_REQ: {
                if (p == null) break;
                w.b(0).i(p.equip.length);
                for (Item it : p.equip) w.l(it == null ? 0 : it.uid);
                w.i(0);
                send(QUERY_EQUIPMENT_TABLE_RES, seq, w);
                break;
            }
            case QUERY_ARTICLE_REQ: {
                long[] ids = new long[in.readInt()];
                for (int i = 0; i < ids.length; i++) ids[i] = in.readLong();
                List<Item> found = new ArrayList<Item>(), gear = new ArrayList<Item>(), usable = new ArrayList<Item>(); // equipment: UnlockCondition; potions: Unit
                for (long id : ids) if (items.containsKey(id)) (items.get(id).def.kind == EQUIPMENT ? gear : items.get(id).def.kind == POTION ? usable : found).add(items.get(id));
                w.i(found.size());
                for (Item it : found) writeEntity(w, it, p == null ? -1 : slotOf(p, it.uid));
                w.i(usable.size()); // then per item: required level, cool-down key
                for (Item it : usable) {
                    writeEntity(w, it, p == null ? -1 : slotOf(p, it.uid));
                    w.i(it.def.level).str("");
                }
                w.i(gear.size()); // then per item: item key 3 (any job), required 0, level, type 1, its strengthening level, mode 1, repair cost
                for (Item it : gear) {
                    writeEntity(w, it, p == null ? -1 : slotOf(p, it.uid));
                    w.b(3).b(0).i(it.def.level).b(1).b(it.plus).b(1).i(Commerce.repairCost(it));
                }
                send(QUERY_ARTICLE_RES, seq, w);
                break;
            }
            case QUERY_ARTICLE_INFO_REQ: {
                long id = in.readLong();
                Item it = items.get(id);
                if (it == null) break;
                ItemDef d = it.def;
                String text = d.name + "\nNível " + d.level + "\nPreço " + d.price + " ouro"
                        + (d.heal > 0 ? "\nRecupera " + d.heal + " HP" : "")
                        + (d.attack > 0 ? "\nAtaque +" + d.attack : "") + (d.defense > 0 ? "\nDefesa +" + d.defense : "")
                        + (d.kind == EQUIPMENT ? "\nDurabilidade " + it.durability + "/100"
                                + (Commerce.repairCost(it) > 0 ? "\nReparo " + Commerce.repairCost(it) + " ouro" : "") : "");
                send(QUERY_ARTICLE_INFO_RES, seq, w.l(id).str(text));
                break;
            }
            case ITEM_CHANGE_REQ: {
                in.readByte();
                short slot = in.readShort();
                if (p != null) useItem(p, slot);
                break;
            }
            case ITEM_ACTION_REQ: {
                int slot = in.readInt();
                byte action = in.readByte();
                long id = in.readLong();
                if (p != null && action == 1) forge.reset(p, id); // ItemScreen's confirmation
                if (p != null && action == 0) { // KnapsackWindow's discard: the item leaves the bag
                    int at = slot >= 0 && slot < BAG_SIZE && p.bag[slot] != null && p.bag[slot].uid == id ? slot : slotOf(p, id);
                    if (at >= 0) setSlot(p, at, null);
                }
                break;
            }
            case QUERY_SHOP_REQ: {
                in.readByte();
                Npc n = p == null ? null : p.talkingTo;
                if (n != null && n.shop.length > 0) send(SHOP_GET_RES, seq, shopList(p, n));
                break;
            }
            case SHOP_BUY_REQ: {
                String shop = in.readUTF();
                int index = in.readInt(), count = in.readInt();
                Npc n = p == null ? null : p.talkingTo;
                if (n == null || count < 1 || count > 99) break;
                if (shop.equals("Recompra")) {
                    if (index < 0 || index >= p.buyback.size()) break;
                    Item it = p.buyback.get(index);
                    if (p.gold < sellPrice(it)) {
                        p.push(HINT_REQ, hint(0, "Ouro insuficiente."));
                    } else if (give(p, it)) {
                        p.buyback.remove(index);
                        gold(p, -sellPrice(it));
                        send(QUERY_PLAYER_BUYBACK_RES, seq, buybackList(p));
                    } else {
                        p.push(HINT_REQ, hint(0, "Mochila cheia."));
                    }
                    break;
                }
                if (index < 0 || index >= n.shop.length) break;
                ItemDef d = itemDef(n.shop[index]);
                int cost = d.price * count;
                if (p.gold < cost) {
                    p.push(HINT_REQ, hint(0, "Ouro insuficiente: " + d.name + " custa " + cost + "."));
                } else if (give(p, newItem(d, d.kind == EQUIPMENT ? 1 : count))) {
                    gold(p, -cost);
                    p.push(HINT_REQ, hint(1, "Você comprou " + d.name + "."));
                } else {
                    p.push(HINT_REQ, hint(0, "Mochila cheia."));
                }
                break;
            }
            case SHOP_SELL_REQ: {
                in.readUTF();
                int slot = in.readInt();
                if (p == null || p.talkingTo == null || slot < 0 || slot >= BAG_SIZE || p.bag[slot] == null) break;
                Item it = p.bag[slot];
                setSlot(p, slot, null);
                gold(p, sellPrice(it));
                p.buyback.add(0, it);
                while (p.buyback.size() > 10) p.buyback.remove(10);
                p.push(HINT_REQ, hint(1, "Você vendeu " + it.def.name + " por " + sellPrice(it) + " ouro."));
                break;
            }
            case WAREHOUSE_PUT_ARTICLE_REQ:
            case WAREHOUSE_GETOUT_ARTICLE_REQ: {
                long id = in.readLong();
                int count = in.readInt();
                if (p == null || p.talkingTo == null) break;
                boolean put = type == WAREHOUSE_PUT_ARTICLE_REQ;
                String error = move(p, put ? p.bag : p.storage, put ? p.storage : p.bag, id, count);
                if (error == null) {
                    p.push(WAREHOUSE_CHANGE_REQ, stock(p));
                    p.push(QUERY_KNAPSACK_RES, knapsack(p));
                }
                send(put ? WAREHOUSE_PUT_ARTICLE_RES : WAREHOUSE_GETOUT_ARTICLE_RES, seq, w.str(error == null ? "" : error));
                break;
            }
            case CHAT_MESSAGE_SEND_REQ:
                if (p != null) chat(p, in);
                break;
            case CHAT_CHANNEL_STATUS_REQ:
            case CHAT_CHANNEL_SET_REQ: {
                int mode = in.readByte();
                boolean on = in.readByte() != 0;
                if (p == null) break;
                if (mode >= 0 && mode < p.channels.length) p.channels[mode] = (byte) (on ? 1 : 0);
                send(type == CHAT_CHANNEL_SET_REQ ? CHAT_CHANNEL_SET_RES : CHAT_CHANNEL_STATUS_RES, seq,
                        w.bytes(p.channels.clone()));
                break;
            }
            case MAIL_LIST_REQ: {
                int page = Math.max(0, in.readInt()), size = Math.max(1, in.readInt());
                if (p == null) break;
                int from = Math.min(page * size, p.mails.size()), to = Math.min(from + size, p.mails.size());
                List<Mail> list = p.mails.subList(from, to);
                w.i(list.size());
                for (Mail m : list) w.l(m.id);
                w.i(list.size());
                for (Mail m : list) w.b(m.kind);
                w.i(list.size());
                for (Mail m : list) w.b(m.status);
                w.i(list.size());
                for (Mail m : list) w.str(m.title);
                w.i(list.size());
                for (Mail m : list) w.str(m.from);
                w.i(list.size());
                for (Mail m : list) w.l(m.expires);
                w.i((p.mails.size() + size - 1) / size).i(page).i(list.size());
                for (Mail m : list) w.i(m.items.isEmpty() && m.gold == 0 ? 0 : 1);
                send(MAIL_LIST_RES, seq, w);
                break;
            }
            case MAIL_GET_REQ: {
                Mail m = mail(p, in.readLong());
                if (m == null) break;
                m.status = 1;
                w.b(0).str(m.from).str(m.title).l(m.id).str(m.body).i(m.items.size());
                for (Item it : m.items) w.l(it.uid);
                w.i(m.items.size());
                for (Item it : m.items) w.i(it.count);
                w.i(0).i(m.gold).l(m.sentAt).l(m.expires).i(m.status);
                send(MAIL_GET_RES, seq, w);
                break;
            }
            case MAIL_DELETE_REQ: {
                Mail m = mail(p, in.readLong());
                if (m == null) break;
                p.mails.remove(m); // its attachments go with it (the client warned: Strings.fB)
                w.str("");
                send(MAIL_DELETE_RES, seq, w);
                break;
            }
            case MAIL_GETOUT_ARTICLE_REQ: {
                Mail m = mail(p, in.readLong());
                if (m == null) break;
                for (Item it : new ArrayList<Item>(m.items)) if (give(p, it)) m.items.remove(it);
                if (m.gold > 0) {
                    gold(p, m.gold);
                    m.gold = 0;
                }
                send(MAIL_GETOUT_ARTICLE_RES, seq, w.str(m.items.isEmpty() ? "" : "Mochila cheia."));
                break;
            }
            case MAIL_SEND_REQ: {
                String receiver = in.readUTF(), title = in.readUTF(), body = in.readUTF();
                if (p == null) break;
                Player r = findPlayer(receiver);
                String text;
                if (title.trim().length() == 0) {
                    text = "O título não pode ficar vazio.";
                } else if (receiver.equals("GM") || receiver.equals("GM01")) { // the right menu's "GM" writes to GM01
                    gmMessages.add(p.name + ": " + title + "\n" + body);
                    text = "Mensagem enviada ao GM.";
                } else if (r == null) {
                    text = "O personagem " + receiver + " não existe.";
                } else {
                    Mail m = new Mail();
                    m.id = nextUid++;
                    m.from = p.name;
                    m.title = title;
                    m.body = body;
                    m.kind = 1;
                    m.sentAt = System.currentTimeMillis();
                    m.expires = m.sentAt + 30L * 86400000L;
                    r.mails.add(0, m);
                    r.push(HINT_REQ, hint(1, "Novo correio de " + p.name + "."));
                    text = "Correio enviado a " + receiver + ".";
                }
                p.push(HINT_REQ, hint(0, text));
                break;
            }
            case TEAM_INVITE_REQ: {
                Player t = onlineByUid(in.readLong());
                if (p == null) break;
                if (t == null || !t.inWorld) p.push(HINT_REQ, hint(1, "O jogador não está online."));
                else if (t == p) break;
                else if (t.team != null) p.push(HINT_REQ, hint(1, t.name + " já está em uma equipe."));
                else if (p.team != null && p.team.leader != p.uid) p.push(HINT_REQ, hint(1, "Só o líder pode convidar."));
                else {
                    t.teamInvite = p.uid;
                    t.push(TEAM_INVITE_NOTIFY_REQ, new Writer().l(p.uid).str(p.name));
                    p.push(HINT_REQ, hint(1, "Convite enviado a " + t.name + "."));
                }
                break;
            }
            case DUNGEON_REQ: {
                byte answer = in.readByte();
                long inviter = in.readLong();
                if (p == null || p.teamInvite != inviter) break;
                p.teamInvite = 0;
                Player leader = onlineByUid(inviter);
                if (leader == null) p.push(HINT_REQ, hint(1, "Quem convidou não está mais online."));
                else if (answer != 0) leader.push(HINT_REQ, hint(1, p.name + " recusou o convite."));
                else if (p.team == null) joinTeam(leader, p);
                break;
            }
            case TEAM_QUERY_REQ: {
                in.readInt();
                if (p == null || p.team == null) break;
                w.i(p.team.id).l(p.team.leader).i(p.team.members.size());
                for (Player o : p.team.members) w.l(o.uid);
                send(TEAM_QUERY_RES, seq, w.b(p.team.rule).b(p.team.quality));
                break;
            }
            case TEAM_LEAVE_REQ: // the captain's "dissolve" (TeamWindow); anyone else just leaves
                if (p != null && p.team != null && p.team.leader == p.uid)
                    for (Player o : new ArrayList<Player>(p.team.members)) if (o != p) leaveTeam(o);
                if (p != null) leaveTeam(p);
                break;
            case TEAM_APPLY_REQ: case TEAM_ANSWER_REQ: case TEAM_CHANGE_CAPTAIN_SEND_REQ: case TEAM_SET_ASSIGN_RULE_SEND_REQ:
                teamRequest(p, type, in);
                break;
            case TEAM_KICK_REQ: {
                long uid = in.readLong();
                if (p != null && p.team != null && uid == p.uid) leaveTeam(p); // leaving sends the own id
                if (p == null || p.team == null || p.team.leader != p.uid) break;
                for (Player o : new ArrayList<Player>(p.team.members)) if (o.uid == uid && o != p) leaveTeam(o);
                break;
            }
            case QIECUO_INVITE_REQ:
            case PLAYER_OP_REQ: { // the player menu's "Duelar" sends (uid, name)
                Player t = onlineByUid(in.readLong());
                if (p == null) break;
                if (t == null || !t.inWorld) w.b(1).str("O jogador não está online.");
                else if (t == p || t.duelWith != 0 || p.duelWith != 0) w.b(2).str("Duelo impossível agora.");
                else {
                    t.duelInvite = p.uid;
                    t.push(QIECUO_BE_INVITED_REQ, new Writer().l(p.uid).str(p.name));
                    w.b(0).str(t.name);
                }
                send(QIECUO_INVITE_RES, seq, w);
                break;
            }
            case QIECUO_ANSWER_REQ:
            case QIECUO_REPLY_REQ: {
                byte answer = in.readByte();
                long inviter = in.readLong();
                if (p == null || p.duelInvite != inviter) break;
                p.duelInvite = 0;
                Player o = onlineByUid(inviter);
                if (o == null) break;
                o.push(QIECUO_INVITE_RESPONSE_REQ, new Writer().b(answer).str(p.name));
                if (answer == 0 && o.duelWith == 0 && p.duelWith == 0) {
                    o.duelWith = p.uid;
                    p.duelWith = o.uid;
                    o.push(QIECUO_START_REQ, new Writer().l(p.uid));
                    p.push(QIECUO_START_REQ, new Writer().l(o.uid));
                }
                break;
            }
            case FRIEND_LIST_REQ: { // op 0 add, 1 remove; list 0 friends, 1 blacklist, 2 enemies
                byte op = in.readByte(), list = in.readByte();
                long uid = in.readLong();
                String name = in.readUTF();
                if (p == null || list < 0 || list > 2) break;
                Player t = uid != 0 ? byUid(uid) : findPlayer(name);
                List<Long> l = p.relations.get(list);
                String[] lists = { "amigos", "lista negra", "inimigos" };
                String text;
                if (t == null) text = "O personagem " + name + " não existe.";
                else if (t == p) text = "Você não pode se adicionar.";
                else if (op == 0 && l.contains(t.uid)) text = t.name + " já está em " + lists[list] + ".";
                else if (op == 1 && !l.contains(t.uid)) text = t.name + " não está em " + lists[list] + ".";
                else {
                    if (op == 0) l.add(t.uid); else l.remove(Long.valueOf(t.uid));
                    text = t.name + (op == 0 ? " adicionado a " : " retirado de ") + lists[list] + ".";
                }
                p.push(HINT_REQ, hint(1, text));
                break;
            }
            case GET_TYPEPLAYER_REQ: { // a relation list: ids, names, online, levels, jobs, times
                byte list = in.readByte();
                if (p == null || list < 0 || list > 2) break;
                List<Player> l = new ArrayList<Player>();
                for (Long uid : p.relations.get(list)) if (byUid(uid) != null) l.add(byUid(uid));
                w.b(list).i(l.size());
                for (Player o : l) w.l(o.uid);
                w.i(l.size());
                for (Player o : l) w.str(o.name);
                w.i(l.size());
                for (Player o : l) w.bool(o.online != null);
                w.i(l.size());
                for (Player o : l) w.i(o.level);
                w.i(l.size());
                for (Player o : l) w.b(o.job);
                w.i(l.size());
                for (int i = 0; i < l.size(); i++) w.l(0);
                send(GET_TYPEPLAYER_RES, seq, w);
                break;
            }
            case GANG_CREATE_REQ: {
                String name = in.readUTF().trim();
                if (p == null) break;
                if (p.guild != null) w.b(1).str("Você já pertence a uma guilda.");
                else if (name.length() == 0 || guilds.containsKey(name)) w.b(2).str("Nome de guilda inválido ou em uso.");
                else {
                    Guild g = new Guild();
                    g.name = name;
                    g.leader = p.uid;
                    g.members.add(p);
                    guilds.put(name, g);
                    p.guild = g;
                    w.b(0).str("");
                }
                send(GANG_CREATE_RES, seq, w);
                break;
            }
            case GANG_INVITE_SEND_REQ:
            case PLAYER_NAME_OP_REQ: { // the player menu's guild invitation sends (name, target name)
                Player t = onlineByName(in.readUTF());
                if (p == null) break;
                if (p.guild == null) p.push(HINT_REQ, hint(1, "Você não pertence a uma guilda."));
                else if (t == null) p.push(HINT_REQ, hint(1, "O jogador não está online."));
                else if (t.guild != null) p.push(HINT_REQ, hint(1, t.name + " já pertence a uma guilda."));
                else {
                    t.guildInvite = p.guild.name;
                    t.push(GANG_INVITE_REQ, new Writer().str(p.guild.name).str(p.name));
                }
                break;
            }
            case GANG_INVITE_ANSWER_REQ: {
                boolean accept = in.readBoolean();
                Guild g = guilds.get(in.readUTF());
                if (p == null || g == null || !g.name.equals(p.guildInvite)) break;
                p.guildInvite = null;
                if (accept && p.guild == null) {
                    g.members.add(p);
                    p.guild = g;
                }
                Writer agreed = new Writer().bool(accept).str(p.name);
                for (Player o : g.members) if (o != p && (accept || o.uid == g.leader)) o.push(GANG_INVITE_AGREE_REQ, agreed);
                break;
            }
            case GANG_KICKOUT_REQ: { // the leader expels a member by name
                Player t = findPlayer(in.readUTF());
                if (p == null) break;
                Guild g = p.guild;
                if (g == null || g.leader != p.uid) w.b(1).str("Só o líder pode expulsar.");
                else if (t == null || t == p || t.guild != g) w.b(2).str("Não é membro da guilda.");
                else {
                    g.members.remove(t);
                    t.guild = null;
                    if (t.online != null) t.push(HINT_REQ, hint(1, "Você foi expulso da guilda " + g.name + "."));
                    w.b(0).str("");
                }
                send(GANG_KICKOUT_RES, seq, w);
                break;
            }
            case GANG_TITLE_SET_REQ: // a rank given (0 hands the leadership over) or the guild channel closed to a member
            case GANG_FORBID_REQ: {
                Player t = findPlayer(in.readUTF());
                if (p == null) break;
                Guild g = p.guild;
                int rank = type == GANG_TITLE_SET_REQ ? in.readInt() : in.readBoolean() ? 1 : 0;
                if (g == null || g.rank(p) > 1) w.b(1).str("Só o líder e o vice-líder podem fazer isso.");
                else if (t == null || t == p || t.guild != g || g.rank(t) <= g.rank(p)) w.b(2).str("Só membros de cargo abaixo do seu.");
                else if (type == GANG_FORBID_REQ) {
                    if (rank == 1) g.muted.add(t.uid); else g.muted.remove(t.uid);
                    w.b(0).str("");
                } else if (rank < 0 || rank > 3 || rank < g.rank(p)) w.b(3).str("Cargo inválido.");
                else {
                    if (rank == 0) { // the leadership handed over: the old leader becomes vice-leader
                        if (g.leader != p.uid) { send(GANG_TITLE_SET_RES, seq, w.b(3).str("Só o líder passa a liderança.")); break; }
                        g.ranks.put(p.uid, 1);
                        g.leader = t.uid;
                    }
                    g.ranks.put(t.uid, rank);
                    if (t.online != null) t.push(HINT_REQ, hint(1, "Seu cargo na guilda mudou."));
                    w.b(0).str("");
                }
                send(type == GANG_FORBID_REQ ? GANG_FORBID_RES : GANG_TITLE_SET_RES, seq, w);
                break;
            }
            case GANG_NOTICE_SET_REQ: { // the leader's notice, shown in the guild's details
                String text = in.readUTF();
                if (p == null) break;
                if (p.guild == null || p.guild.leader != p.uid) w.b(1).str("Só o líder edita o aviso.");
                else {
                    p.guild.notice = text;
                    w.b(0).str("");
                }
                send(GANG_NOTICE_SET_RES, seq, w);
                break;
            }
            case GANG_LEAVE_REQ: {
                if (p == null) break;
                Guild g = p.guild;
                if (g == null) w.b(1).str("Você não pertence a uma guilda.");
                else if (g.leader == p.uid && g.members.size() > 1) w.b(2).str("O líder não pode sair com membros na guilda.");
                else {
                    g.members.remove(p);
                    p.guild = null;
                    if (g.members.isEmpty()) guilds.remove(g.name);
                    w.b(0).str("");
                }
                send(GANG_LEAVE_RES, seq, w);
                break;
            }
            case GANG_LIST_MEMBER_REQ: { // names, contributions, ranks, levels, online, bonuses, counts, join times, total
                in.readLong();
                int size = Math.max(1, in.readInt()), page = Math.max(0, in.readInt());
                if (p == null) break;
                List<Player> all = p.guild == null ? new ArrayList<Player>() : p.guild.members; // no guild: an empty list
                List<Player> l = all.subList(Math.min(page * size, all.size()), Math.min(page * size + size, all.size()));
                w.i(l.size()); // MemberListForm.setMembers: names, ids, the level column, rank index, ...
                for (Player o : l) w.str(o.name);
                w.i(l.size());
                for (Player o : l) w.l(o.uid);
                w.i(l.size());
                for (Player o : l) w.i(o.level);
                w.i(l.size());
                for (Player o : l) w.i(p.guild.rank(o));
                w.i(l.size());
                for (Player o : l) w.bool(o.online != null);
                w.i(l.size());
                for (int i = 0; i < l.size(); i++) w.i(0);
                w.i(l.size());
                for (int i = 0; i < l.size(); i++) w.i(0);
                w.i(l.size());
                for (int i = 0; i < l.size(); i++) w.l(0);
                send(GANG_LIST_MEMBER_RES, seq, w.i((all.size() + size - 1) / size)); // the page count
                break;
            }
            case GANG_DETAIL_REQ: { // as MemberListForm.showInfo reads it: name, alias, rank, level, leader, notice, members, maximum
                in.readLong();
                if (p == null || p.guild == null) break;
                Guild g = p.guild;
                Player leader = byUid(g.leader);
                int rank = 1; // among the guilds by members
                for (Guild o : guilds.values()) if (o.members.size() > g.members.size()) rank++;
                send(GANG_DETAIL_RES, seq, w.str(g.name).str("").i(rank).i(1)
                        .str(leader == null ? "" : leader.name).str(g.notice).i(g.members.size()).i(50));
                break;
            }
            case Travel.MENU_CHOICE_REQ: // a ranking menu entry: the board's name first
            case GET_BILLBOARD_REQ: {
                String board = in.readUTF();
                List<Player> all = new ArrayList<Player>();
                synchronized (accounts) {
                    for (Account a : accounts.values()) all.addAll(a.players);
                }
                final boolean byGold = board.equals("Ouro");
                if (!byGold && !board.equals("Nível")) all.clear();
                Collections.sort(all, new java.util.Comparator<Player>() {
                    public int compare(Player a, Player b) {
                        return byGold ? b.gold - a.gold : b.level != a.level ? b.level - a.level : b.exp - a.exp;
                    }
                });
                int rank = all.indexOf(p) + 1; // the asker's own place, 0 when not on the board
                if (all.size() > 20) all = all.subList(0, 20);
                // BillboardWindow's columns: names, the score, a description per row, the character
                // ids (for its player menu) and levels
                w.strs(new String[] { "Posição", "Nome", board });
                w.i(all.size());
                for (Player o : all) w.str(o.name);
                w.i(all.size());
                for (Player o : all) w.l(byGold ? o.gold : o.level);
                w.i(all.size());
                for (Player o : all) w.str("Nível " + o.level + ", " + o.gold + " de ouro, " + (maps.containsKey(o.mapName) ? maps.get(o.mapName).title : ""));
                w.i(all.size());
                for (Player o : all) w.l(o.uid);
                w.i(all.size());
                for (Player o : all) w.i(o.level);
                send(GET_BILLBOARD_RES, seq, w.i(rank));
                break;
            }
            case CARD_SAVING_REQ: {
                String account = in.readUTF();
                in.readByte();
                String number = in.readUTF(), password = in.readUTF();
                Card c = cards.get(number);
                Account to = find(account);
                if (c == null || !c.password.equals(password)) {
                    w.b(1).str("Número ou senha do cartão inválidos.");
                } else if (c.used) {
                    w.b(2).str("Este cartão já foi usado.");
                } else if (p == null) {
                    w.b(3).str("Entre no jogo para recarregar.");
                } else if (to == null || to.players.isEmpty()) {
                    w.b(4).str("Conta desconhecida: " + account + ".");
                } else { // to the account typed: the character it entered last
                    c.used = true;
                    Billing.recharged(this.account, account);
                    Player q = to.last != null ? to.last : to.players.get(0);
                    q.money += Billing.ingots(c.value);
                    q.push(NOTIFY_SELFCHANGE_REQ, self(4, q.money));
                    w.b(0).str("Recarga de " + c.value + " concluída.");
                }
                send(CARD_SAVING_RES, seq, w);
                break;
            }
            default: {
                // rankings, activities, battlefields, billing; acks, logout, screen info and the rest are not served
                int reply = Travel.serve(p, type, in, w);
                if (reply == 0) reply = Billing.serve(p, this.account, type, in, w);
                if (reply == 0 && p != null) reply = forge.serve(p, type, in, w);
                if (reply == 0 && p != null) reply = quests.serve(p, type, in, w);
                if (reply == 0 && p != null) reply = mentors.serve(p, type, in, w);
                if (reply != 0) send(reply, seq, w);
                break;
            }
            }
        }

        private Mail mail(Player p, long id) {
            if (p != null) for (Mail m : p.mails) if (m.id == id) return m;
            return null;
        }

        private Account find(String user) {
            synchronized (accounts) {
                return accounts.get(user);
            }
        }
    }

    Player byUid(long uid) {
        synchronized (accounts) {
            for (Account a : accounts.values())
                for (Player p : a.players)
                    if (p.uid == uid) return p;
        }
        return null;
    }

    Player findPlayer(String name) {
        synchronized (accounts) {
            for (Account a : accounts.values())
                for (Player p : a.players)
                    if (p.name.equals(name)) return p;
        }
        return null;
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
        Writer bool(boolean v) throws IOException { d.writeByte(v ? 1 : 0); return this; }
        Writer s(int v) throws IOException { d.writeShort(v); return this; }
        Writer i(int v) throws IOException { d.writeInt(v); return this; }
        Writer l(long v) throws IOException { d.writeLong(v); return this; }
        Writer str(String v) throws IOException { d.writeUTF(v == null ? "" : v); return this; }
        Writer bytes(byte[] v) throws IOException { d.writeInt(v.length); d.write(v); return this; }
        Writer ints(int[] v) throws IOException { d.writeInt(v.length); for (int x : v) d.writeInt(x); return this; }
        Writer strs(String[] v) throws IOException { d.writeInt(v.length); for (String x : v) str(x); return this; }
    }

    /**
     * Arguments: [httpPort gatewayPort gamePort [dataDir]], default 11001 11002 11003 stubs/data.
     * A line "notice TEXT" on standard input pushes TEXT as a system notice; "card NUMBER PASSWORD
     * VALUE" registers a recharge card; "bind NAME" asks that character to bind its phone.
     */
    public static void main(String[] args) throws Exception {
        int h = args.length > 0 ? Integer.parseInt(args[0]) : 11001;
        int g = args.length > 1 ? Integer.parseInt(args[1]) : 11002;
        int s = args.length > 2 ? Integer.parseInt(args[2]) : 11003;
        File data = new File(args.length > 3 ? args[3] : "stubs/data");
        GameServerStub stub = new GameServerStub(h, g, s, data);
        stub.start();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = console.readLine()) != null) {
            String[] a = line.trim().split(" ", 2);
            if (a[0].equals("notice") && a.length > 1) stub.notice(a[1]);
            else if (a[0].equals("card") && a.length > 1 && a[1].split(" ").length == 3)
                stub.addCard(a[1].split(" ")[0], a[1].split(" ")[1], Integer.parseInt(a[1].split(" ")[2]));
            else if (a[0].equals("give") && a.length > 1 && a[1].split(" ").length == 3)
                stub.grant(a[1].split(" ")[0], Integer.parseInt(a[1].split(" ")[1]), Integer.parseInt(a[1].split(" ")[2]));
            else if (a[0].equals("bind") && a.length > 1) stub.bind(a[1]);
        }
        Thread.currentThread().join();
    }
}
