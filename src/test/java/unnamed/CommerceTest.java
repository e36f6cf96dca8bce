package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The commerce jobs against one stand-in, through the real PacketDecoder builders the windows
 * call (ShopWindow, StorageWindow, AuctionWindow, GameSetupScreen, ExchangeWindow, NpcWindow) and
 * its dispatch into the records the handlers build (ItemEntry, AuctionEntry, SellItem): NPC shop
 * with buy-back, storage, auction, trade between players, the diamond exchange and repair.
 */
public class CommerceTest extends StandIn {

    /** A character in the village beside the merchant, with the commerce replies recorded. */
    static final class Trader extends StandIn.Client {
        final long uid;
        final long merchant;
        final String account = newAccount();

        Trader(String name) throws Exception {
            super(new StandIn.Capture() {
                public void onNotifySelfchangeReq(BetInfo[] changes) { add("self", changes); }
                public void onQueryWindowRes(NpcInfo npc, Option[] options) { add("dialogue", options); }
                public void onShopGetRes(String shop, ItemEntry[] items) { add("shop", shop, items); }
                public void onQueryPlayerBuybackRes(String shop, ItemEntry[] items) { add("buyback", shop, items); }
                public void onWarehouseGetRes(long[] ids, int[] counts) { add("storage", ids, counts); }
                public void onWarehouseChangeReq(long[] ids, int[] counts) { add("storage", ids, counts); }
                public void onQueryKnapsackRes(long[] ids, short[] counts, Profile[] p) { add("knapsack", ids); }
                public void onCreateDealReq(long from) { add("dealInvite", from); }
                public void onDealCreatedReq(long with) { add("dealOpen", with); }
                public void onDealUpdateReq(long[] mine, int[] myCounts, int myGold, int[] marks, boolean myLock,
                        long[] theirs, int[] theirCounts, int theirGold, boolean theirLock) {
                    add("deal", mine, theirs, theirGold, myLock, theirLock);
                }
                public void onDealCancelReq() { add("dealEnd", "cancelled"); }
                public void onDealMakedReq() { add("dealEnd", "done"); }
                public void onAuctionTypeGetRes(int[] kinds, String[] names, String[] a, String[] b, int[] c, String[] d,
                        int[] e, String[] f, int[] g, String[] h) { add("auctionKinds", names); }
                public void onAuctionListRes(long[] ids, long[] items, int[] stacks, int[] bids, int[] x, int[] counts,
                        String[] sellers, int[] starts, int[] prices, int[] buyouts, long[] ends, String[] notes,
                        int tax, int page, int pages) {
                    AuctionEntry[] list = new AuctionEntry[ids.length]; // as PlayingModule builds them
                    for (int i = 0; i < ids.length; i++)
                        list[i] = new AuctionEntry(ids[i], items[i], stacks[i], bids[i], x[i], sellers[i], counts[i],
                                starts[i], prices[i], buyouts[i], ends[i], notes[i]);
                    add("auctions", list, tax);
                }
                public void onAuctionHintRes(byte code, String text) { add("auctionHint", code, text); }
                public void onExchangeQueryMarketRes(long gold, long diamonds, long ask, long bid, int progress,
                        long[] bids, long[] asks) { add("market", gold, diamonds, bids, asks); }
                public void onExchangePlaceOrderRes(long gold, long diamonds, long ask, long bid) { add("funds", gold, diamonds); }
                public void onExchangeTakeMoneyRes(long gold, long diamonds, long ask, long bid) { add("funds", gold, diamonds); }
                public void onExchangeCancelOrderRes(long gold, long diamonds, long ask, long bid) { add("funds", gold, diamonds); }
                public void onExchangeQueryOrderRes(int offset, int count, int total, long[] ids, int[] items, int[] amounts,
                        int[] prices, byte[] kinds, byte[] states, String[] names) {
                    SellItem[] orders = new SellItem[ids.length]; // as PlayingModule builds them
                    for (int i = 0; i < ids.length; i++)
                        orders[i] = new SellItem(ids[i], items[i], amounts[i], prices[i], kinds[i], states[i], names[i]);
                    add("orders", orders, total);
                }
                public void onNpcRepairQueryRes(long[] ids, int[] costs) { add("repairCosts", ids, costs); }
                public void onNotifyDurabilityChangeReq(long[] ids, byte[] values) { add("durability", ids, values); }
            });
            uid = enter(account, name);
            NpcTemplate[] npcs = (NpcTemplate[]) capture.next("around")[2];
            merchant = npcs[0].getId();
            assertEquals("Mercador", npcs[0].getName());
            send(PacketDecoder.encodeLongStatus(merchant)); // talk to the merchant (NpcWindow)
            options = (Option[]) capture.next("dialogue")[1];
            capture.events.clear(); // what entering pushed came before the answer: 100 gold, no diamonds
        }

        final Option[] options;

        /** The gold the server reports next (attribute 3). */
        int gold() throws InterruptedException {
            return self(3);
        }

        /** The diamonds the server reports next (attribute 4). */
        int money() throws InterruptedException {
            return self(4);
        }

        private int self(int attribute) throws InterruptedException {
            for (Object[] e = capture.next("self"); ; e = capture.next("self")) {
                BetInfo[] changes = (BetInfo[]) e[1];
                for (int i = 0; i < changes.length; i++)
                    if (changes[i].getTarget() == attribute) return changes[i].getAmount();
            }
        }

        /** NpcWindow: the merchant's option of that text. */
        void option(String text) throws Exception {
            for (int i = 0; i < options.length; i++)
                if (options[i].text.equals(text)) send(Requests.selectOption(merchant, 1, i));
        }

        /** The item id now in a bag slot, from the bag change notices. */
        long bagSlot(int slot) throws InterruptedException {
            for (Object[] e = capture.next("bag"); ; e = capture.next("bag")) {
                if (((Short) e[1]).shortValue() == slot) return ((Long) e[2]).longValue();
            }
        }

        AuctionEntry[] auctions(long seller, long bidder) throws Exception {
            send(PacketDecoder.encodeAuctionQuery(-1, -1, -1, -1, -1, seller, bidder, "", 2, 0, 0));
            return (AuctionEntry[]) capture.next("auctions")[1];
        }

        Object[] auctionHint() throws InterruptedException {
            return capture.next("auctionHint");
        }
    }

    @Test
    public void shopBuyTakesThePriceAndASoldItemCanBeBoughtBack() throws Exception {
        Trader a = new Trader("Freguesa");
        a.send(PacketDecoder.buildPacket245((byte) 1)); // option 0 "Loja"
        Object[] shop = a.capture.next("shop");
        ItemEntry[] offers = (ItemEntry[]) shop[2];
        assertTrue(offers.length >= 4); // potion, short sword, long sword, tunic, ...
        a.send(PacketDecoder.encodeStringIntPair((String) shop[1], 0, 3)); // ShopWindow: 3 potions of 10
        assertEquals(70, a.gold());
        a.capture.hint("Você comprou Poção de Vida");

        a.send(PacketDecoder.encodeStringInt((String) shop[1], 1)); // sell the sword of slot 1
        assertEquals(-1L, a.bagSlot(1));
        assertEquals(90, a.gold());
        a.option("Recompra");
        ItemEntry[] back = (ItemEntry[]) a.capture.next("buyback")[2];
        assertEquals(1, back.length);
        a.send(PacketDecoder.encodeStringIntPair("Recompra", 0, 1));
        assertTrue(a.bagSlot(1) > 0);
        assertEquals(70, a.gold());
        assertEquals(0, ((ItemEntry[]) a.capture.next("buyback")[2]).length);
        a.close();
    }

    @Test
    public void shopBuyWithTooLittleGoldIsRefused() throws Exception {
        Trader a = new Trader("Pobre");
        a.send(PacketDecoder.buildPacket245((byte) 1));
        String name = (String) a.capture.next("shop")[1];
        a.send(PacketDecoder.encodeStringIntPair(name, 2, 1)); // the long sword costs 120
        assertTrue(((String) a.capture.hint("Ouro insuficiente")[2]).indexOf("120") > 0);
        assertNull(a.capture.next("self", 1));
        a.close();
    }

    @Test
    public void storingAndTakingMoveTheItemBetweenBagAndStorage() throws Exception {
        Trader a = new Trader("Guardiao");
        a.option("Armazém");
        long[] stock = (long[]) a.capture.next("storage")[1];
        assertEquals(-1L, stock[0]);
        a.send(PacketDecoder.buildPacket246((byte) 0, (short) 0, (byte) 0)); // drink one: the slot notice names the potions
        a.send(Requests.buildWarehousePutRequest(a.bagSlot(0), 2)); // StorageWindow: the 2 left
        Object[] stored = a.capture.next("storage");
        long kept = ((long[]) stored[1])[0];
        assertTrue(kept > 0);
        assertEquals(2, ((int[]) stored[2])[0]);
        assertEquals(-1L, ((long[]) a.capture.next("knapsack")[1])[0]); // out of the bag
        a.send(Requests.buildWarehouseGetoutRequest(kept, 2));
        assertEquals(-1L, ((long[]) a.capture.next("storage")[1])[0]);
        assertEquals(kept, ((long[]) a.capture.next("knapsack")[1])[0]); // back in the bag
        a.close();
    }

    @Test
    public void auctionBidAboveTheCurrentPriceTakesTheLeadAndBuyoutEndsIt() throws Exception {
        Trader seller = new Trader("Leiloeiro"), b = new Trader("Licitante"), c = new Trader("Rival");
        seller.send(PacketDecoder.encodeEmptyStatus()); // AuctionWindow asks the categories
        assertEquals("Equipamentos", ((String[]) seller.capture.next("auctionKinds")[1])[1]);
        long sword = starterSword(seller);
        // AuctionWindow sell form: bag slot 1, the sword, 1 of it, start 20, buy-out 60, 12 hours
        seller.send(PacketDecoder.encodeMixedRecord(1, (int) sword, 1, 0, 20, 60, 1));
        assertEquals(99, seller.gold()); // the 5 % fee
        assertEquals(new Byte((byte) 0), seller.auctionHint()[1]);
        AuctionEntry[] list = b.auctions(-1, -1);
        assertEquals(1, list.length);
        assertEquals("Leiloeiro", list[0].sellerName);
        assertEquals(20, list[0].buyoutPrice); // the current price
        assertEquals(60, list[0].bidCount); // the buy-out

        b.send(PacketDecoder.encodeLongIntPair(list[0].auctionId, 25));
        assertEquals(75, b.gold());
        assertEquals(new Byte((byte) 1), b.auctionHint()[1]);
        c.send(PacketDecoder.encodeLongIntPair(list[0].auctionId, 30));
        assertEquals(70, c.gold());
        assertEquals(new Byte((byte) 1), c.auctionHint()[1]);
        assertEquals(100, b.gold()); // outbid: the 25 come back
        b.capture.hint("Seu lance por Espada Curta foi superado");
        assertEquals(30, c.auctions(-1, c.uid)[0].buyoutPrice); // "Meus lances": C leads at 30

        b.send(PacketDecoder.encodeLongIntPair(list[0].auctionId, 60)); // "Comprar já"
        assertEquals(40, b.gold());
        assertEquals(sword, b.bagSlot(2));
        b.auctionHint();
        assertEquals(100, c.gold());
        assertEquals(156, seller.gold()); // 99 + 60 less 5 %
        assertEquals(0, seller.auctions(seller.uid, -1).length);
        seller.close();
        b.close();
        c.close();
    }

    @Test
    public void auctionBidNotAboveTheCurrentPriceOrOnTheOwnAuctionIsRefused() throws Exception {
        Trader seller = new Trader("Vendedor"), b = new Trader("Comprador");
        long sword = starterSword(seller);
        seller.send(PacketDecoder.encodeMixedRecord(1, (int) sword, 1, 0, 50, 0, 2));
        seller.auctionHint();
        AuctionEntry entry = seller.auctions(seller.uid, -1)[0];
        seller.send(PacketDecoder.encodeLongIntPair(entry.auctionId, 70));
        Object[] own = seller.auctionHint();
        assertEquals(new Byte((byte) 3), own[1]);
        assertEquals("Você não pode dar lance no próprio leilão.", own[2]);
        b.send(PacketDecoder.encodeLongIntPair(entry.auctionId, 49));
        assertEquals("O lance precisa passar de 49.", b.auctionHint()[2]);
        b.send(PacketDecoder.encodeLongIntPair(entry.auctionId, 500));
        assertEquals("Ouro insuficiente.", b.auctionHint()[2]);
        seller.send(PacketDecoder.encodeAuctionCancel(entry.auctionId)); // "Cancelar leilão": back to the bag
        assertEquals(sword, seller.bagSlot(1));
        assertEquals(new Byte((byte) 2), seller.auctionHint()[1]);
        seller.close();
        b.close();
    }

    /** The starter sword's id (bag slot 1): sold and bought back, the bag notice names it. */
    private static long starterSword(Trader t) throws Exception {
        t.send(PacketDecoder.buildPacket245((byte) 1));
        String shop = (String) t.capture.next("shop")[1];
        t.send(PacketDecoder.encodeStringInt(shop, 1));
        t.gold();
        t.option("Recompra");
        t.capture.next("buyback");
        t.send(PacketDecoder.encodeStringIntPair("Recompra", 0, 1));
        long id = t.bagSlot(1);
        t.gold();
        return id;
    }

    @Test
    public void tradeMovesItemsAndGoldBothWaysOnlyWhenBothConfirm() throws Exception {
        Trader a = new Trader("Mascate"), b = new Trader("Cliente");
        long sword = starterSword(a);
        a.send(PacketDecoder.encodeLongValue(b.uid)); // player menu "Negociar"
        assertEquals(new Long(a.uid), b.capture.next("dealInvite")[1]);
        b.send(PacketDecoder.encodeLongValue(a.uid)); // ExitDialogListener "Aceitar"
        assertEquals(new Long(b.uid), a.capture.next("dealOpen")[1]);
        assertEquals(new Long(a.uid), b.capture.next("dealOpen")[1]);

        a.send(PacketDecoder.encodeIntLongInt(1, sword, 1)); // GameSetupScreen "Oferecer" on the bag's sword
        a.send(PacketDecoder.encodeIntNotice(0)); // no gold from A
        b.send(PacketDecoder.encodeIntNotice(30)); // B pays 30
        Object[] seen = b.capture.next("deal");
        while (((long[]) seen[2])[0] != sword) seen = b.capture.next("deal");
        // a change of the offer unlocks both sides: B's 30 must be in before anyone locks
        seen = a.capture.next("deal");
        while (((Integer) seen[3]).intValue() != 30) seen = a.capture.next("deal");
        a.send(PacketDecoder.encodeEmptyQuery()); // confirm before locking: refused
        a.capture.hint("Os dois lados precisam travar");
        a.send(PacketDecoder.encodeEmptyRequest()); // lock
        b.send(PacketDecoder.encodeEmptyRequest());
        seen = a.capture.next("deal"); // both locks in before A confirms (a lock clears the confirmations)
        while (!((Boolean) seen[4]).booleanValue() || !((Boolean) seen[5]).booleanValue()) seen = a.capture.next("deal");
        a.send(PacketDecoder.encodeEmptyQuery());
        assertNull(a.capture.next("dealEnd", 1)); // one confirmation moves nothing
        b.send(PacketDecoder.encodeEmptyQuery());
        assertEquals(-1L, a.bagSlot(1));
        assertEquals(130, a.gold());
        assertEquals("done", a.capture.next("dealEnd")[1]);
        assertEquals(sword, b.bagSlot(2));
        assertEquals(70, b.gold());
        assertEquals("done", b.capture.next("dealEnd")[1]);
        a.close();
        b.close();
    }

    @Test
    public void tradeCancelledOrRefusedMovesNothing() throws Exception {
        Trader a = new Trader("Indeciso"), b = new Trader("Paciente");
        a.send(PacketDecoder.encodeLongValue(b.uid));
        b.capture.next("dealInvite");
        b.send(PacketDecoder.encodeStringValue("")); // "Recusar"
        a.capture.hint("Paciente recusou a negociação");
        a.send(PacketDecoder.encodeLongValue(b.uid));
        b.capture.next("dealInvite");
        b.send(PacketDecoder.encodeLongValue(a.uid));
        a.capture.next("dealOpen");
        a.send(PacketDecoder.encodeIntNotice(500)); // more than A has
        a.capture.hint("Você não tem esse ouro");
        a.send(PacketDecoder.encodeIntNotice(40));
        a.send(PacketDecoder.encodeStringValue("")); // the trade window's back key cancels
        assertEquals("cancelled", a.capture.next("dealEnd")[1]);
        assertEquals("cancelled", b.capture.next("dealEnd")[1]);
        assertNull(a.capture.next("self", 1));
        a.close();
        b.close();
    }

    @Test
    public void exchangeOrdersAreMatchedAndTheProceedsTaken() throws Exception {
        Trader a = new Trader("Cambista"), b = new Trader("Investidor");
        server.addCard("7001", "segredo", 1);
        a.send(Requests.buildCardSavingRequest(a.account, (byte) 0, "7001", "segredo", 1, (byte) 0, "")); // 10 diamonds
        assertEquals(10, a.money());
        b.send(PacketDecoder.encodeByteTwoInts((byte) 0, 6, 5)); // ExchangeWindow "Comprar diamantes": 5 at 6 gold
        assertEquals(70, b.gold());
        b.capture.next("funds");
        long[] bids = (long[]) b.capture.next("market")[3];
        assertEquals(6L, bids[0]);
        a.send(PacketDecoder.encodeByteTwoInts((byte) 1, 5, 3)); // "Vender diamantes": 3 at 5, meets the bid at 6
        assertEquals(7, a.money());
        Object[] funds = a.capture.next("funds");
        assertEquals(new Long(18), funds[1]); // 3 x 6 gold to take
        a.send(PacketDecoder.encodeByteInt((byte) 0, 18)); // "Limites": take the gold
        assertEquals(118, a.gold());
        b.send(PacketDecoder.encodeByteTwoIntsAlt((byte) 3, 0, 5)); // "Histórico"
        SellItem order = ((SellItem[]) b.capture.next("orders")[1])[0];
        assertEquals(1, order.stateCode); // still waiting for 2 more
        b.send(PacketDecoder.encodeLongS(order.itemId)); // "Cancelar ordem"
        funds = b.capture.next("funds");
        assertEquals(new Long(12), funds[1]); // the 2 unbought at 6 come back
        assertEquals(new Long(3), funds[2]); // the 3 diamonds bought
        assertEquals(0, ((long[]) b.capture.next("market")[3]).length); // the order left the market
        b.send(PacketDecoder.encodeByteInt((byte) 1, 3));
        assertEquals(3, b.money());
        b.send(PacketDecoder.encodeByteTwoIntsAlt((byte) 3, 0, 5));
        assertEquals(3, ((SellItem[]) b.capture.next("orders")[1])[0].stateCode);
        a.close();
        b.close();
    }

    @Test
    public void exchangeOrderBeyondWhatThePlayerHasIsRefused() throws Exception {
        Trader a = new Trader("Sonhador");
        a.send(PacketDecoder.encodeByteTwoInts((byte) 1, 5, 1)); // no diamonds
        a.capture.hint("Diamantes insuficientes");
        a.send(PacketDecoder.encodeByteTwoInts((byte) 0, 50, 3)); // 150 gold
        a.capture.hint("Ouro insuficiente");
        a.send(PacketDecoder.encodeByteInt((byte) 0, 1)); // nothing to take
        a.capture.hint("O valor passa");
        assertNull(a.capture.next("funds", 1));
        a.close();
    }

    @Test
    public void repairCostsGoldAndRestoresDurability() throws Exception {
        Trader a = new Trader("Ferreiro");
        a.send(PacketDecoder.buildPacket246((byte) 0, (short) 1, (byte) 0)); // wear the sword
        a.walk(StandIn.TO_THE_RAT); // the rat hits back
        Object[] worn = a.capture.next("durability", 8);
        assertNotNull("never hit", worn);
        long sword = ((long[]) worn[1])[0];
        a.walk(StandIn.BACK_FROM_THE_RAT);
        a.option("Orçamento de reparo");
        Object[] costs = a.capture.next("repairCosts");
        assertEquals(sword, ((long[]) costs[1])[0]);
        int cost = ((int[]) costs[2])[0];
        assertTrue(cost > 0);
        a.option("Reparar tudo");
        int paid = 100 - a.gold();
        assertTrue(paid >= cost); // the rat may have hit once more meanwhile
        Object[] fixed = a.capture.next("durability");
        while (((byte[]) fixed[2])[0] != 100) fixed = a.capture.next("durability");
        a.capture.hint("Equipamento reparado por " + paid + " ouro");
        a.close();
    }
}
