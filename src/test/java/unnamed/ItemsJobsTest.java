package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Issue 25 through the client's keys: discard, strengthening, inlay, the reset window, quick slots. */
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
}
