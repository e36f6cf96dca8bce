/* Part of the stand-in for the game's servers (see GameServerStub): not the real server. */
package stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.GameServerStub.Npc;
import stub.GameServerStub.Player;
import stub.GameServerStub.Writer;

/**
 * The stand-in's quests: each NPC's quest ids (FUNCTION_NPC_RES) and the quest texts
 * (TASK_QUERY_TASK_RES) on entering a map; accepting (refused under the quest's level), progress
 * by kills or by the items in the bag, handing in for the reward. A held quest goes to the client
 * as TASK_SEND_ENTITY_REQ (last line READY once it can be handed in; action 1 when handed in) and
 * the quest log as TASK_QUERY_ENTITIES_RES. Field order as in unnamed.PacketDecoder and
 * unnamed.Requests; runs under the server's lock.
 */
final class Quests {
    static final int TASK_QUERY_TASK_REQ = 0x343, TASK_QUERY_TASK_RES = 0x80000343, TASK_SEND_ENTITY_REQ = 0x101C,
            FUNCTION_NPC_RES = 0x80002000, TASK_QUERY_ENTITIES_RES = 0x80002005, TASK_SEND_ACTION_RES = 0x80002006,
            TASK_ACTION_REQ = 0x385;
    static final String READY = "Pronta para entregar."; // unnamed.Strings.TASK_END_MARK

    /** A quest given by an NPC from a level on: kill count monsters of a name, or bring count items of an id. */
    static final class Quest {
        final int id, level, item, count, exp, gold;
        final String name, npc, monster, text;

        Quest(int id, String name, int level, String npc, String monster, int item, int count, int exp, int gold, String text) {
            this.id = id; this.name = name; this.level = level; this.npc = npc; this.monster = monster; this.item = item;
            this.count = count; this.exp = exp; this.gold = gold; this.text = text;
        }

        String goal() {
            return (monster != null ? "Mate " + monster : "Traga " + Forge.def(item).name) + ": ";
        }
    }

    static final Quest[] QUESTS = {
        new Quest(1, "Caça aos Ratos", 1, "Mercador", "Rato", 0, 1, 50, 30, "Um rato rói os sacos do Mercador. Mate o rato da vila."),
        new Quest(2, "Lobos da Floresta", 5, "Mercador", "Lobo", 0, 3, 200, 100, "Os lobos da Floresta atacam as carroças. Mate três lobos."),
        new Quest(3, "Poções para a Vila", 1, "Mercador", null, 1, 2, 30, 20, "Faltam remédios na vila. Traga duas Poções de Vida."),
    };

    private final GameServerStub server;

    Quests(GameServerStub server) {
        this.server = server;
    }

    static Quest quest(int id) {
        for (Quest q : QUESTS) if (q.id == id) return q;
        return null;
    }

    /** On entering a map: the quest NPCs there, the quest texts, the quests held and the log. */
    void entered(Player p, List<Npc> npcs) throws IOException {
        List<Npc> givers = new ArrayList<Npc>();
        for (Npc n : npcs) if (!n.monster && ids(n.name).length > 0) givers.add(n);
        Writer w = new Writer().i(givers.size()); // AuctionData: id, quest ids, bytes, ints, name, text, kind, level, extra
        for (Npc n : givers) w.l(n.uid).ints(ids(n.name)).bytes(new byte[0]).ints(new int[0]).str(n.name).str("").b(0).i(0).i(0);
        p.push(FUNCTION_NPC_RES, w);
        for (Quest q : QUESTS) p.push(TASK_QUERY_TASK_RES, text(new Writer(), q));
        for (Map.Entry<Integer, Integer> e : p.quests.entrySet()) {
            Quest q = quest(e.getKey().intValue());
            p.push(TASK_SEND_ENTITY_REQ, entity(new Writer().b(e.getValue().intValue() < 0 ? 1 : 0), q, e.getValue().intValue()));
        }
        log(p);
    }

    private static int[] ids(String npc) {
        List<Integer> l = new ArrayList<Integer>();
        for (Quest q : QUESTS) if (q.npc.equals(npc)) l.add(q.id);
        int[] a = new int[l.size()];
        for (int i = 0; i < a.length; i++) a[i] = l.get(i).intValue();
        return a;
    }

    /** ChannelInfo: id, type, name, text, icon (the level), giving NPC, reward items; then no attachments. */
    private static Writer text(Writer w, Quest q) throws IOException {
        String text = q.text + "\nNível " + q.level + ". Recompensa: " + q.exp + " exp, " + q.gold + " ouro.";
        return w.i(q.id).i(0).str(q.name).str(text).i(q.level).l(0).i(0).i(0);
    }

    /** TaskEntity: quest id, name, level, lines (progress, then READY once it can be handed in). */
    private static Writer entity(Writer w, Quest q, int done) throws IOException {
        if (done < 0) return w.i(q.id).str(q.name).i(q.level).strs(new String[0]);
        String line = q.goal() + done + "/" + q.count;
        return w.i(q.id).str(q.name).i(q.level).strs(done >= q.count ? new String[] { line, READY } : new String[] { line });
    }

    /** TASK_QUERY_ENTITIES_RES: the quests in progress, their names and counts. */
    private void log(Player p) throws IOException {
        List<Quest> held = new ArrayList<Quest>();
        for (Map.Entry<Integer, Integer> e : p.quests.entrySet()) if (e.getValue().intValue() >= 0) held.add(quest(e.getKey().intValue()));
        Writer w = new Writer().i(held.size());
        for (Quest q : held) entity(w, q, p.quests.get(q.id).intValue());
        w.i(held.size());
        for (Quest q : held) w.str(q.name);
        w.i(held.size());
        for (Quest q : held) w.i(p.quests.get(q.id).intValue());
        p.push(TASK_QUERY_ENTITIES_RES, w);
    }

    private void progress(Player p, Quest q, int done) throws IOException {
        p.quests.put(q.id, done);
        p.push(TASK_SEND_ENTITY_REQ, entity(new Writer().b(0), q, done));
        log(p);
    }

    /** A monster the character killed counts for its kill quests. */
    void killed(Player p, Npc n) throws IOException {
        for (Quest q : QUESTS) {
            Integer k = p.quests.get(q.id);
            if (k != null && k.intValue() >= 0 && k.intValue() < q.count && n.name.equals(q.monster)) progress(p, q, k.intValue() + 1);
        }
    }

    /** Item quests count what the bag holds; called when the character talks to an NPC. */
    void talked(Player p) throws IOException {
        for (Quest q : QUESTS) {
            Integer k = p.quests.get(q.id);
            if (q.monster != null || k == null || k.intValue() < 0) continue;
            int held = Math.min(q.count, Forge.count(p, q.item));
            if (held != k.intValue()) progress(p, q, held);
        }
    }

    /** The reply type for a request this class serves (w holds its body), else 0. */
    int serve(Player p, int type, DataInputStream in, Writer w) throws IOException {
        switch (type) {
        case TASK_QUERY_TASK_REQ: {
            Quest q = quest(in.readInt());
            if (q == null) return 0;
            text(w, q);
            return TASK_QUERY_TASK_RES;
        }
        case TASK_ACTION_REQ: {
            int id = in.readInt();
            byte action = in.readByte();
            w.b(1).str(action == 0 ? accept(p, quest(id)) : handIn(p, quest(id)));
            return TASK_SEND_ACTION_RES;
        }
        default:
            return 0;
        }
    }

    private String accept(Player p, Quest q) throws IOException {
        if (q == null) return "Missão desconhecida.";
        Integer k = p.quests.get(q.id);
        if (k != null) return k.intValue() < 0 ? "Missão já concluída." : "Missão já aceita.";
        if (p.level < q.level) return "Nível " + q.level + " necessário para " + q.name + ".";
        progress(p, q, q.monster == null ? Math.min(q.count, Forge.count(p, q.item)) : 0); // items already held count
        return "Missão aceita: " + q.name;
    }

    private String handIn(Player p, Quest q) throws IOException {
        Integer k = q == null ? null : p.quests.get(q.id);
        if (k == null || k.intValue() < 0) return "Você não tem esta missão.";
        if (q.monster == null) talked(p);
        int done = p.quests.get(q.id).intValue();
        if (done < q.count) return "Missão incompleta: " + done + "/" + q.count;
        if (q.monster == null) server.forge.take(p, q.item, q.count);
        p.quests.put(q.id, -1);
        p.push(TASK_SEND_ENTITY_REQ, entity(new Writer().b(1), q, -1));
        log(p);
        server.gold(p, q.gold);
        server.gainExp(p, q.exp);
        return "Missão concluída: " + q.name + " (+" + q.exp + " exp, +" + q.gold + " ouro)";
    }
}
