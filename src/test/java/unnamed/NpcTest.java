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
}
