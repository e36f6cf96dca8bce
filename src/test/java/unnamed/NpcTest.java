package unnamed;

import static unnamed.Program.*;

import org.junit.Before;
import org.junit.Test;

/** The merchant's dialogue and the windows of its functions, through the program: tap it twice, choose a row. */
public class NpcTest {
    @Before
    public void talk() throws Exception {
        start();
        tapTwice(npc("Mercador"));
        shows(NpcWindow.class, "Bem-vindo! Tenho poções e armas.", "Loja\n", "Armazém\n", "Leilão\n", "Sair\n");
    }

    @Test
    public void shop() throws Exception {
        choose("Loja");
        shows(ShopWindow.class, "Loja do Mercador", "Espada Curta", "40 ouro", "Comprar");
    }

    /** The potions (the bag's first cell) go into the storage and come back. */
    @Test
    public void storage() throws Exception {
        choose("Armazém");
        window(StorageWindow.class);
        int potions = player().getBag().getCount("Poção de Vida");
        keys(UP, RIGHT, DOWN, FIRE, FIRE); // the tab Mochila, its first cell, Depositar
        waitFor("the potions stored", () -> player().getBag().getCount("Poção de Vida") == 0 && player().getStock().getCount("Poção de Vida") == potions);
        keys(UP, LEFT, DOWN, FIRE, FIRE); // the tab Armazém, its first cell, Pegar
        waitFor("the potions back", () -> player().getBag().getCount("Poção de Vida") == potions && player().getStock().getCount("Poção de Vida") == 0);
    }

    /** A wolf skin put up for sale (the form's start bid of 1000, 12 horas) leaves the bag and is listed. */
    @Test
    public void auction() throws Exception {
        server.grant(player().getName(), 5, 1);
        choose("Leilão");
        AuctionWindow w = window(AuctionWindow.class);
        waitFor("the empty list's notice gone", () -> get(w, "entries") != null && w.getDialog() == null);
        keys(SOFT_LEFT, FIRE); // the options, Vender item (chosen first): the bag
        window(KnapsackWindow.class);
        long skin = player().getBag().getAnimations()[go(0, "Pele de Lobo")].timestamp;
        keys(FIRE, FIRE, SOFT_LEFT); // Escolher, then the form's Confirmar
        waitFor("the skin listed", () -> {
            AuctionEntry[] e = (AuctionEntry[]) get(w, "entries");
            return e != null && e.length == 1 && e[0].itemId == skin && slotOf("Pele de Lobo") < 0;
        });
    }

    /** A buy order of one diamond at the price offered (10 gold) is paid and listed among the player's orders (the tab Histórico). */
    @Test
    public void exchange() throws Exception {
        choose("Câmbio");
        ExchangeWindow w = window(ExchangeWindow.class);
        long gold = player().getGold();
        keys(SOFT_LEFT, FIRE, SOFT_LEFT); // the options, Comprar diamantes, its Confirmar
        waitFor("the gold paid", () -> player().getGold() == gold - 10);
        keys(UP, RIGHT, UP, RIGHT); // the tabs Minhas ordens, Histórico
        waitFor("the order listed", () -> texts(w).contains("Compra 0/1\n"));
    }

    @Test
    public void craft() throws Exception {
        choose("Composição");
        shows(CraftWindow.class, "Fabricar", "Poção de Vida");
    }

    @Test
    public void pets() throws Exception {
        choose("Companheiros");
        shows(PetWindow.class, "Lâmina Antiga", "Espada Espiritual");
    }

    @Test
    public void helpReturnsToTheDialogue() throws Exception {
        choose("Ajuda");
        shows(InfoPanel.class, "Tecla 5: agir sobre o alvo.");
        key(SOFT_RIGHT);
        shows(NpcWindow.class, "Bem-vindo! Tenho poções e armas.");
    }

    /** The merchant's answer again, with the help open over its dialogue: the new dialogue takes the old one's place, under the help. */
    @Test
    public void aNewAnswerKeepsTheHelpOverTheDialogue() throws Exception {
        NpcWindow dialogue = (NpcWindow) top();
        choose("Ajuda");
        InfoPanel help = window(InfoPanel.class);
        module().onQueryWindowRes((NpcInfo) get(dialogue, "npcInfo"), new Option[0]);
        org.junit.Assert.assertSame(help, top());
        key(SOFT_RIGHT);
        waitFor("the new dialogue", () -> top() instanceof NpcWindow && top() != dialogue);
    }

    /** The auction's menu (the left soft key) on the seller's sale, and its entry of the label. */
    private static void auctionMenu(AuctionWindow w, String seller, String label) throws Exception {
        ItemList list = (ItemList) get(w, "itemList");
        waitFor("the sale", () -> top() == w && w.getDialog() == null && java.util.Arrays.stream((AuctionEntry[]) get(w, "entries")).anyMatch(e -> e.sellerName.equals(seller)));
        AuctionEntry[] sales = (AuctionEntry[]) get(w, "entries");
        int row = 0;
        while (!sales[row].sellerName.equals(seller)) row++;
        PositionedBox b = list.getItemBounds(row);
        if (list.getSelectedIndex() != row) tap(list.getScreenX() + b.getX() + 4, list.getScreenY() + b.getY() + 4); // the row chosen
        key(SOFT_LEFT);
        waitFor("the menu", () -> top() != w);
        ChoiceGroup2 menu = (ChoiceGroup2) top().getFocused();
        while (!label.equals(menu.getItemText(menu.getSelectedIndex()))) key(DOWN);
        key(FIRE);
    }

    /** Another's sale, bid on (the gold row under the list again, less the bid) and then bought at once: the list drops it and the title stays "Leilão". */
    @Test
    public void buyingAtOnceDropsTheSaleAndKeepsTheTitle() throws Exception {
        StandIn.Client seller = new StandIn.Client(server.gamePort(), new StandIn.Capture());
        seller.enter("leiloeiro", "Leiloeiro");
        Object hero = ((java.util.List<?>) get(((java.util.Map<?, ?>) get(server, "accounts")).get("leiloeiro"), "players")).get(0);
        seller.send(PacketDecoder.encodeMixedRecord(0, (int) (long) (Long) get(((Object[]) get(hero, "bag"))[0], "uid"), 1, 0, 10, 20, 1)); // a potion from 10, 20 at once
        choose("Leilão");
        AuctionWindow w = window(AuctionWindow.class);
        auctionMenu(w, "Leiloeiro", Strings.menuBid);
        waitFor("the bid form", () -> top() != w);
        key(FIRE); // its field's editor
        waitFor("the editor", () -> device().getCurrent() instanceof javax.microedition.lcdui.Form);
        ((javax.microedition.lcdui.TextField) ((javax.microedition.lcdui.Form) device().getCurrent()).get(0)).setString("11");
        device().commandAction((javax.microedition.lcdui.Command) get(get(w, "quantityField"), "okCommand"), device().getCurrent());
        waitFor("the game", () -> device().getCurrent() == module.GameCanvas.instance);
        long gold = player().getGold();
        key(SOFT_LEFT); // the bid
        Widget goldRow = (Widget) get(w, "headerBar");
        waitFor("the gold row under the list again, less the bid", () -> goldRow.parentGroup == w && player().getGold() == gold - 11);
        auctionMenu(w, "Leiloeiro", Strings.menuBuyout);
        waitFor("the sale gone", () -> java.util.Arrays.stream((AuctionEntry[]) get(w, "entries")).noneMatch(e -> e.sellerName.equals("Leiloeiro")));
        org.junit.Assert.assertEquals(Strings.auction, w.title);
        seller.close();
    }
}
