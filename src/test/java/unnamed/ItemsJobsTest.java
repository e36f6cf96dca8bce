package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Items through the client's keys: the bag and a discard, strengthening, drilling and inlay, the reset window, the magic weapon's upgrade; a potion on a quick slot is in HuntQuestTest, against the rat's bite. */
public class ItemsJobsTest {
    @Before
    public void start() throws Exception {
        Program.start();
    }

    /** Lojas › Ferreiro, then the smith's option at the index. */
    private static void smith(int option) throws Exception {
        Program.keys(Program.SOFT_LEFT, Program.FIRE, Program.DOWN, Program.DOWN, Program.DOWN, Program.FIRE);
        Program.waitFor("the smith's options", () -> Program.texts(Program.window(NpcWindow.class)).contains("Restaurar item"));
        for (int i = 0; i <= option; i++) Program.key(Program.DOWN);
        Program.key(Program.FIRE);
    }

    /** Left menu › Mochila shows the bag and its actions; the wolf skins discarded (asked to confirm) leave it, not used. */
    @Test
    public void discardDropsTheItemUnused() throws Exception {
        Program.server.grant(Program.player().getName(), 5, 5);
        Program.menu(Program.SOFT_LEFT, "Mochila");
        Program.shows(KnapsackWindow.class, "Mochila", "Poção de Vida", "Usar");
        Program.go(0, "Pele de Lobo");
        Program.keys(Program.FIRE, Program.DOWN, Program.DOWN, Program.FIRE);
        assertTrue(Program.texts(Program.top().getDialog()).contains(Strings.discardConfirm));
        Program.key(Program.SOFT_LEFT);
        Program.waitFor("the skins gone", () -> Program.slotOf("Pele de Lobo") < 0);
        assertFalse(Program.hud().contains("não pode ser usado"));
        Program.closeWindows();
    }

    /** Equipment first, then the stone; with nothing chosen the window's own prompt; the level rises; restored, the name drops it. */
    @Test
    public void strengtheningRaisesTheLevelAndARestoreTakesItOffTheName() throws Exception {
        Program.server.grant(Program.player().getName(), 2, 1);
        Program.server.grant(Program.player().getName(), 6, 1);
        smith(0);
        Program.key(Program.FIRE);
        Program.window(StrengthenWindow.class);
        Program.key(Program.FIRE);
        assertTrue(Program.texts(Program.top().getDialog()).contains(Strings.la));
        Program.keys(Program.SOFT_RIGHT, Program.DOWN);
        int at = Program.go(0, "Espada Curta");
        UnlockCondition sword = (UnlockCondition) EntityRegistry.instance.getEntry(Program.player().getInventory().getAnimations()[at].timestamp);
        int level = sword.getGroupKey();
        Program.key(Program.FIRE);
        assertTrue(Program.texts(Program.top().getDialog()).startsWith("\n" + Strings.kZ));
        Program.key(Program.FIRE);
        Program.waitFor("the stone asked for", () -> Program.texts(Program.top()).startsWith(Strings.ia));
        Program.go(at, "Pedra de Fortalecimento");
        Program.keys(Program.FIRE, Program.FIRE, Program.UP, Program.FIRE);
        Program.waitFor("the level raised", () -> sword.getGroupKey() == level + 1);
        Program.closeWindows();
        smith(3); // Restaurar item: the sword, back to its level and name
        assertEquals(Strings.itemTitle, ((BaseWindow) Program.window(ItemScreen.class)).title);
        Program.waitFor("its level in its name", () -> sword.getDisplayName().contains("+"));
        Program.keys(Program.SOFT_LEFT, Program.FIRE); // Aceitar
        Program.waitFor("the name without its level", () -> sword.getGroupKey() == level && !sword.getDisplayName().contains("+"));
        Program.closeWindows();
    }

    /** With no free socket the inlay window says so; a socket drilled (a drill and 10 gold), the ruby goes in: it leaves the bag, its bonus shows in the socket. */
    @Test
    public void inlayNeedsADrilledSocketThenSetsTheGem() throws Exception {
        for (int item : new int[] { 2, 7, 8 }) Program.server.grant(Program.player().getName(), item, 1); // a sword, a drill, a ruby
        smith(0);
        Program.keys(Program.DOWN, Program.DOWN, Program.FIRE);
        InlayWindow inlay = inlayTheRuby();
        assertTrue(Program.texts(inlay.getDialog()).contains(Strings.noFreeSocket));
        Program.keys(Program.SOFT_RIGHT, Program.SOFT_RIGHT, Program.UP, Program.FIRE); // the message, the window; Equipamento de perfuração
        ResourceWindow drill = Program.window(ResourceWindow.class);
        Program.keys(Program.DOWN, Program.DOWN); // past Confirmar and Limpar to the bag
        int at = Program.go(0, "Espada Curta");
        Program.keys(Program.FIRE, Program.FIRE); // Escolher
        Program.waitFor("the sword to drill", () -> ((Long) Program.get(drill, "selectedId")) > 0);
        Program.go(at, "Broca");
        Program.keys(Program.FIRE, Program.FIRE, Program.UP, Program.UP, Program.FIRE); // Adicionar, Confirmar: the price asked
        Program.waitFor("the price asked", () -> drill.getDialog() instanceof Alert2);
        Program.key(Program.FIRE); // Aceitar
        Program.waitFor("the socket drilled", () -> Program.slotOf("Broca") < 0 && Program.top() instanceof UpgradeWindow);
        Program.keys(Program.DOWN, Program.FIRE); // Pedras preciosa
        InlayWindow w = inlayTheRuby();
        Program.waitFor("the ruby set", () -> Program.slotOf("Rubi") < 0 && Program.texts(w).contains("Rubi: ataque +3"));
        Program.closeWindows();
    }

    /** In the inlay window: the first sword chosen, then the ruby put in; the window. */
    private static InlayWindow inlayTheRuby() throws Exception {
        InlayWindow w = Program.window(InlayWindow.class);
        int at = Program.go(0, "Espada Curta");
        Program.keys(Program.FIRE, Program.FIRE);
        Program.waitFor("the sword chosen", () -> ((Long) Program.get(w, "targetId")) >= 0);
        Program.go(at, "Rubi");
        Program.keys(Program.FIRE, Program.DOWN, Program.FIRE);
        return w;
    }

    /** Return pressed on Detalhes of the magic weapon, the tab Atributos tapped while it is down: its release buys nothing; the tab's confirm buys the upgrade. */
    @Test
    public void aTabSwitchNeverPaysTheConfirmDoes() throws Exception {
        Program.keys(Program.SOFT_LEFT, Program.DOWN, Program.DOWN, Program.FIRE, Program.RIGHT, Program.RIGHT, Program.RIGHT, Program.SOFT_LEFT);
        MemberEditor editor = Program.window(MemberEditor.class);
        Program.waitFor("the weapon", () -> editor.memberId > 0);
        long gold = Program.player().getGold();
        int level = ((MethodInfo) Program.get(editor, "selectedMember")).getLevel();
        ChoiceGroup2 tabs = (ChoiceGroup2) Program.get(editor, "modeSelector");
        Program.device().keyPressed(Program.FIRE);
        Thread.sleep(200);
        Program.tap(tabs.getX() + tabs.getWidth() * 3 / 8, tabs.getY() + 4);
        Program.waitFor("Atributos", () -> tabs.getSelectedIndex() == 1);
        Program.device().keyReleased(Program.FIRE);
        Thread.sleep(1500);
        assertEquals(gold, Program.player().getGold());
        assertEquals(level, ((MethodInfo) Program.get(editor, "selectedMember")).getLevel());
        Program.key(Program.SOFT_LEFT); // the tab's own confirm: the next level for 20 gold a level
        Program.waitFor("the level bought", () -> ((MethodInfo) Program.get(editor, "selectedMember")).getLevel() == level + 1
                && Program.player().getGold() == gold - 20 * level);
        Program.closeWindows();
    }
}
