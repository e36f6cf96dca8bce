/*
 * Part of the stand-in for the game's servers (see GameServerStub): not the real server.
 * The menus' other virtual NPCs (beside -100, the guide, and -101, the game shop): the left menu's
 * shops (-102 armour, -103 potions), smith (-104), storage (-105), teleport (-106) and messages
 * (-110), the right menu's trade hall (-111, "Sala") and rewards (-112). Each stands where the
 * character stands; their options are the NpcWindow kinds the merchant's are.
 */
package stub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import stub.GameServerStub.Npc;
import stub.GameServerStub.Opt;

final class MenuNpcs {
    private static final Opt SHOP = new Opt(3, 2, "Loja", ""), BUYBACK = new Opt(1, 0, "Recompra", "buyback"), EXIT = new Opt(3, 0, "Sair", "");

    /** The virtual NPC id, or null for another id; a teleport option ("go:" and the map's name) per map. */
    static Npc of(long id, GameServerStub.Player p, Collection<GameServerStub.MapDef> maps) {
        Npc n = new Npc();
        n.uid = id;
        n.x = p.x;
        n.y = p.y;
        if (id == -102L) {
            set(n, "Armeiro", "Armaduras para quem vai à floresta.", SHOP, BUYBACK, EXIT);
            n.shop = new int[] { 4 };
        } else if (id == -103L) {
            set(n, "Boticário", "Poções para curar as feridas.", SHOP, BUYBACK, EXIT);
            n.shop = new int[] { 1 };
        } else if (id == -104L) {
            set(n, "Ferreiro", "Fortaleço, componho, fundo, restauro e reparo.", new Opt(3, 20, "Fortalecer", ""), new Opt(3, 12, "Composição", ""),
                    new Opt(1, 0, "Fundir itens", "fuse"), new Opt(1, 0, "Restaurar item", "reset"),
                    new Opt(1, 0, "Orçamento de reparo", "repair"), new Opt(1, 0, "Reparar tudo", "repairall"), EXIT);
        } else if (id == -105L) {
            set(n, "Armazém", "Guardo os seus itens.", new Opt(1, 0, "Armazém", "storage"), EXIT);
        } else if (id == -106L) {
            List<Opt> go = new ArrayList<Opt>();
            for (GameServerStub.MapDef m : maps) go.add(new Opt(1, 0, "Ir para " + m.title, "go:" + m.name));
            go.add(EXIT);
            set(n, "Teleporte", "Para onde deseja ir?", go.toArray(new Opt[0]));
        } else if (id == -110L) {
            set(n, "Mensagens", "Cartas e conversas.", new Opt(3, 3, "Correio", ""), new Opt(3, 18, "Bate-papo", ""), EXIT);
        } else if (id == -111L) {
            set(n, "Sala de comércio", "Leilão e câmbio de diamantes.", new Opt(3, 19, "Leilão", ""), new Opt(3, 21, "Câmbio", ""), EXIT);
        } else if (id == -112L) {
            set(n, "Prêmios", "As recompensas das tarefas e as classificações.", new Opt(3, 24, "Recompensas das tarefas", ""),
                    new Opt(3, 4, "Classificações", ""), EXIT);
        } else {
            return null;
        }
        return n;
    }

    private static void set(Npc n, String name, String greeting, Opt... options) {
        n.name = name;
        n.greeting = greeting;
        n.options = options;
    }
}
