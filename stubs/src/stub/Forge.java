/* Part of the stand-in for the game's servers (see GameServerStub): not the real server. */
package stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stub.GameServerStub.Item;
import stub.GameServerStub.ItemDef;
import stub.GameServerStub.Player;
import stub.GameServerStub.Writer;

/**
 * The stand-in's item work beside the bag: strengthening (a stone per level, success by rate),
 * socket drilling (drills, then a confirmation and gold), gem inlay, compounding (an equipment and
 * materials make a better one) and each character's two magic weapons (shown, upgraded for gold,
 * raised in grade with stones, seals moved or swapped between them) and the talismans that wolf
 * skins compound into.
 * Field order of every message as in unnamed.PacketDecoder and unnamed.Requests; runs under the
 * server's lock.
 */
final class Forge {
    static final int QUERY_EQUIPMENT_UPGRADE_REQ = 0x331, QUERY_EQUIPMENT_UPGRADE_RES = 0x80000331,
            EQUIPMENT_UPGRADE_REQ = 0x332, EQUIPMENT_UPGRADE_RES = 0x80000332;
    static final int DRILL_REQ = 0x32C, EQUIPMENT_DRILL_RES = 0x8000200E; // PacketDecoder's WAREHOUSE_REQ
    static final int QUERY_EQUIPMENT_INLAY_REQ = 0x3AA, EQUIPMENT_INLAY_REQ = 0x3AB, QUERY_EQUIPMENT_INLAY_RES = 0x8000200C;
    static final int EQUIPMENT_COMPOUND_REQ = 0x3AC, EQUIPMENT_COMPOUND_PREPARE_REQ = 0x1027,
            ITEM_SELECT_REQ = 0x32E, EQUIPMENT_COMPOUND_RES = 0x8000200D;
    static final int QUERY_TARGET_REQ = 0x334, QUERY_TARGET_EQUIPMENT_REQ = 0x335, MEMBER_STATS_CONFIRM_REQ = 0x377,
            MEMBER_STATS_REQ = 0x378, QUERY_MAGIC_WEAPON_RES = 0x80002024, QUERY_MAGIC_WEAPON_RECAST_RES = 0x80002029;
    static final int MEMBER_COMPARE_REQ = 0x372, MEMBER_NAME_LIST_REQ = 0x373, MEMBER_NAME_SELECT_REQ = 0x374,
            MEMBER_PARAMS_CONFIRM_REQ = 0x375, MEMBER_PARAMS_REQ = 0x376, MEMBER_BY_NAME_REQ = 0x379,
            QUERY_MAGIC_WEAPON_UPGRADE_RES = 0x80002025, QUERY_MAGIC_TALISMAN_COMPOUND_RES = 0x80002026,
            MAGIC_TALISMAN_INSERT_RES = 0x80002027, MAGIC_WEAPON_MIX_RES = 0x80002028, QUERY_OTHER_PLAYER_REQ = 0x34C, QUERY_OTHER_PLAYER_RES = 0x8000034C;
    static final int HINT_REQ = 0x102D, NOTIFY_EQUIPMENT_CHANGE_REQ = 0x1010;
    static final int SLOT_MENU_REQ = 0x32F, SLOT_ACTION_REQ = 0x330, ARTICLE_COMPOSE_RES = 0x80002021,
            OPEN_ARTICLE_COMPOSE_RES = 0x80002022, INSERT_ARTICLE_COMPOSE_RES = 0x80002023, EQUIPMENT_RESET_RES = 0x80002003;
    /** Fusing: up to FUSE_SLOTS wolf skins make a strengthening stone, each skin a share of the chance. */
    static final int FUSE_FROM = 5, FUSE_SLOTS = 3, FUSE_GOLD = 5;
    static final int MAX_PLUS = 5, MAX_SOCKETS = 3, DRILL_GOLD = 10, STONE = 6, DRILL = 7, GEM = 8, WEAPON = 9, SPARE_WEAPON = 11,
            TALISMAN = 10, TALISMAN_FROM = FUSE_FROM, TALISMAN_NEED = 3, MAX_GRADE = 5, MAX_SEALS = 3;
    /** Compound recipes: equipment id, result id, then material id and count pairs. */
    static final int[][] RECIPES = { { 2, 3, 5, 2, STONE, 1 } };

    private final GameServerStub server;
    private final Random random = new Random();
    /** The drill asked for and waiting for its confirmation, by character uid. */
    private final Map<Long, Item> drilling = new HashMap<Long, Item>();
    /** Each character's magic weapons, the main one first. */
    private final Map<Long, List<Weapon>> weapons = new HashMap<Long, List<Weapon>>();
    private Item fusePreview, talismanPreview;

    /** A magic weapon: its item, level, grade and seals (the units the editor's compare tab shows). */
    static final class Weapon {
        final Item item;
        int level = 1, grade = 1;
        final List<String> seals;

        Weapon(Item item, String... seals) {
            this.item = item;
            this.seals = new ArrayList<String>(Arrays.asList(seals));
        }
    }

    Forge(GameServerStub server) {
        this.server = server;
    }

    /** What strengthening and gems add to an equipment's attack. */
    static int bonus(Item i) {
        int a = 2 * i.plus;
        for (long g : i.sockets) if (g >= 0) a += def(GEM).attack;
        return a;
    }

    static ItemDef def(int id) {
        for (ItemDef d : GameServerStub.ITEMS) if (d.id == id) return d;
        return null;
    }

    /** An item the character holds in the bag or wears. */
    private static Item owned(Player p, long uid) {
        for (Item i : p.bag) if (i != null && i.uid == uid) return i;
        for (Item i : p.equip) if (i != null && i.uid == uid) return i;
        return null;
    }

    static int count(Player p, int defId) {
        int n = 0;
        for (Item i : p.bag) if (i != null && i.def.id == defId) n += i.count;
        return n;
    }

    /** Takes n of a kind out of the bag, stack by stack. */
    void take(Player p, int defId, int n) throws IOException {
        for (int s = 0; s < p.bag.length && n > 0; s++) {
            Item i = p.bag[s];
            if (i == null || i.def.id != defId) continue;
            int t = Math.min(n, i.count);
            i.count -= t;
            n -= t;
            server.setSlot(p, s, i.count > 0 ? i : null);
        }
    }

    /** Test and console hook ("give NAME ITEM COUNT"): puts items into a character's bag. */
    void grant(String name, int defId, int n) throws IOException {
        Player p = server.findPlayer(name);
        if (p != null && def(defId) != null) server.give(p, server.newItem(def(defId), n));
    }

    /** The reply type for a request this class serves (w holds its body), else 0. */
    int serve(Player p, int type, DataInputStream in, Writer w) throws IOException {
        switch (type) {
        case QUERY_EQUIPMENT_UPGRADE_REQ: { // the equipment: its level, the stones needed and held
            Item it = owned(p, in.readLong());
            if (it == null || it.def.kind != GameServerStub.EQUIPMENT) {
                w.b(1).str("Só equipamentos podem ser fortalecidos.").l(-1).i(0).i(0).str("").i(0).i(0).strs(new String[0]);
            } else if (it.plus >= MAX_PLUS) {
                w.b(1).str(it.def.name + " já está no nível máximo (+" + MAX_PLUS + ").").l(it.uid).i(0).i(0).str("").i(0).i(0).strs(new String[0]);
            } else {
                w.b(0).str("").l(it.uid).i(it.plus).i(it.plus + 1).str(def(STONE).name).i(it.plus + 1)
                        .i(count(p, STONE)).strs(new String[] { def(STONE).name });
            }
            return QUERY_EQUIPMENT_UPGRADE_RES;
        }
        case EQUIPMENT_UPGRADE_REQ: { // equipment, stone, its bag position: 0 done, 1 failed, 2 refused
            Item it = owned(p, in.readLong());
            Item stone = owned(p, in.readLong());
            in.readInt();
            if (it == null || it.def.kind != GameServerStub.EQUIPMENT || it.plus >= MAX_PLUS) {
                w.b(2).str("Este item não pode ser fortalecido.").l(-1).i(0);
            } else if (stone == null || stone.def.id != STONE || count(p, STONE) < it.plus + 1) {
                w.b(2).str("Faltam pedras de fortalecimento (" + (it.plus + 1) + ").").l(it.uid).i(it.plus);
            } else {
                take(p, STONE, it.plus + 1);
                int rate = 100 - 20 * it.plus;
                if (random.nextInt(100) < rate) {
                    it.plus++;
                    w.b(0).str(it.def.name + " fortalecida para +" + it.plus + "!").l(it.uid).i(it.plus);
                } else {
                    w.b(1).str("O fortalecimento falhou (chance " + rate + "%). As pedras se perderam.").l(it.uid).i(it.plus);
                }
            }
            return EQUIPMENT_UPGRADE_RES;
        }
        case DRILL_REQ: { // equipment, op (0 choose, 1 drill, 2 clear, 3 confirmed), drills put in, bag position
            Item it = owned(p, in.readLong());
            byte op = in.readByte();
            int drills = in.readInt();
            int index = in.readInt();
            if (op == 3) {
                it = drilling.remove(p.uid);
            }
            if (it == null || it.def.kind != GameServerStub.EQUIPMENT) {
                drill(w, it, 1, op, "Só equipamentos podem ser perfurados.", index);
            } else if (op == 0 || op == 2) {
                drill(w, it, 0, 0, "", index);
            } else if (it.sockets.length >= MAX_SOCKETS) {
                drill(w, it, 1, op, "Este item já tem todos os furos.", index);
            } else if (count(p, DRILL) < it.sockets.length + 1 || op == 1 && drills < it.sockets.length + 1) {
                drill(w, it, 1, op, "Faltam brocas (" + (it.sockets.length + 1) + ").", index);
            } else if (op == 1) {
                drilling.put(p.uid, it);
                drill(w, it, 2, op, "Abrir um furo custa " + DRILL_GOLD + " de ouro. Continuar?", index);
            } else if (p.gold < DRILL_GOLD) {
                drill(w, it, 1, op, "Ouro insuficiente.", index);
            } else {
                take(p, DRILL, it.sockets.length + 1);
                server.gold(p, -DRILL_GOLD);
                long[] s = new long[it.sockets.length + 1];
                System.arraycopy(it.sockets, 0, s, 0, it.sockets.length);
                s[it.sockets.length] = -1;
                it.sockets = s;
                drill(w, it, 0, 1, "Furo aberto! " + it.def.name + " tem " + s.length + " furo(s).", index);
            }
            return EQUIPMENT_DRILL_RES;
        }
        case QUERY_EQUIPMENT_INLAY_REQ: {
            Item it = owned(p, in.readLong());
            if (it == null || it.def.kind != GameServerStub.EQUIPMENT) {
                p.push(HINT_REQ, GameServerStub.hint(1, "Só equipamentos têm furos."));
                return 0;
            }
            inlay(w, it);
            return QUERY_EQUIPMENT_INLAY_RES;
        }
        case EQUIPMENT_INLAY_REQ: { // equipment, op (0 put in, 1 take out), gem, socket
            Item it = owned(p, in.readLong());
            byte op = in.readByte();
            long gemId = in.readLong();
            int socket = in.readInt();
            String refusal = null;
            if (it == null || socket < 0 || socket >= it.sockets.length) {
                refusal = "Não há este furo.";
            } else if (op == 0) {
                Item gem = owned(p, gemId);
                if (gem == null || gem.def.id != GEM) refusal = "Só pedras preciosas podem ser engastadas.";
                else if (it.sockets[socket] >= 0) refusal = "Este furo já está ocupado.";
                else {
                    take(p, GEM, 1);
                    it.sockets[socket] = server.newItem(gem.def, 1).uid;
                }
            } else if (it.sockets[socket] != gemId || gemId < 0) {
                refusal = "Este furo está vazio.";
            } else if (!server.give(p, server.newItem(def(GEM), 1))) {
                refusal = "Mochila cheia.";
            } else {
                it.sockets[socket] = -1;
            }
            if (refusal != null) p.push(HINT_REQ, GameServerStub.hint(1, refusal));
            if (it == null) return 0;
            inlay(w, it);
            return QUERY_EQUIPMENT_INLAY_RES;
        }
        case EQUIPMENT_COMPOUND_REQ: { // the recipe for this equipment: materials needed and held
            Item it = owned(p, in.readLong());
            int[] r = recipe(it);
            if (r == null) {
                p.push(HINT_REQ, GameServerStub.hint(1, "Este item não pode ser composto."));
                return 0;
            }
            int n = (r.length - 2) / 2;
            long[] ids = new long[n];
            int[] need = new int[n], have = new int[n];
            boolean all = true;
            for (int k = 0; k < n; k++) {
                ids[k] = server.newItem(def(r[2 + 2 * k]), 1).uid; // a sample of the material, for its name and icon
                need[k] = r[3 + 2 * k];
                have[k] = count(p, r[2 + 2 * k]);
                all &= have[k] >= need[k];
            }
            ItemDef out = def(r[1]);
            w.l(it.uid).str(it.def.name + " + materiais = " + out.name + " (ataque " + out.attack + ", nível " + out.level + ")")
                    .i(n);
            for (long id : ids) w.l(id);
            w.ints(need).ints(have).i(out.level).bool(all);
            return EQUIPMENT_COMPOUND_PREPARE_REQ;
        }
        case ITEM_SELECT_REQ: { // compound now
            Item it = owned(p, in.readLong());
            int[] r = recipe(it);
            boolean all = r != null;
            for (int k = 2; all && k < r.length; k += 2) all = count(p, r[k]) >= r[k + 1];
            int slot = -1;
            for (int s = 0; it != null && s < p.bag.length; s++) if (p.bag[s] == it) slot = s;
            if (!all || slot < 0) {
                w.b(1).str(slot < 0 && all ? "Tire o item do corpo antes de compor." : "Materiais insuficientes.");
            } else {
                for (int k = 2; k < r.length; k += 2) take(p, r[k], r[k + 1]);
                Item made = server.newItem(def(r[1]), 1);
                server.setSlot(p, slot, made);
                w.b(0).str(made.def.name + " criada!");
            }
            return EQUIPMENT_COMPOUND_RES;
        }
        case QUERY_TARGET_REQ:
        case QUERY_TARGET_EQUIPMENT_REQ: {
            Weapon weapon = weapon(p, in.readLong());
            if (weapon == null) return 0;
            weapon(w, weapon, 0);
            return QUERY_MAGIC_WEAPON_RES;
        }
        case QUERY_OTHER_PLAYER_REQ: { // another character's info window: its info, then its main weapon, owned by it
            Player other = server.byUid(in.readLong());
            if (other != null) p.push(QUERY_OTHER_PLAYER_RES, GameServerStub.otherPlayer(other));
            if (other == null || !weapons.containsKey(other.uid)) return 0;
            weapon(w, weapons.get(other.uid).get(0), other.uid);
            return QUERY_MAGIC_WEAPON_RES;
        }
        case MEMBER_STATS_REQ:
        case MEMBER_STATS_CONFIRM_REQ: { // the upgrade of the magic weapon: what it gives, then done for gold
            Weapon weapon = weapon(p, in.readInt());
            if (weapon == null) return 0;
            int level = weapon.level;
            String status = "Custo: " + cost(level) + " de ouro";
            if (type == MEMBER_STATS_CONFIRM_REQ) {
                if (p.gold < cost(level)) {
                    status = "Ouro insuficiente para melhorar.";
                } else {
                    server.gold(p, -cost(level));
                    level = ++weapon.level;
                    status = "Arma mágica melhorada para o nível " + level + "!";
                    p.push(QUERY_MAGIC_WEAPON_RES, weapon(new Writer(), weapon, 0));
                }
            }
            w.str("Nível " + level + " -> " + (level + 1) + "\nAtaque " + attack(level) + " -> " + attack(level + 1)
                    + "\nDefesa " + defense(level) + " -> " + defense(level + 1)).str(status);
            return QUERY_MAGIC_WEAPON_RECAST_RES;
        }
        case MEMBER_PARAMS_CONFIRM_REQ: // the parameter tab: the grade raised with stones (2 a grade)
        case MEMBER_PARAMS_REQ: {
            Weapon weapon = weapon(p, type == MEMBER_PARAMS_REQ ? in.readInt() : (int) in.readLong());
            if (weapon == null) return 0;
            if (type == MEMBER_PARAMS_CONFIRM_REQ) {
                if (weapon.grade >= MAX_GRADE || count(p, STONE) < 2 * weapon.grade) {
                    p.push(HINT_REQ, GameServerStub.hint(1, "Faltam pedras para elevar a qualidade."));
                } else {
                    take(p, STONE, 2 * weapon.grade++);
                    p.push(HINT_REQ, GameServerStub.hint(1, "Qualidade elevada para " + weapon.grade + "!"));
                    p.push(QUERY_MAGIC_WEAPON_RES, weapon(new Writer(), weapon, 0));
                }
            }
            boolean top = weapon.grade >= MAX_GRADE;
            w.l(weapon.item.uid).str(top ? "Qualidade máxima." : "Qualidade " + weapon.grade + " -> " + (weapon.grade + 1)).i(weapon.level)
                    .strs(top ? new String[0] : new String[] { def(STONE).name })
                    .ints(top ? new int[0] : new int[] { 2 * weapon.grade }).ints(top ? new int[0] : new int[] { count(p, STONE) });
            return QUERY_MAGIC_WEAPON_UPGRADE_RES;
        }
        case MEMBER_COMPARE_REQ: { // the compare tab: mode 0 moves the other weapon's marked seal over, 1 swaps all seals
            Weapon weapon = weapon(p, in.readLong()), other = weapon(p, in.readLong());
            int mode = in.readInt(), index = in.readInt();
            String m = null;
            if (weapon == null || other == null || weapon == other) {
                m = "Escolha outra arma.";
            } else if (mode == 1) {
                List<String> seals = new ArrayList<String>(weapon.seals);
                weapon.seals.clear();
                weapon.seals.addAll(other.seals);
                other.seals.clear();
                other.seals.addAll(seals);
            } else if (index < 0 || index >= other.seals.size()) {
                m = "Marque um selo da outra arma.";
            } else if (weapon.seals.size() >= MAX_SEALS) {
                m = "Sem espaço para mais selos.";
            } else {
                weapon.seals.add(other.seals.remove(index));
            }
            boolean done = m == null;
            if (done) { // the other first: the last record a character gets is its active weapon
                p.push(QUERY_MAGIC_WEAPON_RES, weapon(new Writer(), other, 0));
                p.push(QUERY_MAGIC_WEAPON_RES, weapon(new Writer(), weapon, 0));
                m = mode == 1 ? "Selos trocados." : "Selo passado para " + weapon.item.def.name + ".";
            }
            p.push(HINT_REQ, GameServerStub.hint(1, m));
            w.b(done ? 0 : 1);
            return MAGIC_WEAPON_MIX_RES;
        }
        case MEMBER_NAME_LIST_REQ: // the talisman list: what compounds (the names) and how many it takes
            w.strs(new String[] { def(TALISMAN_FROM).name }).ints(new int[] { TALISMAN_NEED });
            return QUERY_MAGIC_TALISMAN_COMPOUND_RES;
        case MEMBER_BY_NAME_REQ: // a name chosen: the talisman it makes, the count needed and held
        case MEMBER_NAME_SELECT_REQ: { // confirmed: once, or as often as the skins allow
            String name = in.readUTF();
            if (!name.equals(def(TALISMAN_FROM).name)) return 0;
            if (type == MEMBER_NAME_SELECT_REQ) {
                int n = in.readBoolean() ? count(p, TALISMAN_FROM) / TALISMAN_NEED : Math.min(1, count(p, TALISMAN_FROM) / TALISMAN_NEED);
                if (n > 0) {
                    take(p, TALISMAN_FROM, n * TALISMAN_NEED);
                    server.give(p, server.newItem(def(TALISMAN), n));
                }
                p.push(HINT_REQ, GameServerStub.hint(1, n > 0 ? n + " x " + def(TALISMAN).name + " feito!" : "Peles insuficientes."));
            }
            if (talismanPreview == null) talismanPreview = server.newItem(def(TALISMAN), 1);
            w.l(talismanPreview.uid).i(TALISMAN_NEED).i(count(p, TALISMAN_FROM))
                    .str(TALISMAN_NEED + " x " + name + " = 1 x " + def(TALISMAN).name);
            return MAGIC_TALISMAN_INSERT_RES;
        }
        case SLOT_ACTION_REQ: { // SlotMenuScreen's first pick: what fusing it makes, slots, cost, a label per count
            in.readInt();
            Item it = owned(p, in.readLong());
            if (it == null || it.def.id != FUSE_FROM) {
                p.push(HINT_REQ, GameServerStub.hint(1, "Só " + def(FUSE_FROM).name + " pode ser fundida."));
                return 0;
            }
            if (fusePreview == null) fusePreview = server.newItem(def(STONE), 1);
            String[] labels = new String[FUSE_SLOTS];
            for (int i = 0; i < FUSE_SLOTS; i++) labels[i] = (i + 1) + " x " + it.def.name + ": chance " + 100 * (i + 1) / FUSE_SLOTS + "%";
            w.l(fusePreview.uid).i(FUSE_SLOTS).i(FUSE_GOLD).strs(labels);
            return INSERT_ARTICLE_COMPOSE_RES;
        }
        case SLOT_MENU_REQ: { // the filled slots (bag positions, item ids): takes them and the gold, gives the stone by chance
            int[] slots = new int[in.readInt()];
            for (int i = 0; i < slots.length; i++) slots[i] = in.readInt();
            int n = 0;
            for (int i = in.readInt(); i > 0; i--) {
                Item it = owned(p, in.readLong());
                if (it != null && it.def.id == FUSE_FROM) n++;
            }
            String m;
            if (n == 0 || n > FUSE_SLOTS || count(p, FUSE_FROM) < n) m = "Nada para fundir.";
            else if (p.gold < FUSE_GOLD) m = "Ouro insuficiente para fundir (" + FUSE_GOLD + ").";
            else {
                take(p, FUSE_FROM, n);
                server.gold(p, -FUSE_GOLD);
                boolean made = random.nextInt(FUSE_SLOTS) < n;
                if (made) server.give(p, server.newItem(def(STONE), 1));
                m = made ? "Você fundiu " + n + " x " + def(FUSE_FROM).name + ": " + def(STONE).name + "!" : "A fundição falhou.";
            }
            p.push(HINT_REQ, GameServerStub.hint(1, m));
            return ARTICLE_COMPOSE_RES;
        }
        default:
            return 0;
        }
    }

    /** NPC options "fuse" (opens SlotMenuScreen for every item mode) and "reset" (offers the first strengthened equipment). */
    int option(Player p, String code, Writer w) throws IOException {
        if (code.equals("fuse")) {
            w.bytes(new byte[] { 0 });
            return OPEN_ARTICLE_COMPOSE_RES;
        }
        if (!code.equals("reset")) return 0;
        for (int s = 0; s < p.bag.length; s++) {
            Item it = p.bag[s];
            if (it != null && it.def.kind == GameServerStub.EQUIPMENT && it.plus > 0) {
                w.i(s).l(it.uid).str(it.def.name).str(it.def.name + " +" + it.plus + " volta a +0; recebe " + it.plus + " x " + def(STONE).name + ".");
                return EQUIPMENT_RESET_RES;
            }
        }
        p.push(HINT_REQ, GameServerStub.hint(1, "Nenhum equipamento fortalecido na mochila."));
        return 0;
    }

    /** ItemScreen's confirmation (ITEM_ACTION_REQ mode 1): the strengthening undone, its stones back. */
    void reset(Player p, long uid) throws IOException {
        Item it = owned(p, uid);
        if (it == null || it.plus == 0) return;
        server.give(p, server.newItem(def(STONE), it.plus));
        p.push(HINT_REQ, GameServerStub.hint(1, it.def.name + " restaurada para +0."));
        it.plus = 0;
        Writer w = new Writer().i(1); // the equipment changed, as QUERY_ARTICLE_RES writes it
        GameServerStub.writeEntity(w, it, -1);
        p.push(NOTIFY_EQUIPMENT_CHANGE_REQ, w.b(3).b(0).i(it.def.level).b(1).b(it.plus).b(1).i(Commerce.repairCost(it)));
    }

    private static int[] recipe(Item it) {
        if (it != null) for (int[] r : RECIPES) if (r[0] == it.def.id) return r;
        return null;
    }

    /** EQUIPMENT_DRILL_RES: result, action, text, equipment, sockets, openable, maximum, drill name, drills needed, names, drilled, position. */
    private static void drill(Writer w, Item it, int result, int action, String text, int index) throws IOException {
        long[] s = it == null ? new long[0] : it.sockets;
        w.b(result).b(action).str(text).l(it == null ? -1 : it.uid).i(s.length);
        for (long g : s) w.l(g);
        w.i(MAX_SOCKETS - s.length).i(MAX_SOCKETS).str(def(DRILL).name).i(s.length + 1)
                .strs(new String[] { def(DRILL).name }).i(s.length).i(index);
    }

    /** QUERY_EQUIPMENT_INLAY_RES: equipment, socket count, gem per socket (-1 empty), their texts. */
    private static void inlay(Writer w, Item it) throws IOException {
        w.l(it.uid).b(it.sockets.length).i(it.sockets.length);
        for (long g : it.sockets) w.l(g);
        w.i(it.sockets.length);
        for (long g : it.sockets) w.str(g >= 0 ? def(GEM).name + ": ataque +" + def(GEM).attack : "Vazio");
    }

    // ---- the magic weapon

    /** On entering the world: the character's magic weapons (made on the first entry), the main one last. */
    void entered(Player p) throws IOException {
        if (!weapons.containsKey(p.uid)) {
            weapons.put(p.uid, new ArrayList<Weapon>(Arrays.asList(new Weapon(server.newItem(def(WEAPON), 1), "Selo do Fogo"),
                    new Weapon(server.newItem(def(SPARE_WEAPON), 1), "Selo do Gelo", "Selo do Vento"))));
        }
        List<Weapon> own = weapons.get(p.uid);
        for (int i = own.size() - 1; i >= 0; i--) p.push(QUERY_MAGIC_WEAPON_RES, weapon(new Writer(), own.get(i), 0));
    }

    /** One of the character's weapons by its id (the client sends some ids cut to an int). */
    private Weapon weapon(Player p, long id) {
        List<Weapon> own = weapons.get(p.uid);
        if (own != null) for (Weapon x : own) if (x.item.uid == id || (int) x.item.uid == id) return x;
        return null;
    }

    private static int cost(int level) { return 20 * level; }
    private static int attack(int level) { return 5 + 3 * level; }
    private static int defense(int level) { return 2 + 2 * level; }

    /** QUERY_MAGIC_WEAPON_RES: the weapon, its owner (0: the reader's own), its seals as units, a text each. */
    private static Writer weapon(Writer w, Weapon weapon, long owner) throws IOException {
        int level = weapon.level;
        w.l(weapon.item.uid).l(weapon.item.uid).l(owner).str(weapon.item.def.name).i(level).i(weapon.grade).i(10 * level + 5 * weapon.grade)
                .i(attack(level) + 2 * (weapon.grade - 1)).i(defense(level)).i(50 + 10 * level).i(100).i(0).i(100 * level)
                .ints(new int[0]).i(0).b(1).i(0);
        w.i(weapon.seals.size());
        for (int i = 0; i < weapon.seals.size(); i++) w.b(0).i(i + 1).i(0).i(i).i(0).str(weapon.seals.get(i)).i(0).b(0).i(i);
        return w.strs(weapon.seals.toArray(new String[0]));
    }
}
