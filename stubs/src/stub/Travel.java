/*
 * The stand-in's replies for maps and travel, rankings, the activity calendar, the battlefields
 * and the task list: the world map, the guide (virtual NPC -100) that opens the
 * ranking, battlefield, record and task windows, and the requests GameServerStub's switch leaves
 * to serve().
 */
package stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class Travel {
    static final int QUERY_RANKING_REQ = 0x37C;
    static final int GET_BILLBOARD_MENU_RES = 0x80002015;
    static final int MENU_CHOICE_REQ = 0x344;
    static final int QUERY_ACTIVITIES_INFO_REQ = 0x33B;
    static final int QUERY_ACTIVITIES_INFO_RES = 0x8000033B;
    static final int QUERY_ACTIVITIES_DETAIL_REQ = 0x383;
    static final int QUERY_ACTIVITIES_DETAIL_RES = 0x80000383;
    static final int QUERY_AVAILABLE_TASKS_REQ = 0x3A4;
    static final int QUERY_AVAILABLE_TASKS_RES = 0x80002001;
    static final int QUERY_BATTLEFIELDLIST_REQ = 0x3A5;
    static final int QUERY_BATTLEFIELD_INFO_REQ = 0x3A6;
    static final int BATTLEFIELD_ACTION_REQ = 0x3A7;
    static final int QUERY_BATTLEFIELDLIST_RES = 0x8000201F;
    static final int QUERY_BATTLEFIELD_INFO_RES = 0x80002020;
    static final int QUERY_TIME_REQ = 0x33C;
    static final int QUERY_STATUS_REQ = 0x341;
    static final int SCREEN_INFO_REQ = 0x30D, QUERY_EXTRA_REQ = 0x33D, QUERY_HELP_REQ = 0x340;
    /** Player uid -> the view it last sent (SCREEN_INFO_REQ: mode, width, height). */
    private static final Map<Long, int[]> views = new HashMap<Long, int[]>();
    /** Player uid -> the number of "Pedido" requests it sent. */
    private static final Map<Long, Integer> extras = new HashMap<Long, Integer>();

    /** The ranking boards: each is one entry of the menu, answered by GET_BILLBOARD_RES. */
    static final String[] BOARDS = { "Nível", "Ouro" };

    /** The week's events {day 0 = Monday .. 6, name, time, map id, x, y}; ids are their index + 1, texts beside. */
    static final Object[][] EVENTS = {
        { 0, "Caça aos Ratos", "20:00-21:00", 1, 132, 204 },
        { 2, "Invasão dos Lobos", "19:00-20:00", 2, 260, 200 },
        { 4, "Campo de batalha", "21:00-22:00", 1, 240, 180 },
        { 5, "Feira da Vila", "10:00-18:00", 1, 120, 120 },
        { 6, "Feira da Vila", "10:00-18:00", 1, 120, 120 },
    };
    static final String[] EVENT_TEXTS = {
        "Mate os ratos da Vila: experiência em dobro durante a hora do evento.",
        "Os lobos da Floresta atacam a Vila. Defenda-a em equipe.",
        "Dois lados, dez jogadores cada. Inscreva-se na janela do campo de batalha.",
        "Os mercadores vendem com desconto.",
        "Os mercadores vendem com desconto.",
    };

    /** Battlefields {name, level range, description}. */
    static final String[][] FIELDS = {
        { "Vale Sangrento", "Nível 1-30", "Dez contra dez; vence quem tiver mais pontos em 15 minutos." },
        { "Ruínas Antigas", "Nível 31-60", "Capture as três bandeiras." },
    };
    /** Player uid -> the battlefield index it queued for. */
    private static final Map<Long, Integer> queued = new HashMap<Long, Integer>();

    /** The game guide (the right menu's virtual NPC -100, "Guia do jogo"): rankings, battlefields, records, tasks. */
    static GameServerStub.Npc guide(long id, GameServerStub.Player p) {
        if (id != -100L) return null;
        GameServerStub.Npc n = new GameServerStub.Npc();
        n.uid = id;
        n.name = "Guia do jogo";
        n.greeting = "Posso mostrar as classificações, os campos de batalha, os seus registros e as tarefas.";
        n.x = p.x;
        n.y = p.y;
        n.options = new GameServerStub.Opt[] {
            new GameServerStub.Opt(3, 4, "Classificações", ""),
            new GameServerStub.Opt(3, 22, "Campo de batalha", ""),
            new GameServerStub.Opt(3, 23, "Registros", ""),
            new GameServerStub.Opt(3, 24, "Tarefas disponíveis", ""),
            new GameServerStub.Opt(3, 0, "Sair", ""),
        };
        return n;
    }

    /** The world map (GET_GAMEDATA "WorldMap"): a field of 3x3 tiles per map, side by side, each map's area labelled with its title. */
    static GameServerStub.MapDef world(Map<String, GameServerStub.MapDef> maps) {
        GameServerStub.MapDef w = new GameServerStub.MapDef();
        w.name = "WorldMap";
        w.title = "Mundo";
        w.cols = 4 * maps.size() + 1;
        w.rows = 5;
        w.blocked = new boolean[w.cols * w.rows];
        int i = 0;
        for (GameServerStub.MapDef m : maps.values()) {
            w.portals.add(new int[] { (1 + 4 * i) * 24, 24, 3 * 24, 3 * 24, m.spawnX, m.spawnY });
            w.portalTargets.add(m.name);
            i++;
        }
        return w;
    }

    /** Serves the request into w and returns the reply's type, or 0 when it is not one of these. */
    static int serve(GameServerStub.Player p, int type, DataInputStream in, GameServerStub.Writer w) throws IOException {
        switch (type) {
        case QUERY_TIME_REQ: // the right menu's "Hora": the server's time as a notice
            w.b(2).str("Hora do servidor: " + new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm").format(new java.util.Date()));
            return GameServerStub.HINT_REQ;
        case QUERY_STATUS_REQ: // the system menu's server status, as a notice over the menu: where the character is
            if (p == null) return 0;
            int[] v;
            synchronized (views) {
                v = views.get(p.uid);
            }
            w.b(0).str("Servidor: em funcionamento. Você está em " + p.mapName + " (" + p.x + ", " + p.y + ")."
                    + (v == null ? "" : " Visão " + v[1] + "x" + v[2] + ", modo " + v[0] + "."));
            return GameServerStub.HINT_REQ;
        case SCREEN_INFO_REQ: // the view toggle / settings: kept for the status reply, no answer
            if (p == null) return 0;
            synchronized (views) {
                views.put(p.uid, new int[] { in.readInt(), in.readInt(), in.readInt() });
            }
            return 0;
        case QUERY_HELP_REQ: // the social menu's "Testar conexão": the round trip answered at once
            if (p == null) return 0;
            w.b(2).str("Conexão com o servidor: OK (" + p.name + ", " + p.mapName + ").");
            return GameServerStub.HINT_REQ;
        case QUERY_EXTRA_REQ: { // the right menu's "Pedido": counted per character
            if (p == null) return 0;
            int n;
            synchronized (extras) {
                Integer c = extras.get(p.uid);
                extras.put(p.uid, n = c == null ? 1 : c.intValue() + 1);
            }
            w.b(2).str("Pedido nº " + n + " de " + p.name + " recebido pelo servidor.");
            return GameServerStub.HINT_REQ;
        }
        case QUERY_RANKING_REQ: // page, size: the menu of boards, one option each
            w.strs(BOARDS).strs(BOARDS).bytes(new byte[] { 1, 1 }); // mode 1: boards of characters
            return GET_BILLBOARD_MENU_RES;
        case QUERY_ACTIVITIES_INFO_REQ:
            for (int day = 0; day < 7; day++) {
                int n = 0;
                for (Object[] e : EVENTS) if (((Integer) e[0]).intValue() == day) n++;
                w.i(n);
                for (int i = 0; i < EVENTS.length; i++) {
                    Object[] e = EVENTS[i];
                    if (((Integer) e[0]).intValue() != day) continue;
                    w.l(i + 1).str((String) e[1]).str((String) e[2]).i(0xFFCC00).i((Integer) e[3])
                            .i((Integer) e[4]).i((Integer) e[5]).bool(true);
                }
            }
            return QUERY_ACTIVITIES_INFO_RES;
        case QUERY_ACTIVITIES_DETAIL_REQ: {
            long id = in.readLong();
            if (id < 1 || id > EVENTS.length) return 0;
            w.l(id).str(EVENTS[(int) id - 1][1] + ": " + EVENT_TEXTS[(int) id - 1]);
            return QUERY_ACTIVITIES_DETAIL_RES;
        }
        case QUERY_AVAILABLE_TASKS_REQ: // the quests the character can take: codes, kind, level, name, text, reward, order
            if (p == null) return 0;
            w.i(Quests.QUESTS.length);
            for (Quests.Quest q : Quests.QUESTS) {
                Integer state = p.quests.get(q.id);
                w.i(1).s(q.id).b(state == null ? 0 : state < 0 ? 2 : 1).i(q.level).str(q.name)
                        .str(q.text + " Recompensa: " + q.exp + " exp, " + q.gold + " ouro.")
                        .i(q.gold).i(q.id);
            }
            return QUERY_AVAILABLE_TASKS_RES;
        case BATTLEFIELD_ACTION_REQ: { // 0 queue, 1 leave the queue, 2 leave the battle
            byte action = in.readByte();
            int index = in.readInt();
            if (p == null || index < 0 || index >= FIELDS.length) return 0;
            synchronized (queued) {
                if (action == 0) queued.put(p.uid, index);
                else queued.remove(p.uid);
            }
            return fields(p, w);
        }
        case QUERY_BATTLEFIELDLIST_REQ:
            return p == null ? 0 : fields(p, w);
        case QUERY_BATTLEFIELD_INFO_REQ: { // the score sheet: title, shown, tag, one entry per fighter
            int index = in.readInt();
            if (p == null || index < 0 || index >= FIELDS.length) return 0;
            Integer mine;
            synchronized (queued) {
                mine = queued.get(p.uid);
            }
            boolean in_ = mine != null && mine.intValue() == index;
            w.str(FIELDS[index][0]).bool(true).str("").i(in_ ? 2 : 1);
            // side 0 is the asker's (the client's own camp, ChatSession.getLocalId), 1 the other
            if (in_) entry(w, p.level, p.name, 0, 0);
            entry(w, 10, "Guarda da Vila", 1, 3);
            return QUERY_BATTLEFIELD_INFO_RES;
        }
        default:
            return 0;
        }
    }

    /** The list with this player's state: 1 can be queued, 2 queued. */
    private static int fields(GameServerStub.Player p, GameServerStub.Writer w) throws IOException {
        Integer mine;
        synchronized (queued) {
            mine = queued.get(p.uid);
        }
        w.i(FIELDS.length);
        for (int i = 0; i < FIELDS.length; i++) {
            w.str(FIELDS[i][0]).str(FIELDS[i][1]).i(mine != null && mine.intValue() == i ? 2 : 1).str(FIELDS[i][2])
                    .str(mine != null && mine.intValue() == i ? "Na fila" : "Aberto");
        }
        return QUERY_BATTLEFIELDLIST_RES;
    }

    /** SaveData: level, label, message, time, name, side, kills, hp, mp, attack, defence, speed. */
    private static void entry(GameServerStub.Writer w, int level, String name, int side, int kills) throws IOException {
        w.i(level).str(name).str(name + ": " + kills + " abates").l(System.currentTimeMillis()).str(name).i(side).i(kills)
                .i(0).i(0).i(0).i(0).i(0);
    }
}
