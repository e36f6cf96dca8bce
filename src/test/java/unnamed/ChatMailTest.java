package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import module.PlayingModule;

import org.junit.Test;
import org.microemu.MIDletBridge;


/**
 * Chat (issue 9) and mail (issue 10) through the real windows (ChatWindow, EmailListWindow,
 * MailComposeWindow) on a MicroEmulator device without a display, driven by their keys and menus;
 * requests leave through the real GameCanvas, replies come back through PacketDecoder.dispatch
 * into the real PlayingModule handlers, against the stand-in started in process. The other
 * players are plain protocol clients (StandIn.Client).
 */
public class ChatMailTest extends StandIn {
    private Game game;

    /** The player at the device, with the replies of these jobs recorded. */
    static final class Game extends StandIn.Game {
        Game(String hero) throws Exception {
            StandIn.enter(this, this, newAccount(), hero, true);
            send(PacketDecoder.enterGameRequest());
            next("channels"); // the stand-in tells which channels the character receives
        }

        // the real handlers of these jobs
        public void onChatMessageReq(CharacterInfo c, StatusHolder s, AccountInfo a) {
            module.onChatMessageReq(c, s, a);
            add("chat", c);
        }
        public void onNotifySelfchangeReq(BetInfo[] changes) {
            module.onNotifySelfchangeReq(changes);
        }
        public void onChatFailedReq(String m) {
            module.onChatFailedReq(m);
            add("chatFailed", m);
        }
        public void onChatChannelStatusRes(byte[] flags) {
            module.onChatChannelStatusRes(flags);
            add("channels", flags);
        }
        public void onHintReq(byte kind, String text) {
            module.onHintReq(kind, text);
            add("hint", kind, text);
        }
        public void onMailListRes(long[] ids, byte[] kinds, byte[] states, String[] titles, String[] senders,
                long[] expiry, int pages, int page, int[] flags) {
            module.onMailListRes(ids, kinds, states, titles, senders, expiry, pages, page, flags);
            add("mails");
        }
        public void onMailGetRes(byte b, String from, String title, long id, String body, long[] items,
                int[] counts, int money, int gold, long sent, long expires, int status) {
            module.onMailGetRes(b, from, title, id, body, items, counts, money, gold, sent, expires, status);
            add("mail");
        }
        public void onMailDeleteRes(String s) {
            module.onMailDeleteRes(s);
            add("deleted", s);
        }
        public void onMailGetoutArticleRes(String s) {
            module.onMailGetoutArticleRes(s);
            add("taken", s);
        }

        /** The first window the module shows (PM.pushPanel); the later ones go over it. */
        void show(Display2 window) throws Exception {
            set(module, "activeWindow", null);
            module.showPanel(window);
        }
    }

    /** A key pressed and released on the window, as PlayingModule passes the device's keys on. */
    private static void press(Display2 window, int keyCode) {
        window.handleKey(keyCode, 1, true);
        window.handleKey(keyCode, 0, true);
    }

    private static int fire() {
        return canvas.getKeyCode(Canvas.FIRE);
    }

    /** Picks an entry of the options menu open over the window (its dialog or the next window) with the keys. */
    private static void choose(Display2 window, String label) {
        Display2 menu = window.getDialog() != null ? window.getDialog() : window.getTopWindow();
        ChoiceGroup2 options = (ChoiceGroup2) menu.getChild(0);
        int index = -1;
        for (int i = 0; i < options.getItemCount(); i++) {
            if (options.getItemText(i).equals(label)) index = i;
        }
        assertTrue("no menu entry " + label, index >= 0);
        while (options.getSelectedIndex() != index) {
            press(window, canvas.getKeyCode(Canvas.DOWN));
        }
        press(window, fire());
    }

    private static Object current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /** Waits until the device shows the displayable. */
    private static void shows(Object displayable) throws InterruptedException {
        for (int i = 0; i < 200 && current() != displayable; i++) {
            Thread.sleep(10);
        }
        assertSame(displayable, current());
    }

    /** The chat input form the window shows; the message typed into its field and sent with its command. */
    private static void type(ChatWindow chat, String name, String text) throws Exception {
        Form form = (Form) get(chat, "inputForm");
        shows(form);
        if (name != null) {
            ((TextField) form.get(0)).setString(name);
        }
        ((TextField) form.get(name != null ? 1 : 0)).setString(text);
        chat.commandAction((Command) get(chat, "sendCommand"), form);
        shows(canvas);
    }

    private static StandIn.Client other(String hero) throws Exception {
        StandIn.Client b = new StandIn.Client(new StandIn.Capture() {
            public void onMailListRes(long[] ids, byte[] kinds, byte[] states, String[] titles, String[] senders,
                    long[] expiry, int pages, int page, int[] flags) { add("mails", titles, senders); }
        });
        b.enter(newAccount(), hero);
        b.capture.next("around");
        return b;
    }

    private ChatWindow openChat() throws Exception {
        ChatWindow chat = new ChatWindow(game.player, canvas); // what the * key opens (PM.keyPressed)
        game.show(chat);
        return chat;
    }

    // ---- chat

    @Test
    public void aMessageSentOnTheChosenChannelReachesOthersAndComesBack() throws Exception {
        game = new Game("Falante");
        StandIn.Client b = other("Ouvinte");
        ChatWindow chat = openChat();
        press(chat, Canvas.KEY_NUM2);
        assertEquals(1, GameState.instance().getMode()); // "Mundo"
        press(chat, Canvas.KEY_STAR); // the * soft key opens the input form
        type(chat, null, "Alguém por aí?");

        CharacterInfo heard = (CharacterInfo) b.capture.next("chat")[1];
        assertEquals("Falante", heard.getName());
        assertEquals("Alguém por aí?", heard.getMessage());
        assertEquals(1, heard.getMode());
        CharacterInfo back = (CharacterInfo) game.next("chat")[1];
        ScrollPanel log = (ScrollPanel) get(chat, "scrollPanel");
        assertSame(back, log.getSelected()); // the newest line of the chat log
        assertEquals("Falante", back.getName());
        b.close();
    }

    @Test
    public void aMessageOfAnotherPlayerIsShownInTheLogAndOnTheHud() throws Exception {
        game = new Game("Leitor");
        StandIn.Client b = other("Gritador");
        ChatWindow chat = openChat();
        b.chat(0, "", "Bom dia, vila!");
        CharacterInfo got = (CharacterInfo) game.next("chat")[1];
        assertEquals("Gritador", got.getName());
        assertSame(got, ((ScrollPanel) get(chat, "scrollPanel")).getSelected());
        assertTrue(GameState.messages.contains("Gritador: Bom dia, vila!"));
        b.close();
    }

    @Test
    public void aClosedChannelIsNotReceivedAndCannotBeWrittenOn() throws Exception {
        game = new Game("Quieto");
        StandIn.Client b = other("Barulho");
        ChatWindow chat = openChat();
        press(chat, Canvas.KEY_NUM2);
        press(chat, canvas.getKeyCode(Canvas.DOWN)); // to the chat log
        press(chat, fire());
        press(chat, fire()); // its menu
        choose(chat, Strings.eo); // "Fechar o canal"
        byte[] flags = (byte[]) game.next("channels")[1];
        assertEquals(0, flags[1]);
        assertFalse(GameState.instance().isLoggedIn());

        b.chat(1, "", "ninguém me ouve");
        b.capture.next("chat"); // the sender's own copy
        press(chat, Canvas.KEY_STAR);
        assertTrue(chat.getDialog() instanceof Alert2); // "O canal [Mundo] está fechado..."
        assertTrue(((Alert2) chat.getDialog()).getMessage().indexOf(Strings.dQ) > 0);
        assertSame(canvas, current());

        press(chat, -7); // the alert's closing key
        press(chat, fire());
        choose(chat, Strings.ep); // "Abrir o canal"
        assertEquals(1, ((byte[]) game.next("channels")[1])[1]);
        assertTrue(GameState.instance().isLoggedIn());
        b.chat(1, "", "agora sim");
        assertEquals("agora sim", ((CharacterInfo) game.next("chat")[1]).getMessage());
        b.close();
    }

    @Test
    public void aPrivateMessageToSomeoneNotOnlineIsRefused() throws Exception {
        game = new Game("Sussurro");
        ChatWindow chat = openChat();
        press(chat, Canvas.KEY_NUM3); // "Privado": the form asks for the name too
        press(chat, Canvas.KEY_STAR);
        type(chat, "Ninguem", "psst");
        assertEquals("O jogador Ninguem não está online.", game.next("chatFailed")[1]);
        Display2 alert = game.top();
        assertTrue(alert instanceof Alert2);
        assertEquals("O jogador Ninguem não está online.", ((Alert2) alert).getMessage());
    }

    @Test
    public void aServerNoticeIsShownOnTheHud() throws Exception {
        game = new Game("Atento");
        server.notice("Manutenção às 22h.");
        assertEquals("Manutenção às 22h.", game.next("hint")[2]);
        assertTrue(GameState.messages.contains("Manutenção às 22h."));
    }

    @Test
    public void aQuickPhraseOfTheRightMenuIsSaidOnTheMap() throws Exception {
        StandIn.Client other = other("Vizinho");
        game = new Game("Alegre");
        set(game.module, "camera", new TargetSelector(null, game.player)); // no target: the phrase to all
        set(game.module, "activeWindow", null);
        rightMenu(Strings.actionMenuCommand);
        choose((Display2) get(game.module, "activeWindow"), ChatTemplates.MENU_OPTIONS[0]);
        CharacterInfo said = (CharacterInfo) other.capture.next("chat")[1];
        assertEquals(ChatTemplates.ACTION_TEXTS[0], said.getMessage());
        assertEquals("Alegre", said.getName());
    }

    // ---- mail

    /** The right menu's entry, as MenuActionListener runs it. */
    private void rightMenu(String entry) throws Exception {
        Constructor<?> c = Class.forName("module.MenuActionListener").getDeclaredConstructor(PlayingModule.class);
        c.setAccessible(true);
        CommandListener2 menu = (CommandListener2) c.newInstance(game.module);
        menu.handleCommand(new ChoiceGroup2(0, 0, new String[] { entry }));
    }

    private EmailListWindow openMailbox() throws Exception {
        set(game.module, "activeWindow", null);
        rightMenu(Strings.mailCommand);
        game.next("mails");
        return (EmailListWindow) get(game.module, "activeWindow");
    }

    /** Fire on the first letter, then the entry of its menu. */
    private static void onLetter(EmailListWindow box, String entry) {
        box.setFocus(box.list);
        press(box, fire());
        choose(box, entry);
    }

    private MailComposeWindow readWelcome(EmailListWindow box) throws Exception {
        onLetter(box, Strings.ft); // "Ler"
        game.next("mail");
        MailComposeWindow letter = (MailComposeWindow) box.getTopWindow();
        assertEquals(Strings.mailDetailTitle, letter.name);
        return letter;
    }

    @Test
    public void theMailboxListsTheLettersAndReadingOneShowsItAndMarksItRead() throws Exception {
        game = new Game("Leitora");
        EmailListWindow box = openMailbox();
        assertEquals(1, box.list.getItemCount());
        MailItem welcome = (MailItem) box.list.getSelected();
        assertEquals("Sistema", welcome.sender);
        assertEquals("Bem-vindo", welcome.title);
        assertEquals(0, welcome.status); // new

        MailComposeWindow letter = readWelcome(box);
        String text = ((TextPanel) get(letter, "text")).getText();
        assertTrue(text, text.indexOf("Boa viagem, Leitora!") >= 0);
        assertTrue(text, text.indexOf(Strings.tollfreeLabel + "50") >= 0);
        assertEquals(1, Mailbox.get().openMail.attachments.size());
        assertEquals(2, Mailbox.get().openMail.attachments.getCount(0)); // two potions

        game.send(PacketDecoder.encodeIntPair(0, 20)); // the list again ("Atualizar")
        game.next("mails");
        assertEquals(1, ((MailItem) box.list.getSelected()).status); // read now
    }

    @Test
    public void takingTheAttachmentsPutsThemInTheBag() throws Exception {
        game = new Game("Coletor");
        EmailListWindow box = openMailbox();
        MailComposeWindow letter = readWelcome(box);
        long gold = game.player.getGold();
        ActionButton take = null;
        for (int i = 0; i < letter.getChildCount(); i++) {
            if (letter.getChild(i) instanceof ActionButton) take = (ActionButton) letter.getChild(i);
        }
        letter.setFocus(take);
        press(letter, fire()); // "Extrair anexos"
        assertEquals(new Short((short) 5), game.next("bag")[3]); // the two potions join the starter's three
        assertEquals("", game.next("taken")[1]);
        game.next("mail"); // the letter again, now without them
        assertEquals(0, Mailbox.get().openMail.gold);
        assertEquals(0, Mailbox.get().openMail.attachments.size());
        String text = ((TextPanel) get(letter, "text")).getText();
        assertTrue(text, text.indexOf(Strings.tollfreeLabel) < 0);
        long end = System.currentTimeMillis() + 3000;
        while (game.player.getGold() == gold && System.currentTimeMillis() < end) Thread.sleep(10);
        assertEquals(gold + 50, game.player.getGold());
    }

    @Test
    public void deletingALetterEmptiesTheMailbox() throws Exception {
        game = new Game("Faxineiro");
        EmailListWindow box = openMailbox();
        onLetter(box, Strings.fs); // "Excluir carta e anexo"
        Alert2 sure = (Alert2) box.getDialog();
        assertTrue(sure.getMessage().indexOf(Strings.fA) >= 0);
        press(box, canvas.getKeyCode(Canvas.RIGHT));
        press(box, fire()); // "Excluir"
        assertEquals("", game.next("deleted")[1]);
        game.next("mails");
        assertEquals(0, Mailbox.get().items.size());
    }

    /** Fills the compose window's fields and presses its send soft key. */
    private static void write(MailComposeWindow compose, String to, String title, String body) throws Exception {
        if (to != null) ((EditorField) get(compose, "receiver")).setText(to);
        ((EditorField) get(compose, "subject")).setText(title);
        ((EditorField) get(compose, "body")).setText(body);
        press(compose, -6);
    }

    @Test
    public void aLetterWrittenToACharacterArrivesInItsMailbox() throws Exception {
        game = new Game("Remetente");
        StandIn.Client b = other("Destino");
        EmailListWindow box = openMailbox();
        press(box, fire()); // the list's own menu: nothing selected to act on
        choose(box, Strings.fu); // "Escrever carta"
        MailComposeWindow compose = (MailComposeWindow) box.getTopWindow();
        write(compose, "Destino", "Oi", "Tudo bem?");
        assertEquals("Correio enviado a Destino.", game.next("hint")[2]);
        b.capture.hint("Novo correio de Remetente");
        b.send(PacketDecoder.encodeIntPair(0, 20));
        Object[] list = b.capture.next("mails");
        assertEquals("Oi", ((String[]) list[1])[0]);
        assertEquals("Remetente", ((String[]) list[2])[0]);
        b.close();
    }

    @Test
    public void aLetterToAnUnknownNameOrWithoutTitleIsRefused() throws Exception {
        game = new Game("Teimoso");
        EmailListWindow box = openMailbox();
        press(box, fire());
        choose(box, Strings.fu);
        write((MailComposeWindow) box.getTopWindow(), "Fantasma", "Oi", "?");
        assertEquals("O personagem Fantasma não existe.", game.next("hint")[2]);
        assertEquals("O personagem Fantasma não existe.", ((Alert2) game.top()).getMessage());
        press(box, -7); // the alert's closing key
        press(box, fire());
        choose(box, Strings.fu);
        write((MailComposeWindow) box.getTopWindow(), "Teimoso", "  ", "sem título");
        assertEquals("O título não pode ficar vazio.", game.next("hint")[2]);
    }

    @Test
    public void aMessageToTheGameMasterIsKept() throws Exception {
        game = new Game("Perdido");
        set(game.module, "activeWindow", null);
        rightMenu("GM");
        MailComposeWindow compose = (MailComposeWindow) get(game.module, "activeWindow");
        write(compose, null, "Ajuda", "Fiquei preso na parede.");
        assertEquals("Mensagem enviada ao GM.", game.next("hint")[2]);
        assertTrue(server.gmMessages.contains("Perdido: Ajuda\nFiquei preso na parede."));
    }
}
