package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Issue 25 through the client's keys: discard, strengthening, inlay, the reset window, a potion on a quick slot, a tab switch. */
public class ItemsJobsTest {
    @Before
    public void start() throws Exception {
        Program.start();
    }

    /** The bag slot holding the item of the name, -1 for none. */
    static int slotOf(String name) {
        RecordData[] cells = Program.player().getInventory().getAnimations();
        for (int i = 0; i < cells.length; i++) {
            Entity e = EntityRegistry.instance.getEntry(cells[i].timestamp);
            if (cells[i].timestamp >= 0 && e != null && name.equals(e.getName())) return i;
        }
        return -1;
    }

    /** Moves a grid's cursor from cell from to the cell of the item; returns that cell. */
    private static int go(int from, String name) throws Exception {
        Program.waitFor(name, () -> slotOf(name) >= 0);
        int to = slotOf(name);
        for (int i = from; i != to; i += to > from ? 1 : -1) Program.key(to > from ? Program.RIGHT : Program.LEFT);
        return to;
    }

    /** Lojas › Ferreiro, then the smith's option at the index. */
    private static void smith(int option) throws Exception {
        Program.keys(Program.SOFT_LEFT, Program.FIRE, Program.DOWN, Program.DOWN, Program.DOWN, Program.FIRE);
        Program.waitFor("the smith's options", () -> Program.texts(Program.window(NpcWindow.class)).contains("Restaurar item"));
        for (int i = 0; i <= option; i++) Program.key(Program.DOWN);
        Program.key(Program.FIRE);
    }

    @Test
    public void discardDropsTheItemUnused() throws Exception {
        Program.server.grant(Program.player().getName(), 5, 5);
        Program.keys(Program.SOFT_LEFT, Program.DOWN, Program.FIRE);
        Program.window(KnapsackWindow.class);
        go(0, "Pele de Lobo");
        Program.keys(Program.FIRE, Program.DOWN, Program.DOWN, Program.FIRE);
        assertTrue(Program.texts(Program.top().getDialog()).contains(Strings.discardConfirm));
        Program.key(Program.SOFT_LEFT);
        Program.waitFor("the skins gone", () -> slotOf("Pele de Lobo") < 0);
        assertFalse(Program.hud().contains("não pode ser usado"));
        Program.closeWindows();
    }

    /** Equipment first, then the stone; with nothing chosen the window's own prompt; the level rises; the reset window's title. */
    @Test
    public void strengtheningRaisesTheLevelAndTheResetWindowShowsItsTitle() throws Exception {
        Program.server.grant(Program.player().getName(), 2, 1);
        Program.server.grant(Program.player().getName(), 6, 1);
        smith(0);
        Program.key(Program.FIRE);
        Program.window(StrengthenWindow.class);
        Program.key(Program.FIRE);
        assertTrue(Program.texts(Program.top().getDialog()).contains(Strings.la));
        Program.keys(Program.SOFT_RIGHT, Program.DOWN);
        int at = go(0, "Espada Curta");
        UnlockCondition sword = (UnlockCondition) EntityRegistry.instance.getEntry(Program.player().getInventory().getAnimations()[at].timestamp);
        int level = sword.getGroupKey();
        Program.key(Program.FIRE);
        assertTrue(Program.texts(Program.top().getDialog()).startsWith("\n" + Strings.kZ));
        Program.key(Program.FIRE);
        Program.waitFor("the stone asked for", () -> Program.texts(Program.top()).startsWith(Strings.ia));
        go(at, "Pedra de Fortalecimento");
        Program.keys(Program.FIRE, Program.FIRE, Program.UP, Program.FIRE);
        Program.waitFor("the level raised", () -> sword.getGroupKey() == level + 1);
        Program.closeWindows();
        smith(3);
        assertEquals(Strings.itemTitle, ((BaseWindow) Program.window(ItemScreen.class)).title);
        Program.closeWindows();
    }

    @Test
    public void inlayOnAnItemWithNoFreeSocketSaysSo() throws Exception {
        Program.server.grant(Program.player().getName(), 2, 1);
        Program.server.grant(Program.player().getName(), 8, 1);
        smith(0);
        Program.keys(Program.DOWN, Program.DOWN, Program.FIRE);
        Program.window(InlayWindow.class);
        int at = go(0, "Espada Curta");
        Program.keys(Program.FIRE, Program.FIRE);
        Program.waitFor("the sword chosen", () -> ((Long) Program.get(Program.top(), "targetId")) >= 0);
        go(at, "Rubi");
        Program.keys(Program.FIRE, Program.DOWN, Program.FIRE);
        assertTrue(Program.texts(Program.top().getDialog()).contains(Strings.noFreeSocket));
        Program.closeWindows();
    }

    /** Sistema › Atalhos offers Nenhum and Escolher; a potion chosen from the bag for slot 1 is drunk by the key '1'. */
    @Test
    public void aPotionOnAQuickSlotIsDrunkByItsKey() throws Exception {
        Program.menu(Program.SOFT_LEFT, "Sistema", "Atalhos");
        Program.waitFor("the quick slots", () -> Strings.categoryTitle.equals(((BaseWindow) Program.top()).title));
        Program.key(Program.FIRE);
        assertArrayEquals(new String[] { Strings.optionOff, Strings.optionOn }, (String[]) Program.get(Program.top().getDialog().getFocused(), "items"));
        Program.keys(Program.DOWN, Program.FIRE, Program.DOWN, Program.FIRE); // Escolher › Mochila
        Program.window(KnapsackWindow.class);
        go(0, "Poção de Vida");
        Program.keys(Program.FIRE, Program.FIRE);
        Program.waitFor("the potion on slot 1", () -> QuickSlots.INSTANCE.getPrimary(0) instanceof TileMarker);
        Program.closeWindows();
        ChatSession me = Program.player();
        int[] way = { 132, 160, 132, 204, 190, 236, 262, 252, 190, 236, 132, 204, 132, 160 }; // to the rat and back
        for (int i = 0; i < way.length; i += 2) {
            int x = way[i], y = way[i + 1];
            Program.tapMap(x, y);
            Program.waitFor("the walk to " + x + "," + y, () -> Math.abs(me.getX() - x) + Math.abs(me.getY() - y) < 16);
            if (x == 262) Program.waitFor("a bite", () -> me.getHp() < me.getMaxHp(), 20000);
        }
        int hp = me.getHp(), potions = me.getInventory().getAnimations()[slotOf("Poção de Vida")].count;
        Program.key('1');
        Program.waitFor("the potion drunk", () -> me.getHp() > hp && me.getInventory().getAnimations()[slotOf("Poção de Vida")].count < potions);
    }

    /** Return pressed on Detalhes of the magic weapon, the tab Atributos tapped while it is down: its release buys nothing. */
    @Test
    public void aTabSwitchNeverPays() throws Exception {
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
        Program.closeWindows();
    }

    /** A tunic strengthened to +1, then restored at the smith: its name drops the "+1". */
    @Test
    public void aRestoredItemLosesItsLevelFromItsName() throws Exception {
        Program.server.grant(Program.player().getName(), 4, 1);
        Program.server.grant(Program.player().getName(), 6, 1);
        smith(0);
        Program.key(Program.FIRE);
        Program.window(StrengthenWindow.class);
        Program.key(Program.DOWN);
        int at = go(0, "Túnica de Couro");
        Program.keys(Program.FIRE, Program.FIRE); // Fortalecer este item
        go(at, "Pedra de Fortalecimento");
        Program.keys(Program.FIRE, Program.FIRE, Program.UP, Program.FIRE);
        Program.closeWindows();
        smith(3); // Restaurar item: the first strengthened equipment
        long id = (Long) Program.get(Program.window(ItemScreen.class), "itemId");
        Program.waitFor("its level in its name", () -> EntityRegistry.instance.getEntry(id).getDisplayName().contains("+"));
        Program.keys(Program.SOFT_LEFT, Program.FIRE); // Aceitar
        Program.waitFor("the name without its level", () -> !EntityRegistry.instance.getEntry(id).getDisplayName().contains("+"));
    }
}
