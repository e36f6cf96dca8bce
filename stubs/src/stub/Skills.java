/* Part of the stand-in for the game's servers (see GameServerStub): not the real server. */
package stub;

import java.io.DataInputStream;
import java.io.IOException;

import stub.GameServerStub.Item;
import stub.GameServerStub.Player;
import stub.GameServerStub.SkillDef;
import stub.GameServerStub.Writer;

/**
 * The stand-in's skill window and quick slots: the career's two sides of skills with the levels the
 * character learned, learning (one skill point of the side a level, refused below the skill's
 * character level or without points), skill details, and the quick slots kept for the next login.
 * Also the character info's attributes, titles (from kills and level) and achievement catalogue.
 * Field order of every reply as in unnamed.PacketDecoder; all of it runs under the server's lock.
 */
final class Skills {
    static final int SKILL_INFO_REQ = 225, SKILL_LEARN_REQ = 229, QUERY_SHORTCUT_REQ = 0x31D,
            QUERY_SHORTCUT_RES = 0x8000031D, QUERY_CAREER_INFO_REQ = 0x31E, QUERY_CAREER_INFO_RES = 0x8000031E,
            QUERY_SKILLINFO_RES = 0x80000F31, SHORTCUT_SAVE_REQ = 0x387, QUERY_PLAYER_INFO_REQ = 228,
            QUERY_TITLE_REQ = 0x333, QUERY_HONOR_RES = 0x80000338, QUERY_HONOR_REQ = 0x338,
            QUERY_ALL_ACHIEVEMENT_SERIES_RES = 0x8000202C, QUERY_REPUTE_REQ = 0x320, QUERY_REPUTE_RES = 0x80000320,
            HONOR_ACTION_REQ = 0x336, QUERY_HONOR_INFO_REQ = 0x337, QUERY_HONOR_INFO_RES = 0x80000337, QUERY_HONOR_PAGE_REQ = 0x339,
            QUERY_HONOR_INFO_BY_ID_REQ = 0x33A, QUERY_ACHIEVEMENT_SERIES_RES = 0x8000202D, QUERY_ACHIEVEMENT_RES = 0x8000202E;
    /** The titles (ids 1-4) and how each is earned. */
    static final String[] TITLES = { "Recém-chegado", "Caçador", "Exterminador", "Veterano" },
            TITLE_TEXTS = { "Dado a quem chega à Vila.", "Por vencer o primeiro monstro.", "Por vencer 10 monstros.", "Por chegar ao nível 5." };
    /** The achievements of series 1 (kills) and 2 (level): id series * 10 + 1 or 2, the goal of each. */
    static final int[][] GOALS = { { 1, 10 }, { 2, 5 } };
    static final String[] SIDE_NAMES = { "Técnica", "Magia" };
    /** Skill ids of side 0 and side 1; a skill's place on its side is how the client asks to learn it. */
    static final int[][] SIDES = { { 1, 2 }, { 3, 4, 5 } };
    static final String[] NAMES = { "Golpe", "Corte duplo", "Rajada", "Tempestade", "Bola de fogo" };
    static final int MAX_LEVEL = 5;

    boolean handle(Player p, int type, DataInputStream in) throws IOException {
        switch (type) {
        case QUERY_PLAYER_INFO_REQ: // the character info window opens: its attributes
            p.push(GameServerStub.NOTIFY_SELFCHANGE_REQ, attributes(p));
            return true;
        case QUERY_CAREER_INFO_REQ:
            p.push(QUERY_CAREER_INFO_RES, career(p));
            return true;
        case QUERY_REPUTE_REQ: { // the Itens tab: the bag's items (name, durability of 100 or none, count)
            Writer w = new Writer();
            int n = 0;
            for (Item i : p.bag) if (i != null) n++;
            w.i(n);
            for (Item i : p.bag)
                if (i != null) w.str(i.def.name).i(i.durability).i(i.def.kind == GameServerStub.EQUIPMENT ? 100 : -1).str(" x" + i.count);
            p.push(QUERY_REPUTE_RES, w);
            return true;
        }
        case QUERY_HONOR_INFO_BY_ID_REQ: { // a title's Ver: how it is earned
            int id = in.readInt();
            if (id >= 1 && id <= TITLES.length) p.push(QUERY_HONOR_INFO_RES, new Writer().i(id).str(TITLE_TEXTS[id - 1]));
            return true;
        }
        case HONOR_ACTION_REQ: { // 0 wears an earned title (the client keeps no worn title: only the hint)
            byte action = in.readByte();
            int id = in.readInt();
            boolean earned = id == 1 || id == 2 && p.kills > 0 || id == 3 && p.kills >= 10 || id == 4 && p.level >= 5;
            p.push(GameServerStub.HINT_REQ, GameServerStub.hint(0, action != 0 ? "Este título não tem uso."
                    : earned ? "Título " + TITLES[id - 1] + " em uso." : "Título ainda não conquistado."));
            return true;
        }
        case QUERY_HONOR_PAGE_REQ: { // a series of the catalogue (one page): its achievements and their progress in %
            int series = in.readInt();
            in.readInt();
            in.readInt();
            if (series < 1 || series > GOALS.length) return true;
            int[] goals = GOALS[series - 1];
            p.push(QUERY_ACHIEVEMENT_SERIES_RES, new Writer().i(series).ints(new int[] { series * 10 + 1, series * 10 + 2 })
                    .strs(new String[] { achievement(series * 10 + 1), achievement(series * 10 + 2) })
                    .ints(new int[] { Math.min(have(p, series), goals[0]) * 100 / goals[0], Math.min(have(p, series), goals[1]) * 100 / goals[1] })
                    .i(0).i(1));
            return true;
        }
        case QUERY_HONOR_INFO_REQ: { // an achievement's details: name, reward items (none), progress, done
            int id = in.readInt();
            int series = id / 10, goal = series >= 1 && series <= GOALS.length && id % 10 >= 1 && id % 10 <= 2 ? GOALS[series - 1][id % 10 - 1] : 0;
            if (goal == 0) return true;
            int have = have(p, series);
            p.push(QUERY_ACHIEVEMENT_RES, new Writer().i(id).str(achievement(id)).i(0)
                    .str(have >= goal ? "Concluída." : "Progresso: " + have + "/" + goal + ".").i(have >= goal ? 1 : 0));
            return true;
        }
        case QUERY_TITLE_REQ: // the titles the character earned: id, group, title, 0, collapsed
            p.push(QUERY_HONOR_RES, titles(p));
            return true;
        case QUERY_HONOR_REQ: { // the achievement catalogue's page (one page): series, names, scores, page, pages
            in.readInt();
            in.readInt();
            p.push(QUERY_ALL_ACHIEVEMENT_SERIES_RES, new Writer().ints(new int[] { 1, 2 })
                    .strs(new String[] { "Caçador: " + Math.min(p.kills, 10) + "/10 monstros", "Veterano: nível " + Math.min(p.level, 5) + "/5" })
                    .ints(new int[] { Math.min(p.kills, 10) * 10, Math.min(p.level, 5) * 20 }).i(0).i(1));
            return true;
        }
        case QUERY_SHORTCUT_REQ: // the career first: the client finds the slots' skills in it
            p.push(QUERY_CAREER_INFO_RES, career(p));
            p.push(QUERY_SHORTCUT_RES, new Writer().bytes(p.shortcuts));
            return true;
        case SHORTCUT_SAVE_REQ: {
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            p.shortcuts = data;
            return true;
        }
        case SKILL_INFO_REQ: {
            int id = in.readShort();
            int level = in.readShort();
            byte mode = in.readByte();
            if (def(id) != null) p.push(QUERY_SKILLINFO_RES, info(id, level, mode));
            return true;
        }
        case SKILL_LEARN_REQ: {
            int side = in.readInt();
            int index = in.readByte();
            learn(p, side, index);
            return true;
        }
        default:
            return false;
        }
    }

    private void learn(Player p, int side, int index) throws IOException {
        if (side < 0 || side > 1 || index < 0 || index >= SIDES[side].length) {
            p.push(GameServerStub.HINT_REQ, GameServerStub.hint(0, "Habilidade desconhecida."));
            return;
        }
        SkillDef s = def(SIDES[side][index]);
        int learned = level(p, s.id);
        String refusal = learned >= MAX_LEVEL ? "Esta habilidade já está no nível máximo."
                : p.level < s.level ? "É preciso o nível " + s.level + " para aprender " + NAMES[s.id - 1] + "."
                : p.points[side] < 1 ? "Sem pontos de " + SIDE_NAMES[side] + "." : null;
        if (refusal != null) {
            p.push(GameServerStub.HINT_REQ, GameServerStub.hint(0, refusal));
            return;
        }
        p.points[side]--;
        p.skillLevels.put(s.id, learned + 1);
        p.push(GameServerStub.NOTIFY_SELFCHANGE_REQ, GameServerStub.self(8 + side, p.points[side]));
        p.push(QUERY_CAREER_INFO_RES, career(p));
        p.push(QUERY_SKILLINFO_RES, info(s.id, learned + 1, (byte) 0));
        p.push(GameServerStub.HINT_REQ, GameServerStub.hint(0, NAMES[s.id - 1] + " agora no nível " + (learned + 1) + "."));
    }

    /** hp, mp, experience, gold, strength (what skills cost) and its maximum, attack, defense, skill points, level. */
    static Writer attributes(Player p) throws IOException {
        return GameServerStub.self(p, 0, p.hp, 1, p.mp, 2, p.exp, 3, p.gold, 6, p.stamina, 10, p.maxStamina(),
                11, p.attack(), 12, p.attack() + 4, 13, p.defense(), 8, p.points[0], 9, p.points[1], 7, p.level);
    }

    private static Writer titles(Player p) throws IOException {
        Writer w = new Writer();
        int n = 1 + (p.kills > 0 ? 1 : 0) + (p.kills >= 10 ? 1 : 0) + (p.level >= 5 ? 1 : 0);
        w.i(n).i(1).str("Aventura").str("Recém-chegado").i(0).bool(false);
        if (p.kills > 0) w.i(2).str("Combate").str("Caçador").i(0).bool(false);
        if (p.kills >= 10) w.i(3).str("Combate").str("Exterminador").i(0).bool(false);
        if (p.level >= 5) w.i(4).str("Aventura").str("Veterano").i(0).bool(false);
        return w;
    }

    /** ChannelData (two empty int lists), the two sides' names, every skill entry, the count of side 0. */
    private static Writer career(Player p) throws IOException {
        Writer w = new Writer().i(0).i(0).i(2).str(SIDE_NAMES[0]).str(SIDE_NAMES[1]);
        w.i(SIDES[0].length + SIDES[1].length);
        for (int side = 0; side < 2; side++) {
            for (int i = 0; i < SIDES[side].length; i++) {
                SkillDef s = def(SIDES[side][i]);
                // rank, id, maximum level, place on the side, points a level, name, character level, learned level, side
                w.b(0).i(s.id).i(MAX_LEVEL).i(i).i(1).str(NAMES[s.id - 1]).i(s.level).b(level(p, s.id)).i(side);
            }
        }
        return w.b(SIDES[0].length);
    }

    private static Writer info(int id, int level, byte mode) throws IOException {
        SkillDef s = def(id);
        return new Writer().s(id).b(mode).str(NAMES[id - 1] + "\nNível " + level + "/" + MAX_LEVEL + "\nRequer nível "
                + s.level + "\nAlcance " + s.range + "\nCusto " + s.mana + (id == GameServerStub.MISSILE ? " de MP" : " de vigor") + "\nRecarga " + s.cooldown / 1000 + " s");
    }

    private static String achievement(int id) {
        int goal = GOALS[id / 10 - 1][id % 10 - 1];
        return id / 10 == 1 ? "Vencer " + goal + (goal == 1 ? " monstro" : " monstros") : "Chegar ao nível " + goal;
    }

    private static int have(Player p, int series) {
        return series == 1 ? p.kills : p.level;
    }

    private static int level(Player p, int id) {
        Integer l = p.skillLevels.get(id);
        return l == null ? 0 : l.intValue();
    }

    private static SkillDef def(int id) {
        for (SkillDef s : GameServerStub.SKILLS) if (s.id == id) return s;
        return null;
    }
}
