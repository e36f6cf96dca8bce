/*
 * Part of the stand-in for the game's servers (see GameServerStub): not the real server.
 * Masters and apprentices: the player menu's PLAYER_MENU_REQ (op 0 accept the other
 * character as apprentice, 1 become its apprentice, 2 break the relation with it) and the
 * master/apprentice window's MENTOR_QUERY_REQ (page), answered with QUERY_MASTERS_INFO_RES and
 * QUERY_PRENTICES_INFO_RES; both sides of a change get MASTER_AND_PRENTICE_RELATIONSHIP_CHANGED_REQ.
 */
package stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.GameServerStub.Player;
import stub.GameServerStub.Writer;

final class Mentors {
    static final int PLAYER_MENU_REQ = 0x350, MENTOR_QUERY_REQ = 0x386;
    static final int QUERY_MASTERS_INFO_RES = 0x8000201D, QUERY_PRENTICES_INFO_RES = 0x8000201E;
    static final int RELATIONSHIP_CHANGED_REQ = 0x1039;
    static final int PAGE = 5;

    private final GameServerStub stub;
    /** Apprentice -> master. */
    private final Map<Player, Player> masters = new HashMap<Player, Player>();

    Mentors(GameServerStub stub) {
        this.stub = stub;
    }

    /** Returns the reply's type (its fields in w), or 0 when the request is not one of these. */
    int serve(Player p, int type, DataInputStream in, Writer w) throws IOException {
        if (type == MENTOR_QUERY_REQ) {
            int page = Math.max(0, in.readInt());
            Player m = masters.get(p);
            if (m != null) p.push(QUERY_MASTERS_INFO_RES, new Writer().l(m.uid).str(m.name).b(online(m) ? 1 : 0).str("Nível " + m.level).b(0));
            else p.push(QUERY_MASTERS_INFO_RES, new Writer().l(-1).str("").b(0).str("Sem mestre.").b(1));
            List<Player> list = apprentices(p);
            int pages = (list.size() + PAGE - 1) / PAGE;
            List<Player> shown = list.subList(Math.min(list.size(), page * PAGE), Math.min(list.size(), page * PAGE + PAGE));
            w.i(shown.size());
            for (Player a : shown) w.str(a.name);
            w.i(shown.size());
            for (Player a : shown) w.l(a.uid);
            w.i(shown.size());
            for (Player a : shown) w.b(online(a) ? 1 : 0);
            w.i(shown.size());
            for (Player a : shown) w.str("Nível " + a.level);
            w.i(shown.size());
            for (int i = 0; i < shown.size(); i++) w.bool(false);
            w.i(pages).i(page);
            return QUERY_PRENTICES_INFO_RES;
        }
        if (type != PLAYER_MENU_REQ) return 0;
        int op = in.readByte();
        long uid = in.readLong();
        if (op == 2) {
            Player t = null;
            if (masters.get(p) != null && masters.get(p).uid == uid) t = masters.remove(p);
            else for (Player a : apprentices(p)) if (a.uid == uid) t = a;
            if (t == null) return refuse(p, "Não há relação de mestre e aprendiz com este jogador.");
            masters.remove(t);
            changed(p, t, "A relação de mestre e aprendiz com " + t.name + " foi rompida.", p.name + " rompeu a relação de mestre e aprendiz.");
            return 0;
        }
        Player t = stub.onlineByUid(uid);
        if (t == null || !t.inWorld) return refuse(p, "O jogador não está online.");
        Player master = op == 0 ? p : t, apprentice = op == 0 ? t : p;
        if (master == apprentice) return refuse(p, "Impossível.");
        if (masters.get(apprentice) != null) return refuse(p, apprentice.name + " já tem um mestre.");
        if (masters.get(master) == apprentice) return refuse(p, master.name + " é aprendiz de " + apprentice.name + ".");
        masters.put(apprentice, master);
        changed(master, apprentice, apprentice.name + " é agora seu aprendiz.", master.name + " é agora seu mestre.");
        return 0;
    }

    private List<Player> apprentices(Player master) {
        List<Player> list = new ArrayList<Player>();
        for (Map.Entry<Player, Player> e : masters.entrySet()) if (e.getValue() == master) list.add(e.getKey());
        return list;
    }

    private static boolean online(Player p) {
        return p.online != null && p.inWorld;
    }

    private static int refuse(Player p, String text) throws IOException {
        p.push(GameServerStub.HINT_REQ, GameServerStub.hint(0, text));
        return 0;
    }

    private static void changed(Player a, Player b, String toA, String toB) throws IOException {
        a.push(GameServerStub.HINT_REQ, GameServerStub.hint(1, toA));
        b.push(GameServerStub.HINT_REQ, GameServerStub.hint(1, toB));
        a.push(RELATIONSHIP_CHANGED_REQ, new Writer().b(0));
        b.push(RELATIONSHIP_CHANGED_REQ, new Writer().b(0));
    }
}
