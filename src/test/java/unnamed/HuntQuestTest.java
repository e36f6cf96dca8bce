package unnamed;

import static org.junit.Assert.*;
import static unnamed.Program.*;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The rat of Vila through the program: a learned skill, auto-hunt, a quest, the '#' key's target, hits and loot. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the skill's uses first: no level up (whole MP again) on the way
public class HuntQuestTest {
    @Before
    public void world() throws Exception {
        start();
    }

    /** Leaves no hunt, attack or window behind, so that a failed test does not carry over. */
    @After
    public void clean() throws Exception {
        if (module().autoMover.isActive()) key('8');
        if ((Boolean) get(GameSession.instance().getHud(), "started")) key(35);
        closeWindows();
    }

    /**
     * The way from the start of Vila down and around the wall to the rat's side, 103 from its home: out of its reach (97), on
     * the 176x220 screen and in the box of the '#' key's target search (88 by 110 around the player).
     */
    private static final int[] WAY = { 132, 108, 132, 160, 132, 204, 190, 236, 268, 186 };

    private static int far(int point) {
        return Math.abs(player().getX() - WAY[2 * point]) + Math.abs(player().getY() - WAY[2 * point + 1]);
    }

    /** Walks along WAY from its point nearest the player to the point to (0 the start, 4 the rat's side), tapping again when a tap was lost or aimed while the view moved. */
    private static void walk(int to) throws Exception {
        int at = 0;
        for (int i = 1; i < WAY.length / 2; i++) if (far(i) < far(at)) at = i;
        for (int i = at; ; i += Integer.signum(to - i)) {
            for (int t = 0; far(i) >= 16 || player().getCurrentMove() != null; t++) {
                assertTrue("no walk to " + WAY[2 * i] + "," + WAY[2 * i + 1], t < 60);
                if (player().getCurrentMove() == null) tapMap(WAY[2 * i], WAY[2 * i + 1]); // standing: the view stays where the tap aims
                Thread.sleep(200);
            }
            if (i == to) return;
        }
    }

    /** Walks to the rat's side and brings the rat back if it lies dead (the stand-in's clock on); the living rat. */
    private static NpcTemplate rat() throws Exception {
        walk(4);
        server.tick(System.currentTimeMillis() + 20000);
        NpcTemplate[] rat = new NpcTemplate[1];
        waitFor("a living rat", () -> {
            for (Object o : GameSession.instance().getItems().toVector())
                if (o instanceof NpcTemplate && "Rato".equals(((NpcTemplate) o).getName()) && !((NpcTemplate) o).isDead()) rat[0] = (NpcTemplate) o;
            return rat[0] != null;
        });
        return rat[0];
    }

    /** The rat, tapped until it is the target: with the player standing, as the view follows a walk and a tap would miss the rat and walk to it. */
    private static NpcTemplate targetTheRat() throws Exception {
        NpcTemplate rat = rat();
        int[] polls = { 0 };
        waitFor("the rat as target", () -> {
            if (GameSession.instance().getInputState().getTarget() == rat) return true;
            if (player().getCurrentMove() == null && polls[0]++ % 20 == 0) tapMap((rat.getBottom() + rat.getRight()) / 2, (rat.getTop() + rat.getPadding()) / 2);
            return false;
        });
        if ((Boolean) get(GameSession.instance().getHud(), "started")) key(35); // a slow first tap made the next one an attack
        return rat;
    }

    /** '#' takes the nearest living monster and attacks it: a number shows over it and goes; the loot is taken through the pick-up window. */
    @Test
    public void theHashKeysTargetIsHitAndItsLootTaken() throws Exception {
        NpcTemplate rat = rat();
        int potions = player().getBag().getCount("Poção de Vida");
        long gold = player().getGold();
        key(35);
        waitFor("the rat as target", () -> GameSession.instance().getInputState().getTarget() == rat);
        waitFor("a number on the rat", () -> !rat.getMap().tracks.isEmpty(), 20000);
        Object number = rat.getMap().tracks.firstElement();
        waitFor("the number gone", () -> !rat.getMap().tracks.contains(number) && rat.getHp() > 0, 2000);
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

    /** Accepted from the merchant, the quest shows in the quest log (Tarefas), a kill readies it, handed in it leaves the log. */
    @Test
    public void questIsAcceptedListedAdvancedByAKillAndHandedIn() throws Exception {
        for (String step : new String[] { "Missão aceita: Caça aos Ratos", "Missão concluída: Caça aos Ratos (+50 exp, +30 ouro)" }) {
            walk(0);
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
            menu(SOFT_LEFT, "Tarefas");
            shows(TaskListWindow.class, "Caça aos Ratos");
            closeWindows();
            targetTheRat();
            key(FIRE);
            waitFor("the quest ready", () -> hud().contains("Mate Rato: 1/1\nPronta para entregar."), 30000);
        }
        assertTrue(player().records.isEmpty());
    }

    /**
     * Bola de fogo learned (Habilidades › Magia › Melhorar) and put on slot 1: key 1 on the rat sends a missile that flies to
     * it and ends, each use pays its 10 MP; below its cost the client (ProjectileAttack.computeCost) does not send it.
     */
    @Test
    public void aLearnedFireballOnSlot1FliesToTheRatPaysMpAndIsRefusedWithout() throws Exception {
        menu(SOFT_LEFT, "Habilidades");
        SkillPanel grid = (SkillPanel) get(window(SkillWindow.class), "skillGrid");
        keys(UP, RIGHT, DOWN); // the side Magia
        for (int i = 0; i < 4 && grid.getSelectedSlot().getLevel() != 5; i++) key(RIGHT);
        keys(FIRE, DOWN, FIRE); // Melhorar
        window(Alert2.class); // "Bola de fogo agora no nível 1."
        key(SOFT_RIGHT);
        window(SkillWindow.class);
        keys(FIRE, DOWN, FIRE, FIRE); // the menu on Melhorar: Pôr no atalho › Atalho 1
        closeWindows();
        menu(SOFT_LEFT, "Habilidades");
        shows(SkillWindow.class, "Magia(0)");
        closeWindows();
        for (boolean first = true; player().getMana() >= 10; first = false) {
            int mana = player().getMana(), max = player().getMaxMp();
            NpcTemplate rat = targetTheRat();
            if (first) { // 118 from the rat's home: out of its reach (97), in the skill's (160), so that the missile has a way to fly
                int[] taps = { 0 };
                waitFor("the rat at home, the player out of its reach", () -> {
                    boolean there = Math.abs(player().getX() - 250) + Math.abs(player().getY() - 186) < 16;
                    if (!there && player().getCurrentMove() == null && taps[0]++ % 20 == 0) tapMap(250, 186); // again when lost, standing
                    return there && Math.abs(rat.getX() - 348) + Math.abs(rat.getY() - 252) < 16;
                }, 20000);
            }
            key('1');
            waitFor("the skill's cost paid", () -> player().getMana() == mana - 10);
            assertEquals(max, player().getMaxMp()); // what the HUD's bar and the window show
            if (first) {
                Missile[] m = new Missile[1];
                waitFor("the missile", () -> {
                    for (Object o : GameSession.instance().getProjectiles().toVector()) if (o instanceof Missile) m[0] = (Missile) o;
                    return m[0] != null;
                });
                int far = Math.abs(m[0].getX() - rat.getX()) + Math.abs(m[0].getY() - rat.getY());
                waitFor("the flight", () -> Math.abs(m[0].getX() - rat.getX()) + Math.abs(m[0].getY() - rat.getY()) < far, 1500);
                waitFor("the missile's end", () -> !GameSession.instance().getProjectiles().toVector().contains(m[0]), 1500);
            }
            Thread.sleep(3000); // its cool-down
        }
        NpcTemplate rat = targetTheRat();
        int mana = player().getMana(), hp = rat.getHp();
        key('1');
        Thread.sleep(1500);
        assertEquals(mana, player().getMana());
        assertEquals(hp, rat.getHp());
        assertFalse(hud().contains("MP insuficiente.")); // what the stand-in answers when it is sent
    }
}
