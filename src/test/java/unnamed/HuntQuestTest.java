package unnamed;

import static org.junit.Assert.*;
import static unnamed.Program.*;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The rat of Vila through the program, on one way to it (walk()): a quick slot's skill combination used on it, a learned
 * fireball (its flight, its cost, its out-of-reach approach, its cool-down and its refusal without MP), its bite's number
 * and a quick slot's potion against it, auto-hunt to a level won, a quest, the '#' key's target, hits and loot.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the skill's uses before auto-hunt's level up (whole MP again)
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
     * The way from the start of Vila down and around the wall to the rat (home 348,252), no point of it where the rat would
     * come after the player (41 to 96 from it): point 3 is 198 from it, on a straight line to it, out of the fireball's reach
     * (160); point 5 is the rat's side, 103 from it: out of its reach (97), on the 176x220 screen and in the box of the '#'
     * key's target search (88 by 110 around the player); point 6 is 28 from it, where it bites without moving.
     */
    private static final int[] WAY = { 132, 108, 132, 160, 132, 204, 150, 240, 190, 236, 268, 186, 320, 250 };

    /** How far the player stands from the point of WAY. */
    private static int far(int point) {
        return Math.abs(player().getX() - WAY[2 * point]) + Math.abs(player().getY() - WAY[2 * point + 1]);
    }

    /** Whether a monster or its body lies on the point of WAY: a tap there would pick it instead of walking. */
    private static boolean taken(int point) {
        int x = WAY[2 * point], y = WAY[2 * point + 1];
        for (Object o : GameSession.instance().getItems().toVector()) {
            NpcTemplate n = o instanceof NpcTemplate ? (NpcTemplate) o : null;
            if (n != null && x >= n.getBottom() && x <= n.getRight() && y >= n.getTop() - 8 && y <= n.getPadding() + 8) return true;
        }
        return false;
    }

    /**
     * Walks along WAY to the point to (0 the start, 5 the rat's side): standing at a point, it taps the next one; standing
     * elsewhere (a tap lost or aimed while the view moved, or the player led away), it taps the nearest point on which no
     * monster lies, or a step toward it while it lies off the screen; it waits while the rat lies on the next point.
     */
    private static void walk(int to) throws Exception {
        for (int t = 0; ; t++) {
            int at = 0, free = -1;
            for (int i = 1; i < WAY.length / 2; i++) if (far(i) < far(at)) at = i;
            for (int i = 0; i < WAY.length / 2; i++) if (!taken(i) && (free < 0 || far(i) < far(free))) free = i;
            boolean standing = player().getCurrentMove() == null;
            if (standing && at == to && far(to) < 16) return;
            int next = far(at) >= 16 ? free : at + Integer.signum(to - at);
            assertTrue("no walk to " + WAY[2 * to] + "," + WAY[2 * to + 1] + " from " + player().getX() + "," + player().getY(), t < 150);
            int dx = WAY[2 * next] - player().getX(), dy = WAY[2 * next + 1] - player().getY();
            int f = Math.max(1 + Math.abs(dx) / 88, 1 + Math.abs(dy) / 110); // a point off the 176x220 screen: a step toward it
            if (standing && !taken(next)) tapMap(player().getX() + dx / f, player().getY() + dy / f); // standing: the view stays where the tap aims
            Thread.sleep(200);
        }
    }

    /** Walks to the rat's side and brings the rat back if it lies dead (the stand-in's clock on); the living rat. */
    private static NpcTemplate rat() throws Exception {
        walk(5);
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

    /**
     * '#' takes the nearest living monster and attacks it: a number shows over it and goes, each hit lowering its HP keeps
     * the attack from counting as stalled; the loot is taken through the pick-up window.
     */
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
        int[] stalled = { 0 }; // the most attacks counted without a drop of the rat's HP: each hit that lowers it starts again
        waitFor("the rat dead", () -> {
            stalled[0] = Math.max(stalled[0], (Integer) get(GameSession.instance().getHud(), "attackCount"));
            return rat.isDead();
        }, 30000);
        assertTrue("attacks counted without a drop: " + stalled[0], stalled[0] < 3);
        key(FIRE);
        shows(PickUpWindow.class, "Poção de Vida");
        keys(UP, FIRE); // "Pegar tudo"
        waitFor("the potion in the bag", () -> player().getBag().getCount("Poção de Vida") == potions + 1);
        assertEquals(gold + 5, player().getGold());
    }

    /**
     * Key 8 hunts the rat, brought back by the stand-in's clock, until its experience wins a level: the HUD says so, the most
     * HP rises, the character window (left menu › Personagem) shows the level; key 8 again stops the hunt.
     */
    @Test
    public void autoHuntOnKey8KillsTheRatUntilALevelIsWonAndShown() throws Exception {
        rat();
        int level = player().getLevel(), maxHp = player().getMaxHp();
        key('8');
        waitFor("the level up", () -> {
            boolean ratUp = false;
            for (Object o : GameSession.instance().getItems().toVector()) {
                ratUp |= o instanceof NpcTemplate && "Rato".equals(((NpcTemplate) o).getName()) && !((NpcTemplate) o).isDead();
            }
            if (!ratUp) server.tick(System.currentTimeMillis() + 21000); // the stand-in's clock on: it respawns
            return player().getLevel() > level;
        }, 90000);
        key('8');
        assertFalse(module().autoMover.isActive());
        assertTrue(hud().contains("Você subiu para o nível " + (level + 1) + "!"));
        assertTrue(player().getMaxHp() > maxHp);
        menu(SOFT_LEFT, "Personagem");
        assertTrue(window(PlayerInfoWindow.class).getText(player(), 1).endsWith("(Nível " + (level + 1) + ")"));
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

    /** Sistema › Atalhos: the second bar's box, checked, puts its icons on the slots and shows checked when the window opens again; unchecked, they go. */
    @Test
    public void theSecondBarsBoxKeepsItsStateAndItsIcons() throws Exception {
        for (boolean on : new boolean[] { true, false }) {
            menu(SOFT_LEFT, "Sistema", "Atalhos");
            waitFor("the quick slots", () -> Strings.categoryTitle.equals(((BaseWindow) top()).title));
            CheckBox box = null;
            for (int i = 0; i < top().getChildCount(); i++) if (top().getChild(i) instanceof CheckBox) box = (CheckBox) top().getChild(i);
            assertEquals(!on, box.isChecked());
            for (int i = 0; i < 8 && top().getFocused() != box; i++) key(DOWN);
            key(FIRE);
            waitFor("the icons " + (on ? "on" : "off"), () -> QuickSlots.INSTANCE.getPrimarySlots()[9] instanceof ActionIcon == on);
            assertEquals(on, box.isChecked());
            closeWindows();
        }
    }

    /** Slot 1 given a combination of Golpe twice (Sistema › Atalhos): it keeps its skills, and its key strikes the rat with Golpe. */
    @Test
    public void aCombinationOnASlotKeepsItsSkillsAndItsKeyUsesThem() throws Exception {
        menu(SOFT_LEFT, "Sistema", "Atalhos");
        waitFor("the quick slots", () -> Strings.categoryTitle.equals(((BaseWindow) top()).title));
        keys(FIRE, DOWN, FIRE, DOWN, DOWN, FIRE); // slot 1: Escolher › Combinação de habilidades
        for (int i = 0; i < 2; i++) {
            window(GridWindow.class);
            keys(FIRE, DOWN, FIRE); // the entry: Direita, the skills
            window(SkillWindow.class);
            key(FIRE); // Golpe's menu, on the row chosen last
            ChoiceGroup2 menu = (ChoiceGroup2) top().getDialog().getFocused();
            while (!"Equipar".equals(menu.getItemText(menu.getSelectedIndex()))) key(menu.getSelectedIndex() > 1 ? UP : DOWN);
            key(FIRE);
            waitFor("the entry", () -> top() instanceof GridWindow);
            key(RIGHT); // the next entry
        }
        key(SOFT_RIGHT);
        Element slot = QuickSlots.INSTANCE.getPrimary(0); // the combination, Golpe its second entry
        assertEquals("Golpe", slot instanceof PanelCarousel ? ((PanelCarousel) slot).screens[1].toString() : slot.toString());
        closeWindows();
        NpcTemplate rat = targetTheRat();
        int hp = rat.getHp(), wait[] = { 0 };
        waitFor("Golpe on the rat", () -> {
            if (wait[0]-- <= 0 && slot.isReady()) { // ready: Golpe's cool-down is also the normal attack's (skill 1)
                key('1');
                wait[0] = 60; // again when a key was lost
            }
            return rat.getHp() < hp || rat.isDead();
        }, 15000);
    }

    /**
     * Bola de fogo learned (Habilidades › Magia › Melhorar) and put on slot 1. Key 1 with the rat out of its reach sends
     * nothing: the player is led towards the rat and the fireball goes once it is in reach; each use pays its 10 MP; pressed
     * again while it cools down, it waits, sending nothing, and goes when the cool-down is over; its missile flies to the
     * rat and ends; below its cost the client (ProjectileAttack.computeCost) does not send it.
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
        Element slot = QuickSlots.INSTANCE.getPrimary(0);
        NpcTemplate rat = targetTheRat();
        walk(3); // out of the fireball's reach
        waitFor("the rat at home, on the line from point 3", () -> Math.abs(rat.getX() - 348) + Math.abs(rat.getY() - 252) < 16, 20000);
        int mana = player().getMana(), max = player().getMaxMp();
        key('1'); // too far: nothing is sent, the player is led towards the rat until it is in reach
        waitFor("the skill's cost paid", () -> player().getMana() == mana - 10, 10000);
        double from = Math.hypot(player().getX() - rat.getX(), player().getY() - rat.getY());
        assertTrue("sent from " + from + " away", from <= 160);
        assertEquals(max, player().getMaxMp()); // what the HUD's bar and the window show
        waitFor("its cool-down", () -> !slot.isReady()); // the slot's timer bar
        key('1'); // while it cools down: nothing is sent until it is over
        for (int now = player().getMana(); !slot.isReady(); now = player().getMana()) {
            assertEquals("MP paid while the skill cools down", mana - 10, now);
            Thread.sleep(50);
        }
        waitFor("the use kept until the cool-down's end", () -> player().getMana() == mana - 20);
        assertFalse(hud().contains("Habilidade em recarga.")); // what the stand-in answers to a use sent too soon
        waitFor("its cool-down", () -> !slot.isReady());
        for (boolean first = true; player().getMana() >= 10; first = false) {
            int left = player().getMana();
            NpcTemplate target = targetTheRat();
            waitFor("the cool-down's end", slot::isReady);
            key('1');
            waitFor("the skill's cost paid", () -> player().getMana() == left - 10);
            if (first) { // the missile flies to the rat and ends
                Missile[] m = new Missile[1];
                waitFor("the missile", () -> {
                    for (Object o : GameSession.instance().getProjectiles().toVector()) if (o instanceof Missile) m[0] = (Missile) o;
                    return m[0] != null;
                });
                int far = Math.abs(m[0].getX() - target.getX()) + Math.abs(m[0].getY() - target.getY());
                waitFor("the flight", () -> Math.abs(m[0].getX() - target.getX()) + Math.abs(m[0].getY() - target.getY()) < far, 1500);
                waitFor("the missile's end", () -> !GameSession.instance().getProjectiles().toVector().contains(m[0]), 1500);
            }
        }
        waitFor("its cool-down", () -> !slot.isReady());
        waitFor("the cool-down's end", slot::isReady);
        NpcTemplate target = targetTheRat();
        int left = player().getMana(), hp = target.getHp();
        key('1');
        Thread.sleep(1500);
        assertEquals(left, player().getMana());
        assertEquals(hp, target.getHp());
        assertFalse(hud().contains("MP insuficiente.")); // what the stand-in answers when it is sent
    }

    /**
     * Sistema › Atalhos offers Nenhum and Escolher; a potion chosen from the bag for slot 1. In the rat's reach its bite
     * shows its damage over the player and no other number, the most HP kept; away from it, key 1 drinks the potion.
     */
    @Test
    public void aRatsBiteShowsItsDamageAndAPotionOnAQuickSlotIsDrunkByItsKey() throws Exception {
        menu(SOFT_LEFT, "Sistema", "Atalhos");
        waitFor("the quick slots", () -> Strings.categoryTitle.equals(((BaseWindow) top()).title));
        key(FIRE);
        assertArrayEquals(new String[] { Strings.optionOff, Strings.optionOn }, (String[]) get(top().getDialog().getFocused(), "items"));
        keys(DOWN, FIRE, DOWN, FIRE); // Escolher › Mochila
        window(KnapsackWindow.class);
        go(0, "Poção de Vida");
        keys(FIRE, FIRE);
        waitFor("the potion on slot 1", () -> QuickSlots.INSTANCE.getPrimary(0) instanceof TileMarker);
        closeWindows();
        rat();
        walk(6); // into its bite
        int hp = player().getHp(), maxHp = player().getMaxHp();
        waitFor("a bite", () -> player().getHp() < hp, 20000);
        assertEquals(maxHp, player().getMaxHp());
        java.util.List<String> shown = new java.util.ArrayList<String>(); // the numbers over the player
        for (Object t : player().getMap().tracks.toArray()) shown.add(((MoveTrack) t).getName());
        assertTrue(shown.toString(), shown.contains(String.valueOf(hp - player().getHp())) && !shown.contains("-1")); // the broadcast's 1 is the rat's skill
        walk(1); // beyond the wall, out of its reach
        int bitten = player().getHp(), potions = player().getInventory().getAnimations()[slotOf("Poção de Vida")].count;
        key('1');
        waitFor("the potion drunk", () -> player().getHp() > bitten && player().getInventory().getAnimations()[slotOf("Poção de Vida")].count < potions);
    }
}
