package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import java.lang.reflect.Method;
import javax.microedition.lcdui.Graphics;

/** Issue 28 through the client's keys: HP after a revive, a missile's flight, combat numbers that fade. */
public class WorldJobsTest {
    @Before
    public void start() throws Exception {
        Program.start();
    }

    /** Lojas › Teleporte, then the option going to the map of the title. */
    private static void teleport(String title) throws Exception {
        Program.keys(Program.SOFT_LEFT, Program.FIRE, Program.DOWN, Program.DOWN, Program.DOWN, Program.DOWN, Program.DOWN, Program.FIRE);
        Program.waitFor("the teleport's options", () -> Program.texts(Program.window(NpcWindow.class)).contains(title));
        int row = Arrays.asList(Program.texts(Program.top()).split("\n")).indexOf("Ir para " + title) - 2;
        for (int i = 0; i <= row; i++) Program.key(Program.DOWN);
        Program.key(Program.FIRE);
        Program.waitFor("the trip", () -> title.equals(GameSession.instance().getScene().getName()) && Program.top() == null);
    }

    /** Taps the spots of the way in turn. */
    private static void walk(int... way) throws Exception {
        for (int i = 0; i < way.length; i += 2) {
            int x = way[i], y = way[i + 1];
            Program.tapMap(x, y);
            Program.waitFor("the walk to " + x + "," + y, () -> Math.abs(Program.player().getX() - x) + Math.abs(Program.player().getY() - y) < 16);
        }
    }

    private static final int[] THERE = { 132, 160, 132, 204, 190, 236, 262, 252 }, BACK = { 250, 252, 190, 236, 132, 204, 132, 160 };

    @Test
    public void afterARevivedDeathTheReplysHpShowsAndThePlayerActs() throws Exception {
        ChatSession me = Program.player();
        teleport("Floresta Sombria");
        for (int i = 0; i < 7; i++) Program.hold(Program.RIGHT, 500);
        Program.waitFor("the death window", () -> Program.top() instanceof ResurrectWindow, 60000);
        assertTrue(me.isDead());
        Program.key(Program.SOFT_RIGHT); // at the map's start, whole
        Program.waitFor("the revive", () -> Program.top() == null);
        assertEquals(me.getMaxHp(), me.getHp());
        assertFalse(me.isDead());
        int x = me.getX();
        Program.hold(Program.RIGHT, 600);
        Program.waitFor("a step", () -> me.getX() > x);
        teleport("Vila Inicial");
    }

    /** Bola de fogo learned (Habilidades › Magia › Melhorar), put on slot 1 and cast at the rat: its missile flies to it and ends. */
    @Test
    public void aFireballsMissileFliesToTheRatAndEnds() throws Exception {
        Program.menu(Program.SOFT_LEFT, "Habilidades");
        SkillPanel grid = (SkillPanel) Program.get(Program.window(SkillWindow.class), "skillGrid");
        Program.keys(Program.UP, Program.RIGHT, Program.DOWN); // the side Magia
        for (int i = 0; i < 4 && grid.getSelectedSlot().getLevel() != 5; i++) Program.key(Program.RIGHT);
        int points = Program.player().endCount;
        Program.keys(Program.FIRE, Program.DOWN, Program.FIRE); // Melhorar
        Program.waitFor("Bola de fogo learned", () -> Program.player().endCount < points);
        Program.window(Alert2.class); // "Bola de fogo agora no nível 1."
        Program.key(Program.SOFT_RIGHT);
        Program.window(SkillWindow.class);
        Program.keys(Program.FIRE, Program.DOWN, Program.FIRE, Program.FIRE); // the menu on Melhorar: Pôr no atalho › Atalho 1
        Program.closeWindows();
        NpcTemplate rat = targetTheRat();
        walk(250, 252, 190, 236, 132, 204); // out of its reach: it goes home
        Program.waitFor("the rat home", () -> rat.getX() > 340, 20000);
        walk(190, 236, 220, 244); // in the skill's range, out of the rat's
        Program.key('1');
        Missile[] m = new Missile[1];
        Program.waitFor("the missile", () -> {
            for (Object o : GameSession.instance().getProjectiles().toVector()) if (o instanceof Missile) m[0] = (Missile) o;
            return m[0] != null;
        });
        int far = Math.abs(m[0].getX() - rat.getX()) + Math.abs(m[0].getY() - rat.getY());
        Program.waitFor("the flight", () -> Math.abs(m[0].getX() - rat.getX()) + Math.abs(m[0].getY() - rat.getY()) < far, 1500);
        Program.waitFor("the missile's end", () -> !GameSession.instance().getProjectiles().toVector().contains(m[0]), 1500);
    }

    /** Walks near the rat and taps it until it is the target. */
    private static NpcTemplate targetTheRat() throws Exception {
        walk(THERE);
        NpcTemplate rat = Program.npc("Rato");
        Program.waitFor("the rat as target", () -> { // it may step meanwhile; a tap on the target attacks
            if (GameSession.instance().getInputState().getTarget() == rat) return true;
            Program.tapMap((rat.getBottom() + rat.getRight()) / 2, (rat.getTop() + rat.getPadding()) / 2);
            return false;
        });
        return rat;
    }

    /** A hit on the rat shows a number over it that is gone within 2 s, the rat still alive. */
    @Test
    public void aCombatNumberLeavesTheRat() throws Exception {
        NpcTemplate rat = targetTheRat();
        Program.key(Program.FIRE);
        Program.waitFor("a number on the rat", () -> !rat.getMap().tracks.isEmpty(), 20000);
        Object number = rat.getMap().tracks.firstElement();
        Program.waitFor("the number gone", () -> !rat.getMap().tracks.contains(number) && rat.getHp() > 0, 2000);
        Program.waitFor("the rat's end", rat::isDead, 10000); // the fight goes on
        Program.server.tick(System.currentTimeMillis() + 20000); // the stand-in's clock on: the rat comes back whole
        walk(BACK);
    }

    /** A system notice longer than the screen is drawn whole, in lines that fit beside the channel's name. */
    @Test
    public void aLongNoticeIsWrappedToTheScreen() throws Exception {
        String text = "Atenção: o servidor será reiniciado em dez minutos para manutenção; salve o seu progresso.";
        int[] tries = { 0 };
        Program.waitFor("the notice", () -> { // sent again each second until the stand-in has the player in the world
            if (tries[0]++ % 20 == 0) Program.server.notice(text);
            return Program.hud().contains(text);
        });
        StringBuilder lines = new StringBuilder();
        int[] widths = { 0, 0 }; // the widest line, the channel's name
        Graphics g = new Graphics() {
            public void setColor(int rgb) {
            }

            public void drawString(String s, int x, int y, int anchor) {
                if (x == 2) lines.insert(0, s); // drawn from the bottom up
                widths[x == 2 ? 0 : 1] = Math.max(widths[x == 2 ? 0 : 1], x == 2 || x == 238 ? Theme.defaultFont.stringWidth(s) : 0);
            }
        };
        Method paintLog = HudRenderer.class.getDeclaredMethod("paintLog", Graphics.class, int.class, int.class);
        paintLog.setAccessible(true);
        paintLog.invoke(Program.get(Program.module(), "chatPanel2"), g, 240, 320);
        assertTrue(lines.toString(), lines.toString().contains(text));
        assertTrue(widths[0] + " + " + widths[1], 2 + widths[0] < 238 - widths[1]);
    }
}
