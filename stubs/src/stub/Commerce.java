/* Part of the stand-in for the game's servers (see GameServerStub): not the real server. */
package stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stub.GameServerStub.Item;
import stub.GameServerStub.Player;
import stub.GameServerStub.Writer;

/**
 * The stand-in's commerce beside the NPC shop and storage: auctions, trades between two players,
 * the diamond exchange (orders matched by price, proceeds kept until taken) and equipment repair.
 * Field order of every reply as in unnamed.PacketDecoder; all of it runs under the server's lock.
 */
final class Commerce {
    static final int DEAL_ACCEPT_REQ = 0x354, DEAL_REFUSE_REQ = 0x355, DEAL_LOCK_REQ = 0x356,
            DEAL_CONFIRM_REQ = 0x357, DEAL_PUT_ARTICLE_REQ = 0x358, DEAL_SET_MONEY_REQ = 0x359,
            DEAL_REMOVE_ARTICLE_REQ = 0x35A, CREATE_DEAL_REQ = 0x101E, DEAL_CREATED_REQ = 0x101F,
            DEAL_UPDATE_REQ = 0x1020, DEAL_CANCEL_REQ = 0x1021, DEAL_MAKED_REQ = 0x1022;
    static final int EXCHANGE_QUERY_MARKET_REQ = 0x35B, EXCHANGE_QUERY_MARKET_RES = 0x8000035B,
            EXCHANGE_QUERY_ORDER_REQ = 0x35C, EXCHANGE_QUERY_ORDER_RES = 0x8000035C,
            EXCHANGE_PLACE_ORDER_REQ = 0x35D, EXCHANGE_PLACE_ORDER_RES = 0x8000035D,
            EXCHANGE_TAKE_MONEY_REQ = 0x35E, EXCHANGE_TAKE_MONEY_RES = 0x8000035E,
            EXCHANGE_CANCEL_ORDER_REQ = 0x35F, EXCHANGE_CANCEL_ORDER_RES = 0x8000035F, NPC_TRADE_LIST_REQ = 0x382;
    static final int AUCTION_TYPE_GET_REQ = 0x360, AUCTION_TYPE_GET_RES = 0x80000360, AUCTION_LIST_REQ = 0x361,
            AUCTION_LIST_RES = 0x80000361, AUCTION_BID_REQ = 0x362, AUCTION_CANCEL_REQ = 0x363,
            AUCTION_SELL_REQ = 0x364, AUCTION_HINT_RES = 0x80002018;
    static final int NPC_REPAIR_QUERY_RES = 0x8000200B, NOTIFY_DURABILITY_CHANGE_REQ = 0x100F;
    static final int DEAL_SLOTS = 6, AUCTION_PAGE = 6, AUCTION_TAX = 5;
    static final String[] KINDS = { "Poções", "Equipamentos", "Materiais" };

    private final GameServerStub server;

    Commerce(GameServerStub server) {
        this.server = server;
    }

    // ---- player trade

    /** One side of a trade: offered bag slots (-1 free) with counts, gold, lock and confirmation. */
    static final class Side {
        final Player p;
        final int[] slots = { -1, -1, -1, -1, -1, -1 };
        final int[] counts = new int[DEAL_SLOTS];
        int gold;
        boolean locked, confirmed;

        Side(Player p) { this.p = p; }
    }

    /** Open invitations (invitee uid -> inviter uid) and running trades by player uid. */
    private final Map<Long, Long> invites = new HashMap<Long, Long>();
    private final Map<Long, Side[]> deals = new HashMap<Long, Side[]>();

    private void dealUpdate(Side[] d) throws IOException {
        for (int s = 0; s < 2; s++) {
            Writer w = new Writer();
            offer(w, d[s]);
            w.i(d[s].gold).ints(d[s].slots).bool(d[s].locked);
            offer(w, d[1 - s]);
            w.i(d[1 - s].gold).bool(d[1 - s].locked);
            d[s].p.push(DEAL_UPDATE_REQ, w);
        }
    }

    private static void offer(Writer w, Side s) throws IOException {
        w.i(DEAL_SLOTS);
        for (int slot : s.slots) w.l(slot < 0 || s.p.bag[slot] == null ? 0 : s.p.bag[slot].uid);
        w.ints(s.counts);
    }

    private void endDeal(Side[] d, int type) {
        for (Side s : d) {
            deals.remove(s.p.uid);
            s.p.push(type, new Writer());
        }
    }

    /** A trader who leaves cancels the trade. */
    void left(Player p) {
        Side[] d = deals.get(p.uid);
        if (d != null) endDeal(d, DEAL_CANCEL_REQ);
        invites.remove(p.uid);
    }

    private void deal(Player p, int type, DataInputStream in) throws IOException {
        Side[] d = deals.get(p.uid);
        Side me = d == null ? null : d[d[0].p == p ? 0 : 1];
        if (type == DEAL_ACCEPT_REQ) {
            long uid = in.readLong();
            Player o = server.onlineByUid(uid);
            Long inviter = invites.get(p.uid);
            if (o == null || o == p || !o.inWorld || !o.mapName.equals(p.mapName)) {
                p.push(GameServerStub.HINT_REQ, GameServerStub.hint(0, "Jogador fora de alcance."));
            } else if (d != null || deals.containsKey(o.uid)) {
                p.push(GameServerStub.HINT_REQ, GameServerStub.hint(0, "Já há uma negociação em curso."));
            } else if (inviter != null && inviter.longValue() == uid) { // the invitee accepts
                invites.remove(p.uid);
                d = new Side[] { new Side(o), new Side(p) };
                deals.put(o.uid, d);
                deals.put(p.uid, d);
                o.push(DEAL_CREATED_REQ, new Writer().l(p.uid));
                p.push(DEAL_CREATED_REQ, new Writer().l(o.uid));
                dealUpdate(d);
            } else {
                invites.put(o.uid, p.uid);
                o.push(CREATE_DEAL_REQ, new Writer().l(p.uid));
                p.push(GameServerStub.HINT_REQ, GameServerStub.hint(1, "Convite de negociação enviado a " + o.name + "."));
            }
            return;
        }
        if (type == DEAL_REFUSE_REQ) {
            in.readUTF();
            if (d != null) {
                endDeal(d, DEAL_CANCEL_REQ);
            } else if (invites.containsKey(p.uid)) {
                Player o = server.onlineByUid(invites.remove(p.uid).longValue());
                if (o != null) o.push(GameServerStub.HINT_REQ, GameServerStub.hint(0, p.name + " recusou a negociação."));
            }
            return;
        }
        if (me == null) return;
        String refusal = null;
        if (type == DEAL_LOCK_REQ) {
            me.locked = !me.locked;
            d[0].confirmed = d[1].confirmed = false;
        } else if (type == DEAL_CONFIRM_REQ) {
            if (!d[0].locked || !d[1].locked) {
                refusal = "Os dois lados precisam travar antes de confirmar.";
            } else {
                me.confirmed = true;
                if (d[0].confirmed && d[1].confirmed) {
                    refusal = complete(d);
                    if (refusal == null) return;
                    d[0].confirmed = d[1].confirmed = false;
                }
            }
        } else if (me.locked) {
            refusal = "Destrave a sua oferta para mudá-la.";
        } else if (type == DEAL_PUT_ARTICLE_REQ) {
            int slot = in.readInt();
            long id = in.readLong();
            int count = in.readInt();
            int free = -1;
            for (int i = DEAL_SLOTS - 1; i >= 0; i--) {
                if (me.slots[i] < 0) free = i;
                if (me.slots[i] == slot) refusal = "Este item já está na oferta.";
            }
            if (slot < 0 || slot >= p.bag.length || p.bag[slot] == null || p.bag[slot].uid != id
                    || count < 1 || count > p.bag[slot].count) refusal = "Item inexistente.";
            else if (free < 0) refusal = "A oferta está cheia.";
            if (refusal == null) {
                me.slots[free] = slot;
                me.counts[free] = count;
            }
        } else if (type == DEAL_REMOVE_ARTICLE_REQ) {
            int index = in.readInt();
            if (index >= 0 && index < DEAL_SLOTS) {
                me.slots[index] = -1;
                me.counts[index] = 0;
            }
        } else if (type == DEAL_SET_MONEY_REQ) {
            int gold = in.readInt();
            if (gold < 0 || gold > p.gold) refusal = "Você não tem esse ouro.";
            else me.gold = gold;
        }
        if (refusal != null) p.push(GameServerStub.HINT_REQ, GameServerStub.hint(0, refusal));
        else if (type != DEAL_LOCK_REQ && type != DEAL_CONFIRM_REQ) d[0].locked = d[1].locked = false;
        dealUpdate(d);
    }

    /** Both confirmed: each side's offer and gold go to the other; the refusal, or null when done. */
    private String complete(Side[] d) throws IOException {
        for (int s = 0; s < 2; s++) {
            Side a = d[s], b = d[1 - s];
            if (a.gold > a.p.gold) return a.p.name + " não tem mais o ouro oferecido.";
            int coming = 0, freeSlots = 0;
            for (int i = 0; i < DEAL_SLOTS; i++) {
                if (a.slots[i] >= 0) {
                    coming++;
                    Item it = a.p.bag[a.slots[i]];
                    if (it == null || it.count < a.counts[i]) return "Um item da oferta mudou.";
                }
                if (b.slots[i] >= 0 && b.p.bag[b.slots[i]] != null && b.counts[i] == b.p.bag[b.slots[i]].count) freeSlots++;
            }
            for (Item it : b.p.bag) if (it == null) freeSlots++;
            if (coming > freeSlots) return "A mochila de " + b.p.name + " está cheia.";
        }
        List<List<Item>> moving = new ArrayList<List<Item>>();
        for (int s = 0; s < 2; s++) {
            Side a = d[s];
            moving.add(new ArrayList<Item>());
            for (int i = 0; i < DEAL_SLOTS; i++) {
                if (a.slots[i] < 0) continue;
                Item it = a.p.bag[a.slots[i]];
                if (a.counts[i] == it.count) {
                    server.setSlot(a.p, a.slots[i], null);
                    moving.get(s).add(it);
                } else {
                    it.count -= a.counts[i];
                    server.setSlot(a.p, a.slots[i], it);
                    moving.get(s).add(server.newItem(it.def, a.counts[i]));
                }
            }
        }
        for (int s = 0; s < 2; s++) {
            Side a = d[s], b = d[1 - s];
            for (Item it : moving.get(s)) server.give(b.p, it);
            if (a.gold == 0) continue;
            server.gold(a.p, -a.gold);
            server.gold(b.p, a.gold);
        }
        endDeal(d, DEAL_MAKED_REQ);
        return null;
    }

    // ---- auction

    static final class Auction {
        long id, end;
        Item item;
        Player seller, bidder;
        int start, buyout, bid, bids;
    }

    private final List<Auction> auctions = new ArrayList<Auction>();
    private long nextAuction = 1;

    private void auctionHint(Player p, int code, String text) throws IOException {
        p.push(AUCTION_HINT_RES, new Writer().b(code).str(text));
    }

    /** The auction ends: the item goes to the highest bidder (or back), the price less tax to the seller. */
    private void settle(Auction a) throws IOException {
        auctions.remove(a);
        Player to = a.bidder != null ? a.bidder : a.seller;
        if (!server.give(to, a.item)) { // a full bag: it waits in the storage
            for (int i = 0; i < to.storage.length; i++) if (to.storage[i] == null) { to.storage[i] = a.item; break; }
        }
        if (a.bidder != null) server.gold(a.seller, a.bid - a.bid * AUCTION_TAX / 100);
    }

    private void auction(Player p, int type, DataInputStream in) throws IOException {
        for (Auction a : new ArrayList<Auction>(auctions)) if (a.end < System.currentTimeMillis()) settle(a);
        if (type == AUCTION_TYPE_GET_REQ) {
            String[] none = { "", "", "" };
            p.push(AUCTION_TYPE_GET_RES, new Writer().ints(new int[] { 0, 1, 2 }).strs(KINDS).strs(none).strs(none)
                    .ints(new int[0]).strs(new String[0]).ints(new int[0]).strs(new String[0]).ints(new int[0]).strs(new String[0]));
        } else if (type == AUCTION_LIST_REQ) {
            int kind = in.readInt();
            in.readInt();
            in.readInt();
            in.readInt();
            in.readInt();
            long seller = in.readLong(), bidder = in.readLong();
            String keyword = in.readUTF();
            in.readInt();
            int page = Math.max(0, in.readInt());
            List<Auction> list = new ArrayList<Auction>();
            for (Auction a : auctions)
                if ((kind < 0 || a.item.def.kind == kind) && (seller < 0 || a.seller.uid == seller)
                        && (bidder < 0 || a.bidder != null && a.bidder.uid == bidder)
                        && a.item.def.name.toLowerCase().contains(keyword.toLowerCase())) list.add(a);
            int pages = Math.max(1, (list.size() + AUCTION_PAGE - 1) / AUCTION_PAGE);
            list = list.subList(Math.min(list.size(), page * AUCTION_PAGE), Math.min(list.size(), (page + 1) * AUCTION_PAGE));
            Writer w = new Writer().i(list.size());
            for (Auction a : list) w.l(a.id);
            w.i(list.size());
            for (Auction a : list) w.l(a.item.uid);
            int[][] ints = new int[7][list.size()];
            String[] sellers = new String[list.size()], notes = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                Auction a = list.get(i);
                int[] v = { a.item.count, a.bid, 0, a.bids, a.start, Math.max(a.bid, a.start), a.buyout };
                for (int k = 0; k < 7; k++) ints[k][i] = v[k];
                sellers[i] = a.seller.name;
                notes[i] = "";
            }
            w.ints(ints[0]).ints(ints[1]).ints(ints[2]).ints(ints[3]).strs(sellers).ints(ints[4]).ints(ints[5]).ints(ints[6]);
            w.i(list.size());
            for (Auction a : list) w.l(a.end);
            w.strs(notes).i(AUCTION_TAX).i(page).i(pages);
            p.push(AUCTION_LIST_RES, w);
        } else if (type == AUCTION_SELL_REQ) {
            int slot = in.readInt();
            long id = in.readInt();
            int count = in.readInt();
            in.readInt();
            int start = in.readInt(), buyout = in.readInt(), unit = in.readInt();
            Item it = slot >= 0 && slot < p.bag.length ? p.bag[slot] : null;
            int fee = Math.max(1, start * AUCTION_TAX / 100);
            if (it == null || it.uid != id || count < 1 || count > it.count) {
                auctionHint(p, 3, "Item inexistente.");
            } else if (start < 1 || buyout != 0 && buyout < start || unit < 1 || unit > 3) {
                auctionHint(p, 3, "Preço inválido.");
            } else if (p.gold < fee) {
                auctionHint(p, 3, "Ouro insuficiente para a taxa de " + fee + ".");
            } else {
                Auction a = new Auction();
                a.id = nextAuction++;
                if (count == it.count) {
                    server.setSlot(p, slot, null);
                    a.item = it;
                } else {
                    it.count -= count;
                    server.setSlot(p, slot, it);
                    a.item = server.newItem(it.def, count);
                }
                a.seller = p;
                a.start = start;
                a.buyout = buyout;
                a.end = System.currentTimeMillis() + 12L * 3600000L * (1 << (unit - 1));
                auctions.add(a);
                server.gold(p, -fee);
                auctionHint(p, 0, "");
            }
        } else {
            long id = in.readLong();
            int bid = type == AUCTION_BID_REQ ? in.readInt() : 0;
            Auction a = null;
            for (Auction x : auctions) if (x.id == id) a = x;
            if (a == null) {
                auctionHint(p, 3, "Este leilão já terminou.");
            } else if (type == AUCTION_CANCEL_REQ) {
                if (a.seller != p) {
                    auctionHint(p, 3, "Só o vendedor pode cancelar.");
                    return;
                }
                if (a.bidder != null) {
                    server.gold(a.bidder, a.bid);
                    a.bidder = null;
                }
                settle(a);
                auctionHint(p, 2, "");
            } else if (a.seller == p) {
                auctionHint(p, 3, "Você não pode dar lance no próprio leilão.");
            } else if (bid <= Math.max(a.bid, a.start - 1)) {
                auctionHint(p, 3, "O lance precisa passar de " + Math.max(a.bid, a.start - 1) + ".");
            } else if (bid > p.gold) {
                auctionHint(p, 3, "Ouro insuficiente.");
            } else {
                if (a.bidder != null) {
                    server.gold(a.bidder, a.bid);
                    if (a.bidder != p) a.bidder.push(GameServerStub.HINT_REQ, GameServerStub.hint(0, "Seu lance por " + a.item.def.name + " foi superado."));
                }
                if (a.buyout > 0 && bid > a.buyout) bid = a.buyout;
                server.gold(p, -bid);
                a.bidder = p;
                a.bid = bid;
                a.bids++;
                if (a.buyout > 0 && bid >= a.buyout) settle(a);
                auctionHint(p, 1, "");
            }
        }
    }

    // ---- diamond exchange

    static final class Order {
        long id;
        Player owner;
        byte kind; // 0 buys diamonds with gold, 1 sells diamonds for gold
        int price, amount, filled;
        byte state = 1; // 1 waiting, 2 done, 3 cancelled
    }

    private final List<Order> orders = new ArrayList<Order>();
    /** What each player may take out: [0] gold, [1] diamonds. */
    private final Map<Long, int[]> funds = new HashMap<Long, int[]>();
    private long nextOrder = 1;

    private int[] funds(Player p) {
        int[] f = funds.get(p.uid);
        if (f == null) funds.put(p.uid, f = new int[2]);
        return f;
    }

    private int best(int kind) {
        int best = 0;
        for (Order o : orders)
            if (o.state == 1 && o.kind == kind && (best == 0 || (kind == 0 ? o.price > best : o.price < best))) best = o.price;
        return best;
    }

    /** The limits of EXCHANGE_*_RES: gold and diamonds to take, best sell and buy price. */
    private Writer limits(Player p) throws IOException {
        int[] f = funds(p);
        return new Writer().l(f[0]).l(f[1]).l(best(1)).l(best(0));
    }

    /** Price levels of one side, best first, as (price, amount) pairs. */
    private long[] book(int kind) {
        TreeMap<Integer, Integer> levels = new TreeMap<Integer, Integer>(kind == 0 ? Collections.reverseOrder() : null);
        for (Order o : orders) {
            if (o.state != 1 || o.kind != kind) continue;
            Integer had = levels.get(o.price);
            levels.put(o.price, (had == null ? 0 : had.intValue()) + o.amount - o.filled);
        }
        long[] pairs = new long[levels.size() * 2];
        int i = 0;
        for (Map.Entry<Integer, Integer> e : levels.entrySet()) {
            pairs[i++] = e.getKey();
            pairs[i++] = e.getValue();
        }
        return pairs;
    }

    private void market(Player p) throws IOException {
        long amount = 0, filled = 0;
        for (Order o : orders) if (o.owner == p && o.state == 1) { amount += o.amount; filled += o.filled; }
        Writer w = limits(p).i(amount == 0 ? 0 : (int) (filled * 1000 / amount));
        long[] bids = book(0), asks = book(1);
        w.i(bids.length);
        for (long v : bids) w.l(v);
        w.i(asks.length);
        for (long v : asks) w.l(v);
        p.push(EXCHANGE_QUERY_MARKET_RES, w);
    }

    /** Matches a new order against the other side at the waiting order's price. */
    private void match(Order o) throws IOException {
        List<Order> other = new ArrayList<Order>();
        for (Order x : orders)
            if (x.state == 1 && x.kind != o.kind && (o.kind == 0 ? x.price <= o.price : x.price >= o.price)) other.add(x);
        Collections.sort(other, new Comparator<Order>() {
            public int compare(Order a, Order b) {
                return a.price != b.price ? (o.kind == 0 ? a.price - b.price : b.price - a.price) : (int) (a.id - b.id);
            }
        });
        for (Order x : other) {
            int n = Math.min(o.amount - o.filled, x.amount - x.filled);
            if (n <= 0) break;
            Order buy = o.kind == 0 ? o : x, sell = o.kind == 0 ? x : o;
            funds(buy.owner)[1] += n;
            funds(buy.owner)[0] += (buy.price - x.price) * n; // a buyer who offered more gets the rest back
            funds(sell.owner)[0] += x.price * n;
            o.filled += n;
            x.filled += n;
            if (x.filled == x.amount) x.state = 2;
            if (x.owner != o.owner)
                x.owner.push(GameServerStub.HINT_REQ, GameServerStub.hint(1, "Câmbio: " + n + " diamantes negociados a " + x.price + "."));
        }
        if (o.filled == o.amount) o.state = 2;
    }

    private void exchange(Player p, int type, DataInputStream in) throws IOException {
        if (type == EXCHANGE_QUERY_MARKET_REQ || type == NPC_TRADE_LIST_REQ) {
            market(p);
        } else if (type == EXCHANGE_PLACE_ORDER_REQ) {
            byte kind = in.readByte();
            int price = in.readInt(), amount = in.readInt();
            String refusal = null;
            if (price < 1 || amount < 1 || kind < 0 || kind > 1) refusal = "Valor inválido.";
            else if (kind == 0 && (long) price * amount > p.gold) refusal = "Ouro insuficiente: a ordem custa " + (long) price * amount + ".";
            else if (kind == 1 && amount > p.money) refusal = "Diamantes insuficientes.";
            if (refusal != null) {
                p.push(GameServerStub.HINT_REQ, GameServerStub.hint(0, refusal));
                return;
            }
            if (kind == 0) server.gold(p, -price * amount);
            else money(p, -amount);
            Order o = new Order();
            o.id = nextOrder++;
            o.owner = p;
            o.kind = kind;
            o.price = price;
            o.amount = amount;
            orders.add(o);
            match(o);
            p.push(EXCHANGE_PLACE_ORDER_RES, limits(p));
            market(p);
        } else if (type == EXCHANGE_QUERY_ORDER_REQ) {
            in.readByte();
            int offset = Math.max(0, in.readInt()), width = Math.max(1, in.readInt());
            List<Order> mine = new ArrayList<Order>();
            for (Order o : orders) if (o.owner == p) mine.add(0, o);
            List<Order> page = mine.subList(Math.min(offset, mine.size()), Math.min(offset + width, mine.size()));
            Writer w = new Writer().i(offset).i(page.size()).i(mine.size()).i(page.size());
            for (Order o : page) w.l(o.id);
            int[][] v = new int[3][page.size()];
            byte[] kinds = new byte[page.size()], states = new byte[page.size()];
            String[] names = new String[page.size()];
            for (int i = 0; i < page.size(); i++) {
                Order o = page.get(i);
                v[0][i] = 0;
                v[1][i] = o.amount;
                v[2][i] = o.price;
                kinds[i] = o.kind;
                states[i] = o.state;
                names[i] = (o.kind == 0 ? "Compra " : "Venda ") + o.filled + "/" + o.amount;
            }
            w.ints(v[0]).ints(v[1]).ints(v[2]).bytes(kinds).bytes(states).strs(names);
            p.push(EXCHANGE_QUERY_ORDER_RES, w);
        } else if (type == EXCHANGE_CANCEL_ORDER_REQ) {
            long id = in.readLong();
            for (Order o : orders) {
                if (o.id != id || o.owner != p || o.state != 1) continue;
                o.state = 3;
                funds(p)[o.kind == 0 ? 0 : 1] += (o.amount - o.filled) * (o.kind == 0 ? o.price : 1);
            }
            p.push(EXCHANGE_CANCEL_ORDER_RES, limits(p));
            market(p);
        } else if (type == EXCHANGE_TAKE_MONEY_REQ) {
            byte kind = in.readByte();
            int amount = in.readInt();
            int[] f = funds(p);
            if (kind < 0 || kind > 1 || amount < 1 || amount > f[kind]) {
                p.push(GameServerStub.HINT_REQ, GameServerStub.hint(0, "O valor passa do que há para retirar."));
                return;
            }
            f[kind] -= amount;
            if (kind == 0) server.gold(p, amount);
            else money(p, amount);
            p.push(EXCHANGE_TAKE_MONEY_RES, limits(p));
        }
    }

    private void money(Player p, int delta) throws IOException {
        p.money += delta;
        p.push(GameServerStub.NOTIFY_SELFCHANGE_REQ, GameServerStub.self(4, p.money));
    }

    // ---- repair

    /** Gold to bring an item back to full durability. */
    static int repairCost(Item it) {
        return it.def.kind != GameServerStub.EQUIPMENT ? 0 : (100 - it.durability) * Math.max(1, it.def.price / 20);
    }

    private List<Item> gear(Player p) {
        List<Item> list = new ArrayList<Item>();
        for (Item it : p.equip) if (it != null) list.add(it);
        for (Item it : p.bag) if (it != null && it.def.kind == GameServerStub.EQUIPMENT) list.add(it);
        return list;
    }

    private static void durability(Player p, List<Item> list) throws IOException {
        Writer w = new Writer().i(list.size());
        for (Item it : list) w.l(it.uid);
        byte[] values = new byte[list.size()];
        for (int i = 0; i < values.length; i++) values[i] = (byte) list.get(i).durability;
        p.push(NOTIFY_DURABILITY_CHANGE_REQ, w.bytes(values));
    }

    /** A hit taken wears what the character has on. */
    void wear(Player p) throws IOException {
        List<Item> worn = new ArrayList<Item>();
        for (Item it : p.equip) if (it != null && it.durability > 0) worn.add(it);
        for (Item it : worn) it.durability--;
        if (!worn.isEmpty()) durability(p, worn);
    }

    /** NPC options answered here: "repair" prices the gear, "repairall" repairs it for gold. */
    boolean option(Player p, String code) throws IOException {
        if (!code.startsWith("repair")) return false;
        List<Item> gear = gear(p);
        int total = 0;
        StringBuilder text = new StringBuilder("Reparo:");
        for (Item it : gear) {
            total += repairCost(it);
            if (repairCost(it) > 0) text.append(' ').append(it.def.name).append(' ').append(repairCost(it)).append(',');
        }
        if (code.equals("repair")) {
            Writer w = new Writer().i(gear.size());
            for (Item it : gear) w.l(it.uid);
            w.i(gear.size());
            for (Item it : gear) w.i(repairCost(it));
            p.push(NPC_REPAIR_QUERY_RES, w);
            p.push(GameServerStub.HINT_REQ, GameServerStub.hint(1, total == 0 ? "Nada precisa de reparo."
                    : text.append(" total ").append(total).append(" ouro.").toString()));
        } else if (total == 0) {
            p.push(GameServerStub.HINT_REQ, GameServerStub.hint(1, "Nada precisa de reparo."));
        } else if (p.gold < total) {
            p.push(GameServerStub.HINT_REQ, GameServerStub.hint(0, "Ouro insuficiente: o reparo custa " + total + "."));
        } else {
            server.gold(p, -total);
            for (Item it : gear) it.durability = 100;
            durability(p, gear);
            p.push(GameServerStub.HINT_REQ, GameServerStub.hint(1, "Equipamento reparado por " + total + " ouro."));
        }
        return true;
    }

    /** Requests of these jobs; false for any other message. */
    boolean handle(Player p, int type, DataInputStream in) throws IOException {
        if (type >= DEAL_ACCEPT_REQ && type <= DEAL_REMOVE_ARTICLE_REQ) deal(p, type, in);
        else if (type >= EXCHANGE_QUERY_MARKET_REQ && type <= EXCHANGE_CANCEL_ORDER_REQ || type == NPC_TRADE_LIST_REQ) exchange(p, type, in);
        else if (type >= AUCTION_TYPE_GET_REQ && type <= AUCTION_SELL_REQ) auction(p, type, in);
        else return false;
        return true;
    }
}
