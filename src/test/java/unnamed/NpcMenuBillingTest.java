package unnamed;

import static org.junit.Assert.*;
import static unnamed.Program.*;

import java.util.Arrays;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

import module.CharacterCreateScreen;

import org.junit.Before;
import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * The menus' virtual NPCs and the game shop through the client's windows: each menu entry's window
 * of options, the recharge pages' account, the phone binding the stand-in's console asks for, and a
 * card recharge: refused, credited, and listed in this account's own recharge history.
 */
public class NpcMenuBillingTest {
    @Before
    public void start() throws Exception {
        Program.start();
    }

    /** Opens the menu of the soft key and taps the entries along the path. */
    private static void menu(int softKey, String... path) throws Exception {
        key(softKey);
        for (String label : path) {
            waitFor(label, () -> Arrays.asList(((ChoiceGroup2) top().getFocused()).getLabels()).contains(label));
            ChoiceGroup2 g = (ChoiceGroup2) top().getFocused();
            int row = g.getHeight() / g.getItemCount();
            tap(g.getScreenX() + 4, g.getScreenY() + Arrays.asList(g.getLabels()).indexOf(label) * row + row / 2);
        }
    }

    /** Lojas › Loja do jogo, then a tap on the row (the first tap selects another row, the next one chooses it). */
    private static ChargeWindow rechargePage(int row) throws Exception {
        menu(SOFT_LEFT, "Lojas", "Loja do jogo");
        Widget list = (Widget) get(window(NpcWindow.class), "optionList");
        for (int i = row == 0 ? 1 : 2; i > 0; i--) tap(list.getScreenX() + 10, list.getScreenY() + Theme.rowHeight * row + Theme.rowHeight / 2);
        return window(ChargeWindow.class);
    }

    /** Moves the focus with the arrows to the widget: down, and up when nothing is left below. */
    private static void focus(Object widget) throws Exception {
        for (int i = 0, way = DOWN; i < 16 && top().getFocused() != widget; i++) {
            Widget was = top().getFocused();
            key(way);
            if (top().getFocused() == was) way = UP;
        }
    }

    /** Focuses the page's field, opens its editor and pastes the text there, then OK. */
    private static void type(ChargeWindow page, String field, String text) throws Exception {
        Object f = get(page, field);
        focus(f); // the arrows move the focus, fire opens the phone's editor
        key(FIRE);
        waitFor("the editor", () -> device().getCurrent() instanceof Form);
        ((J2SEInputMethod) DeviceFactory.getDevice().getInputMethod()).clipboardPaste(text);
        device().commandAction((Command) get(f, "okCommand"), device().getCurrent());
        waitFor("the game", () -> device().getCurrent() == module.GameCanvas.instance);
    }

    /** Each menu entry of a virtual NPC opens its window of options (the storage itself: NpcTest.storage). */
    @Test
    public void menuEntriesOpenTheirNpcWindows() throws Exception {
        String[][] entries = { { "Lojas", "Loja de armaduras", "Armeiro", "Recompra" }, { "Lojas", "Loja de remédios", "Boticário", "Loja" },
                { "Lojas", "Ferreiro", "Ferreiro", "Reparar tudo" }, { "Lojas", "Teleporte", "Teleporte", "Ir para Floresta Sombria" },
                { "Social", "Mensagens", "Mensagens", "Correio" }, { "Sala", "Sala de comércio", "Sala de comércio", "Leilão" },
                { "Prêmios", "Prêmios", "Classificações" }, { "Lojas", "Armazém", "Armazém", "Armazém" },
                { "Lojas", "Loja do jogo", "Loja do jogo", "Recarga por SMS" } }; // the game shop's label: the recharge choices
        for (String[] e : entries) {
            int n = e.length;
            menu(e[0].equals("Lojas") || e[0].equals("Social") ? SOFT_LEFT : SOFT_RIGHT, Arrays.copyOf(e, n - 2));
            NpcWindow w = window(NpcWindow.class);
            assertEquals(e[n - 2], w.title);
            assertTrue(texts(w), texts(w).contains(e[n - 1] + "\n"));
            closeWindows();
        }
    }

    /** Both recharge pages take the account logged in: the card page shows it in its two account fields. */
    @Test
    public void theRechargePagesShowTheLoggedInAccount() throws Exception {
        String account = CharacterCreateScreen.accountName;
        assertTrue(account.length() > 0);
        ChargeWindow card = rechargePage(0);
        assertEquals(account, ((EditorField) get(card, "accountField")).getText());
        assertEquals(account, ((EditorField) get(card, "repeatField")).getText());
        closeWindows();
        assertEquals(account, get(rechargePage(1), "account"));
        closeWindows();
    }

    /** The stand-in's console asks for the phone binding: the client asks, and binding ends unpaid, shown. */
    @Test
    public void phoneBindingFromTheConsoleEndsUnpaid() throws Exception {
        waitFor("an older message gone", () -> !hud().contains(Strings.smsUnpaid), 8000);
        server.bind(player().getName());
        Alert2 ask = window(Alert2.class);
        assertTrue(texts(ask), texts(ask).contains(Strings.smsBindPrimaryButton));
        key(FIRE);
        waitFor("the unpaid message", () -> hud().contains(Strings.smsUnpaid));
        assertNull(top());
    }

    /** The page's n-th button: 0 Confirmar, 1 História de recarga beside it. */
    private static Widget button(ChargeWindow page, int n) {
        WidgetGroup g = (WidgetGroup) get(page, "page");
        int i = 0;
        while (!(g.getChild(i) instanceof ActionButton)) i++;
        return g.getChild(i + n);
    }

    /**
     * A card of 50 is refused for an unknown account typed, then credits 500 to the account logged in;
     * the recharge history then lists that account, and not the one another account recharged.
     */
    @Test
    public void aCardOf50Credits500AndTheHistoryIsTheAccountsOwn() throws Exception {
        String account = CharacterCreateScreen.accountName;
        StandIn.Client other = new StandIn.Client(server.gamePort(), new StandIn.Capture() {
            public void onCardSavingRes(byte result, String text) { add("card", result); }
        });
        other.enter("pagante", "Pagante");
        server.addCard("2700777", "1234", 10);
        other.send(Requests.buildCardSavingRequest("pagante", (byte) 1, "2700777", "1234", 10, (byte) 0, ""));
        assertEquals("the other account's recharge accepted", Byte.valueOf((byte) 0), other.capture.next("card")[1]);
        other.close();
        server.addCard("2700500", "4321", 50);
        long money = player().getMoney();
        for (String typo : new String[] { "9", "" }) { // a 9 typed after the account: an unknown one; then the account as it is
            ChargeWindow page = rechargePage(0);
            if (typo.length() > 0) {
                type(page, "accountField", typo);
                type(page, "repeatField", typo);
            }
            type(page, "cardField", "2700500");
            type(page, "passwordField", "4321");
            focus(get(page, "valueBox"));
            keys(RIGHT, RIGHT, RIGHT); // the face value 50
            focus(button(page, 0)); // Confirmar
            key(FIRE);
            waitFor("the answer", () -> page.getDialog() != null);
            assertTrue(texts(page.getDialog()), texts(page.getDialog()).contains(typo.length() > 0 ? "Conta desconhecida: " : Strings.infoSent));
            closeWindows();
            if (typo.length() > 0) assertEquals(money, player().getMoney());
        }
        waitFor("the credit", () -> player().getMoney() == money + 500);
        ChargeWindow page = rechargePage(0);
        focus(button(page, 1)); // História de recarga
        key(FIRE);
        waitFor("the history with the account", () -> page.getDialog() != null && texts(page.getDialog()).contains(account + "\n"));
        String history = texts(page.getDialog());
        assertFalse("another account's recharge in the history: " + history, history.contains("pagante\n"));
        closeWindows();
    }
}
