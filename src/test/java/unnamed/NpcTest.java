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

    @Test
    public void storage() throws Exception {
        choose("Armazém");
        shows(StorageWindow.class, "Armazém", "Mochila", "Pegar");
    }

    @Test
    public void auction() throws Exception {
        choose("Leilão");
        shows(AuctionWindow.class, "12 horas", "48 horas");
    }

    @Test
    public void exchange() throws Exception {
        choose("Câmbio");
        shows(ExchangeWindow.class, "Mercado", "Minhas ordens", "Histórico");
    }

    @Test
    public void inlay() throws Exception {
        choose("Ferreiro");
        shows(UpgradeWindow.class, "Fortalecimento", "Equipamento de perfuração", "Pedras preciosa");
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

    /** The auction's menu (the left soft key) on the list with the one sale, and its entry of the label. */
    private static void auctionMenu(AuctionWindow w, String label) throws Exception {
        waitFor("the sale", () -> top() == w && w.getDialog() == null && ((Object[]) get(w, "entries")).length == 1);
        key(SOFT_LEFT);
        waitFor("the menu", () -> top() != w);
        ChoiceGroup2 menu = (ChoiceGroup2) top().getFocused();
        while (!label.equals(menu.getItemText(menu.getSelectedIndex()))) key(DOWN);
        key(FIRE);
    }

    /** Another's sale, bid on and then bought at once under the outbid notice: the list drops it and the title stays "Leilão". */
    @Test
    public void buyingAtOnceDropsTheSaleAndKeepsTheTitle() throws Exception {
        StandIn.Client seller = new StandIn.Client(server.gamePort(), new StandIn.Capture());
        seller.enter("leiloeiro", "Leiloeiro");
        Object hero = ((java.util.List<?>) get(((java.util.Map<?, ?>) get(server, "accounts")).get("leiloeiro"), "players")).get(0);
        seller.send(PacketDecoder.encodeMixedRecord(0, (int) (long) (Long) get(((Object[]) get(hero, "bag"))[0], "uid"), 1, 0, 10, 20, 1)); // a potion from 10, 20 at once
        choose("Leilão");
        AuctionWindow w = window(AuctionWindow.class);
        auctionMenu(w, Strings.menuBid);
        waitFor("the bid form", () -> top() != w);
        key(FIRE); // its field's editor
        waitFor("the editor", () -> device().getCurrent() instanceof javax.microedition.lcdui.Form);
        ((javax.microedition.lcdui.TextField) ((javax.microedition.lcdui.Form) device().getCurrent()).get(0)).setString("11");
        device().commandAction((javax.microedition.lcdui.Command) get(get(w, "quantityField"), "okCommand"), device().getCurrent());
        waitFor("the game", () -> device().getCurrent() == module.GameCanvas.instance);
        key(SOFT_LEFT); // the bid
        auctionMenu(w, Strings.menuBuyout);
        waitFor("the sale gone", () -> ((Object[]) get(w, "entries")).length == 0);
        org.junit.Assert.assertEquals(Strings.auction, w.title);
        seller.close();
    }
}
