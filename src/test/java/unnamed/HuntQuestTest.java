package unnamed;

import static org.junit.Assert.*;
import static unnamed.Program.*;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Loot, auto-hunt, a quest and skills on the rat of Vila, through the program. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the skill's uses first: no level up (whole stamina again) on the way
public class HuntQuestTest {
    @Before
    public void world() throws Exception {
        start();
    }

    @After
    public void clean() throws Exception {
        closeWindows();
    }

    private static final int[] TO_RAT = { 132, 160, 132, 204, 190, 236, 250, 252, 300, 252 }, BACK = { 250, 252, 190, 236, 132, 204, 132, 160, 132, 108 };

    /** Taps the map along the way (FightTest's, down and around the houses) and walks it. */
    private static void walk(int[] way) throws Exception {
        for (int i = 0; i < way.length; i += 2) {
            int x = way[i], y = way[i + 1];
            for (int t = 0; Math.abs(player().getX() - x) + Math.abs(player().getY() - y) >= 16; t++) {
                assertTrue("no walk to " + x + "," + y, t < 40);
                if (t % 10 == 0) tapMap(x, y); // again when a tap was lost
                Thread.sleep(200);
            }
        }
    }

    /** Walks up to the rat, brings it back if it lies dead (the stand-in's clock on), picks it as the target. */
    private static NpcTemplate rat() throws Exception {
        if (Math.abs(player().getX() - 300) + Math.abs(player().getY() - 252) > 32) walk(TO_RAT);
        server.tick(System.currentTimeMillis() + 20000);
        NpcTemplate[] rat = new NpcTemplate[1];
        waitFor("a living rat", () -> {
            for (Object o : GameSession.instance().getItems().toVector())
                if (o instanceof NpcTemplate && "Rato".equals(((NpcTemplate) o).getName()) && !((NpcTemplate) o).isDead()) rat[0] = (NpcTemplate) o;
            return rat[0] != null;
        });
        if (GameSession.instance().getInputState().getTarget() != rat[0])
            tapMap((rat[0].getBottom() + rat[0].getRight()) / 2, (rat[0].getTop() + rat[0].getPadding()) / 2);
        waitFor("the rat as target", () -> GameSession.instance().getInputState().getTarget() == rat[0]);
        return rat[0];
    }

    @Test
    public void theRatsLootIsTakenThroughThePickUpWindow() throws Exception {
        NpcTemplate rat = rat();
        int potions = player().getBag().getCount("Poção de Vida");
        long gold = player().getGold();
        key(FIRE);
        waitFor("the rat dead", rat::isDead, 30000);
        key(FIRE);
        shows(PickUpWindow.class, "Poção de Vida");
        keys(UP, FIRE); // "Pegar tudo"
        waitFor("the potion in the bag", () -> player().getBag().getCount("Poção de Vida") == potions + 1);
        assertEquals(gold + 5, player().getGold());
    }

    @Test
    public void autoHuntOnKey8KillsTheRatForExperience() throws Exception {
        rat();
        long exp = player().getExp();
        key('8');
        waitFor("experience", () -> player().getExp() > exp, 30000);
        key('8');
        assertFalse(module().autoMover.isActive());
    }

    @Test
    public void questIsAcceptedAdvancedByAKillAndHandedIn() throws Exception {
        for (String step : new String[] { "Missão aceita: Caça aos Ratos", "Missão concluída: Caça aos Ratos (+50 exp, +30 ouro)" }) {
            if (player().getX() > 250) walk(BACK);
            tapTwice(npc("Mercador"));
            NpcWindow npc = window(NpcWindow.class);
            ItemList rows = (ItemList) get(npc, "optionList");
            Thread.sleep(300);
            for (int i = 0; i < 20 && !"Caça aos Ratos".equals(npc.getLabel(rows.getSelected())); i++) key(DOWN); // the quest rows come last
            key(FIRE);
            window(DialogScreen.class);
            key(SOFT_LEFT); // accept, then hand in
            waitFor(step, () -> hud().contains(step));
            if (player().records.isEmpty()) break; // handed in: gone from the quest log
            closeWindows();
            rat();
            key(FIRE);
            waitFor("the quest ready", () -> hud().contains("Mate Rato: 1/1\nPronta para entregar."), 30000);
        }
        assertTrue(player().records.isEmpty());
    }

    @Test
    public void aLearnedSkillOnAQuickSlotCostsStaminaAndIsRefusedWithout() throws Exception {
        menu(SOFT_LEFT, "Habilidades");
        SkillWindow w = window(SkillWindow.class);
        SkillPanel grid = (SkillPanel) get(w, "skillGrid");
        pick(w, "Melhorar");
        waitFor("Corte duplo at level 1", () -> player().calcCost(grid.getSelectedSlot()) == 1);
        window(Alert2.class);
        key(SOFT_RIGHT); // the hint
        window(SkillWindow.class);
        pick(w, "Pôr no atalho");
        pick(w, "Atalho 1");
        closeWindows();
        menu(SOFT_LEFT, "Habilidades");
        shows(SkillWindow.class, "Técnica(0)");
        closeWindows();
        for (int left = player().getStamina(); left >= 8; left = player().getStamina()) { // 8 a use, paid in stamina
            int stamina = left;
            rat();
            key('1');
            waitFor("the skill's cost paid", () -> player().getStamina() == stamina - 8);
            Thread.sleep(4000); // its cool-down
        }
        NpcTemplate rat = rat();
        int stamina = player().getStamina(), hp = rat.getHp();
        key('1'); // below its cost: the client (ShotPattern.computeCost) does not send it
        Thread.sleep(1500);
        assertEquals(stamina, player().getStamina());
        assertEquals(hp, rat.getHp());
        assertFalse(hud().contains("Vigor insuficiente.")); // what the stand-in answers when it is sent
    }

    /** Moves down the window's options menu to the choice and fires it. */
    private static void pick(BaseWindow w, String choice) throws Exception {
        SkillPanel grid = (SkillPanel) get(w, "skillGrid");
        for (int i = 0; i < 3 && get(w, "dialog") == null; i++) tap(grid.getScreenX() + 39, grid.getScreenY() + 13); // Corte duplo, the second
        waitFor(choice, () -> java.util.Arrays.asList((String[]) get(((Display2) get(w, "dialog")).getFocused(), "items")).contains(choice));
        Thread.sleep(300);
        ChoiceGroup2 menu = (ChoiceGroup2) ((Display2) get(w, "dialog")).getFocused();
        for (int i = 0; i < 8 && !choice.equals(menu.getItemText(menu.getSelectedIndex())); i++) key(DOWN);
        key(FIRE);
    }
}
