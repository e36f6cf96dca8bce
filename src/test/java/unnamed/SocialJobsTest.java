package unnamed;

import static org.junit.Assert.*;
import static unnamed.Program.*;

import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The social jobs through the client's windows: the chat (private, world and team
 * channels, a shown item and an emoticon), following, the team, the duel, the guild, the mailbox
 * and trading. Most play against a second character: a plain protocol client of the stand-in
 * (register, log in, create, enter), placed beside the player in Vila, that records the chat
 * messages it gets.
 */
public class SocialJobsTest {
    private StandIn.Client other;
    private ChatSession them;

    @Before
    public void start() throws Exception {
        Program.start();
    }

    @After
    public void leave() throws Exception {
        if (other != null) other.close();
        closeWindows();
    }

    /** Brings the other character into Vila (its chat recorded as "chat", mode, sender, text, and the team, duel and trade invitations it gets as "invitation", inviter), drawn in its own look, and moves it to x (two tiles beside the player at first); the device shows it there. */
    private void other(String name, int x) throws Exception {
        if (other == null) {
            other = new StandIn.Client(server.gamePort(), new StandIn.Capture() {
                public void onChatMessageReq(CharacterInfo message, StatusHolder s, AccountInfo a) { add("chat", message.getMode(), message.getName(), message.getMessage()); }
                public void onTeamInviteNotifyReq(long inviter, String name) { add("invitation", inviter); }
                public void onQiecuoBeInvitedReq(long inviter, String name) { add("invitation", inviter); }
                public void onCreateDealReq(long inviter) { add("invitation", inviter); }
            });
            other.enter(name, name);
            waitFor(name, () -> {
                for (Object o : GameSession.instance().getMonsters().toVector()) if (o instanceof ChatSession && name.equals(((ChatSession) o).getName())) them = (ChatSession) o;
                return them != null;
            });
            waitFor("the other in its own look", () -> them.getCanvas() != null && them.getCanvas().id == ByteReader.INSTANCE.getMap(them.getMapType()).frameFor(them));
        }
        send(PacketDecoder.buildComplexMessage(0L, (short) 0, 0L, (short) x, (short) player().getY(), (short) 0, (short) 0, new short[0]));
        waitFor("the other there", () -> them.getX() == x && them.getY() == player().getY());
    }

    private void other(String name) throws Exception {
        other(name, player().getX() + (player().getX() < 240 ? 48 : -48));
    }

    private void send(Packet p) throws Exception {
        other.send(p);
    }

    /** Taps the other character twice (target, then its player menu) and taps the entry. */
    private void playerMenu(String entry) throws Exception {
        MapRenderer r = (MapRenderer) get(module(), "renderer");
        int x = (them.getBottom() + them.getRight()) / 2 - (Integer) get(r, "viewX") + (Integer) get(r, "left");
        int y = (them.getTop() + them.getPadding()) / 2 - (Integer) get(r, "viewY") + (Integer) get(r, "top");
        tap(x, y);
        tap(x, y);
        window(CurrencyMenu.class);
        choose(entry);
    }

    /** Taps the entries along the path in the menus on top (the soft key's menu first when one is given). */
    private static void choose(String... path) throws Exception {
        for (String label : path) {
            if (label.equals("F1")) { key(SOFT_LEFT); continue; }
            waitFor(label, () -> Arrays.asList(((ChoiceGroup2) (top().getDialog() != null ? top().getDialog() : top()).getFocused()).getLabels()).contains(label));
            ChoiceGroup2 g = (ChoiceGroup2) (top().getDialog() != null ? top().getDialog() : top()).getFocused();
            int row = g.getHeight() / g.getItemCount();
            tap(g.getScreenX() + 4, g.getScreenY() + Arrays.asList(g.getLabels()).indexOf(label) * row + row / 2);
        }
    }

    /** Waits until the fight ends, as long as the value (the opponent's HP) keeps falling; fails once it stood still for 15 s without the end. */
    private static void waitWhileFalling(String what, Callable<Boolean> end, Callable<Integer> value) throws Exception {
        int lowest = value.call();
        long fell = System.currentTimeMillis();
        while (!end.call()) {
            int now = value.call();
            if (now < lowest) {
                lowest = now;
                fell = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() - fell > 15000) throw new AssertionError("no " + what + ": the value stayed at " + lowest + " for 15000 ms");
            Thread.sleep(50);
        }
    }

    /** The rows of the list as it draws them. */
    private static String rows(ItemList list) {
        String out = "";
        for (Object row : ((java.util.Vector<?>) get(list, "rows")).toArray()) out += ((ChangeListener) get(list, "selectionListener")).getLabel(row) + "\n";
        return out;
    }

    /** Types the text into the phone's chat form (the message, below a name) and sends it; the chat window. */
    private static ChatWindow type(String text) throws Exception {
        waitFor("the chat form", () -> device().getCurrent() instanceof Form);
        Object chat = get(device().getCurrent(), "listener");
        ((TextField) get(chat, "messageField")).setString(text); // a shown item's row may stand below it
        device().commandAction((Command) get(chat, "sendCommand"), device().getCurrent());
        return (ChatWindow) chat;
    }

    @Test
    public void privateMessageToAQuickStartNameShows() throws Exception {
        other("RaioAbcdEfgh");
        playerMenu(Strings.eJ);
        type("oi privado");
        waitFor("the message", () -> hud().contains("oi privado"));
    }

    @Test
    public void worldChatIsWrittenAndAnEmptyMessageRefused() throws Exception {
        key(42);
        window(ChatWindow.class);
        keys(50, 42); // '2': the world channel; '*': the input form
        type("ola mundo");
        waitFor("the world message", () -> hud().contains("ola mundo"));
        waitFor("the game", () -> device().getCurrent() == module.GameCanvas.instance);
        int shown = GameState.messages.size();
        key(42);
        ChatWindow chat = type("");
        Thread.sleep(800);
        assertTrue(device().getCurrent() instanceof Form);
        assertEquals(shown, GameState.messages.size());
        device().commandAction((Command) get(chat, "applyCommand"), device().getCurrent());
    }

    @Test
    public void followWalksAfterTheOther() throws Exception {
        other("Guia");
        int x = player().getX();
        playerMenu(Strings.eQ);
        waitFor("the player beside it", () -> Math.abs(player().getX() - them.getX()) < 10);
        other("Guia", x); // it moves back: the player walks after it
        waitFor("the player beside it again", () -> Math.abs(player().getX() - them.getX()) < 10 && Math.abs(player().getY() - them.getY()) < 10);
    }

    /** In a team, a team message reaches the other; the team window shows both; once the player left, the team channel is refused again. */
    @Test
    public void teamShowsBothAndLeavingTakesTheMemberOut() throws Exception {
        other("Parceiro");
        playerMenu(Strings.eM);
        other.capture.next("invitation"); // the answer only after the invitation: the stand-in drops an earlier one
        send(PacketDecoder.buildPacket3843((byte) 0, player().getUid()));
        waitFor("the team", () -> player().getTeam() != null);
        keys(42, 53, 42); // '*': the chat, '5': the team channel, '*': its form
        type("oi equipe");
        assertEquals(Arrays.asList("chat", 4, player().getName(), "oi equipe"), Arrays.asList(other.capture.next("chat")));
        waitFor("the game", () -> device().getCurrent() == module.GameCanvas.instance);
        closeWindows(); // the chat
        choose("F1", "Social", "Equipe");
        TeamWindow team = window(TeamWindow.class);
        waitFor("both names", () -> rows(team.memberList).contains("Parceiro") && rows(team.memberList).contains(player().getName()));
        key(FIRE); // the own row's menu
        choose(Strings.leaveTeam);
        closeWindows();
        choose("F1", "Social", "Equipe");
        Thread.sleep(800);
        assertFalse(rows(window(TeamWindow.class).memberList).contains("Parceiro"));
        closeWindows();
        keys(42, 53, 42); // the team channel's form again: refused without a team
        waitFor("the refusal", () -> texts(top().getDialog()).contains(Strings.eA));
        assertFalse(device().getCurrent() instanceof Form);
    }

    @Test
    public void duelHitsTheOpponentAndEndsWithAWinner() throws Exception {
        other("Rival");
        int hp = them.getHp();
        playerMenu(Strings.eN);
        other.capture.next("invitation"); // the answer only after the invitation: the stand-in drops an earlier one
        send(PacketDecoder.encodeByteLongD((byte) 0, player().getUid()));
        waitFor("the fight", () -> player().getRelation(them) == ChatSession.RELATION_ENEMY); // the opponent an enemy: the fire key strikes it
        key(FIRE);
        waitFor("a hit", () -> them.getHp() < hp);
        waitWhileFalling("the end", () -> top() instanceof Alert2, them::getHp); // fought down to 1 HP
        Alert2 end = (Alert2) top();
        assertTrue(texts(end), texts(end).contains(Strings.duelWinText + "Rival"));
        closeWindows();
        if ((Boolean) get(GameSession.instance().getHud(), "started")) key(35); // auto-attack off, before it takes a monster
        assertFalse((Boolean) get(GameSession.instance().getHud(), "started"));
    }

    @Test
    public void guildListClosesAndDetailsSitUnderTheirLabels() throws Exception {
        other("Chefe");
        send(PacketDecoder.encodeString("Ursos"));
        send(PacketDecoder.encodeStringE("Reuniao as 20h"));
        send(PacketDecoder.encodeTwoStrings(player().getName(), ""));
        window(Alert2.class);
        key(FIRE); // the invitation accepted
        choose("F1", "Social", "Guilda");
        MemberListForm list = window(MemberListForm.class);
        Thread.sleep(800);
        key(FIRE);
        choose(Strings.memberList);
        waitFor("the details", () -> texts(top().getDialog()).contains("Reuniao as 20h"));
        String details = texts(top().getDialog());
        assertTrue(details, details.contains("Líder:Chefe\n") && details.contains("Nível:1\n") && details.contains("Membros: 2/50\n"));
        key(SOFT_RIGHT);
        assertSame(list, top());
        key(SOFT_RIGHT);
        assertFalse(top() instanceof MemberListForm);
    }

    @Test
    public void mailboxLabelOpensRowsOfSenderAndTitle() throws Exception {
        choose("F1", "Social", "Caixa de correio");
        EmailListWindow mail = window(EmailListWindow.class);
        waitFor("the welcome letter", () -> rows(mail.list).contains("Sistema: Bem-vindo\n"));
        Label page = (Label) get(mail, "pageLabel");
        waitFor("the page 1/1 in its label", () -> "1/1".equals(page.getText()));
        assertTrue(page.getY() + " under the list's rows", page.getY() >= mail.list.getY() + mail.list.getHeight());
        assertEquals(Strings.fq, mail.title); // "Correio" stays
    }

    @Test
    public void tradeQuantityBoxSendsTwo() throws Exception {
        other("Comprador");
        int potions = player().getItems().getCount(0);
        playerMenu(Strings.eL);
        other.capture.next("invitation"); // the answer only after the invitation: the stand-in drops an earlier one
        send(PacketDecoder.encodeLongValue(player().getUid())); // the other accepts
        waitFor("the trade", () -> get(module(), "helper") != null);
        module.GameSetupScreen trade = (module.GameSetupScreen) get(module(), "helper");
        Widget bag = (Widget) get(trade, "detailList");
        tap(bag.getScreenX() + 4, bag.getScreenY() + 4); // its first cell, the potions
        key(FIRE); // Oferecer: the quantity box
        waitFor("the quantity box", () -> texts(top().getDialog()).contains(Strings.countPrompt));
        key(UP);
        key(FIRE); // the quantity field's editor
        waitFor("the editor", () -> device().getCurrent() instanceof Form);
        ((TextField) ((Form) device().getCurrent()).get(0)).setString("2");
        device().commandAction((Command) get(UiUtil.choiceGroup, "okCommand"), device().getCurrent());
        waitFor("the game", () -> device().getCurrent() == module.GameCanvas.instance);
        key(SOFT_LEFT); // OK
        waitFor("2 offered", () -> trade.pageItems.getCount(0) == 2);
        send(PacketDecoder.encodeEmptyRequest()); // the other locks
        Widget lock = (Widget) get(trade, "actionButton");
        tap(lock.getScreenX() + 4, lock.getScreenY() + 4);
        Thread.sleep(500);
        key(SOFT_LEFT); // confirm
        Thread.sleep(500);
        send(PacketDecoder.encodeEmptyQuery());
        waitFor("2 given", () -> player().getItems().getCount(0) == potions - 2);
    }

    /** Mostrar item puts the item into the message; it and an emoticon read as the item's name and the emoticon's word, in the log and on the HUD. */
    @Test(timeout = 60000)
    public void aShownItemAndAnEmoticonReadAsTheirWords() throws Exception {
        keys(42, 49, 42); // '1': the channel here
        waitFor("the chat form", () -> device().getCurrent() instanceof Form);
        Object chat = get(device().getCurrent(), "listener");
        device().commandAction((Command) get(chat, "emoteCommand"), device().getCurrent());
        window(KnapsackWindow.class);
        key(FIRE);
        choose(Strings.choose); // the first item
        waitFor("the chat form", () -> device().getCurrent() instanceof Form);
        Form form = (Form) device().getCurrent();
        assertTrue(((TextField) form.get(0)).getString().contains("/-1")); // the marker, the item's name below
        assertEquals(player().getItems().getEntityAt((short) 0).getDisplayName(), ((javax.microedition.lcdui.StringItem) form.get(1)).getText());
        ((TextField) form.get(0)).setString("veja /-1 /01");
        device().commandAction((Command) get(chat, "sendCommand"), device().getCurrent());
        String shown = "veja " + player().getItems().getEntityAt((short) 0).getDisplayName() + " " + Resources.getString(Resources.modeKeys[1]);
        waitFor("the message", () -> hud().contains(shown));
        Object[] logged = (Object[]) ((java.util.Vector<?>) get(get(chat, "scrollPanel"), "history")).lastElement();
        assertEquals(player().getName() + ": " + shown, String.join("", (String[]) logged[1]));
    }
}
