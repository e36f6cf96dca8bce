package unnamed;

import static org.junit.Assert.*;
import static unnamed.Program.*;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import module.CharacterCreateScreen;
import module.GameCanvas;
import module.OptionsScreen;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The account screens reached from the world (F1 › Sistema) and the settings window, through the
 * program: the login screen's help and its password-protection form with their notices, a new player
 * registering, deleting the character just left, entering again and what the loading screen shows, the
 * NPC-name setting and the settings' tabs.
 */
public class AccountSettingsTest {
    /** The texts the loading screen showed while this class ran (the fixture's quick start too, when it starts here). */
    private static final Set<String> loading = ConcurrentHashMap.newKeySet();
    private static volatile boolean watching = true;

    /** Watches the loading screen from the program's start on. */
    @BeforeClass
    public static void watchTheLoadingScreen() {
        Thread t = new Thread(() -> {
            while (watching) {
                try {
                    loading.add((String) get(get(module(), "lastRequest"), "text"));
                } catch (RuntimeException e) {
                    // no game or no loading screen yet
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @AfterClass
    public static void stopWatching() {
        watching = false;
    }

    @Before
    public void start() throws Exception {
        Program.start();
    }

    /** F1 › Sistema › the entry that many rows down. */
    private static void system(int row) throws Exception {
        key(SOFT_LEFT);
        for (int i = 0; i < 9; i++) key(DOWN);
        key(FIRE);
        for (int i = 0; i < row; i++) key(DOWN);
        key(FIRE);
    }

    /** The account screens' window (0) and the dialogs over it, each over the one before. */
    private static Display2 account(int depth) {
        Display2 d = (Display2) get(GameCanvas.instance.getCurrentScreen(), "currentScreen");
        for (int i = 0; i < depth && d != null; i++) d = d.getDialog();
        return d;
    }

    private static void world() throws Exception {
        waitFor("the world", () -> (Object) GameCanvas.instance.getCurrentScreen() == module()
                && Boolean.TRUE.equals(get(module(), "active")) && player().getX() != 0 && "Vila".equals(player().getMapName()), 30000);
    }

    /**
     * Login screen › Ajudar opens the help over the login form, and its back gives the form back, which
     * takes keys again: Proteger conta opens its form; Confirmar with no answer puts a notice over that
     * form, and the notice's back gives the same form back, the account still in it.
     */
    @Test
    public void helpAndNoticesFromTheLoginScreenGiveTheirFormBack() throws Exception {
        system(4); // Voltar à tela de login
        waitFor("the login screen", () -> texts(account(0)).startsWith(Strings.mainTitle));
        Display2 login = account(0);
        keys(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, FIRE); // Ajudar
        waitFor("the help", () -> login.getTopWindow() instanceof InfoPanel);
        key(SOFT_RIGHT);
        waitFor("the login form back", () -> account(0) == login && login.getNext() == null);
        keys(LEFT, LEFT, LEFT, FIRE); // Proteger conta
        waitFor("its form", () -> texts(account(1)).startsWith(Strings.changeButton));
        Display2 form = account(1);
        key(SOFT_LEFT); // Confirmar, with no answer
        waitFor("the notice over the form", () -> account(2) instanceof Alert2);
        assertEquals(Strings.profileFieldsMissing, ((Alert2) account(2)).getMessage());
        assertSame(form, account(1));
        key(SOFT_RIGHT);
        waitFor("the notice closed", () -> account(2) == null);
        assertSame(form, account(1));
        assertTrue(texts(form).contains(CharacterCreateScreen.accountName));
        keys(SOFT_RIGHT, SOFT_RIGHT); // the form, then the login screen: the title menu
        waitFor("the title menu", () -> GameCanvas.instance.getCurrentScreen() instanceof OptionsScreen);
        key(FIRE); // Continuar
        world();
    }

    @Test
    public void theNpcNameSettingHidesNpcNamesOnly() throws Exception {
        waitFor("the merchant and the rat", () -> GameSession.instance().getItems().toVector().size() >= 2);
        NpcTemplate merchant = null, rat = null;
        for (Object o : GameSession.instance().getItems().toVector()) {
            String name = o instanceof NpcTemplate ? ((NpcTemplate) o).getName() : "";
            if (name.equals("Mercador")) merchant = (NpcTemplate) o;
            if (name.equals("Rato")) rat = (NpcTemplate) o;
        }
        Graphics g = Image.createImage(8, 8).getGraphics();
        for (boolean shown : new boolean[] { false, true }) {
            system(1); // Configurações
            window(SettingWindow.class);
            for (int i = 0; i < 10; i++) key(DOWN);
            keys(FIRE, DOWN, FIRE, SOFT_LEFT); // Nome do NPC: its menu, the other value, saved
            waitFor("the settings saved", () -> !(top() instanceof SettingWindow));
            closeWindows();
            assertEquals(shown, ObjectRenderer.drawNameLabel(merchant, g, 0, 0, true, false) > 0);
            assertTrue(ObjectRenderer.drawNameLabel(rat, g, 0, 0, true, false) > 0);
        }
    }

    @Test
    public void rightChangesTheTabNotTheFocusedSetting() throws Exception {
        system(1);
        SettingWindow w = window(SettingWindow.class);
        key(DOWN);
        SelectBox box = (SelectBox) w.getFocused();
        int value = box.getSelectedIndex();
        key(RIGHT);
        assertEquals(value, box.getSelectedIndex());
        assertEquals(1, ((ChoiceGroup2) get(w, "modeSelector")).getSelectedIndex());
        closeWindows(); // not saved
    }

    @Test
    public void theCharacterJustLeftCanBeDeleted() throws Exception {
        system(3); // Voltar à lista de personagens
        waitFor("the character list", () -> texts(account(0)).startsWith(Strings.playerListTitle));
        keys(SOFT_LEFT, DOWN, DOWN, FIRE); // Excluir
        waitFor("the confirmation", () -> account(1) instanceof Alert2);
        key(SOFT_LEFT); // Excluir
        waitFor("the create screen", () -> texts(account(0)).startsWith(Strings.renameTitle2));
        type("nameField", "Novato");
        key(SOFT_LEFT); // create: the new character enters the world
        world();
    }

    /** Fire on the focused field opens the phone's editor: the text typed there, then its OK. */
    private static void type(String field, String text) throws Exception {
        key(FIRE);
        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        waitFor("the editor", () -> display.getCurrent() instanceof Form);
        Form form = (Form) display.getCurrent();
        ((TextField) form.get(0)).setString(text);
        TextInput input = (TextInput) get(GameCanvas.instance.getCurrentScreen(), field);
        input.commandAction((Command) get(input, "okCommand"), form);
    }

    @Test
    public void aNewPlayerRegistersAndEntersTheWorld() throws Exception {
        system(4);
        waitFor("the login screen", () -> texts(account(0)).startsWith(Strings.mainTitle));
        key(SOFT_RIGHT);
        waitFor("the title menu", () -> GameCanvas.instance.getCurrentScreen() instanceof OptionsScreen);
        keys(UP, UP, FIRE); // Novo jogador
        waitFor("the register form", () -> texts(account(0)).startsWith(Strings.createTitle2));
        keys(DOWN, DOWN, DOWN, FIRE); // Gerar conta
        waitFor("the account made", () -> account(1) instanceof Alert2);
        assertEquals(Strings.roleUpdated, ((Alert2) account(1)).getMessage());
        keys(SOFT_RIGHT, DOWN, FIRE); // Ler o contrato
        waitFor("the agreement", () -> texts(account(1)).startsWith(Strings.agreementTitle));
        keys(SOFT_RIGHT, SOFT_LEFT); // registered with the agreement accepted
        waitFor("the security question", () -> texts(account(1)).contains(Strings.answerLabel));
        key(DOWN);
        type("answerInput", "Lisboa");
        key(SOFT_LEFT);
        waitFor("the server list", () -> texts(account(0)).startsWith(Strings.selectServer), 30000);
        key(FIRE);
        waitFor("the create screen", () -> texts(account(0)).startsWith(Strings.renameTitle2), 30000);
        type("nameField", "Recruta");
        key(SOFT_LEFT);
        world();
        assertEquals("Recruta", player().getRoleName());
        system(4); // and Continuar, as the other tests do, so the title menu stays on it
        waitFor("the login screen", () -> texts(account(0)).startsWith(Strings.mainTitle));
        key(SOFT_RIGHT);
        waitFor("the title menu", () -> GameCanvas.instance.getCurrentScreen() instanceof OptionsScreen);
        keys(DOWN, DOWN, FIRE);
        world();
    }

    /** Sistema › back to the character list, and the character enters the world again. */
    private static void enterAgain() throws Exception {
        String name = player().getName();
        system(3);
        waitFor("the character list", () -> texts(account(0)).startsWith(Strings.playerListTitle));
        key(FIRE); // the character
        world();
        assertEquals(name, player().getName());
    }

    @Test
    public void enteringTheWorldShowsNoFailure() throws Exception {
        enterAgain();
        assertFalse(loading.isEmpty());
        assertFalse(loading.toString(), loading.toString().contains("Falha"));
    }
}
