package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;

/** The world through the program: quick start, walking by keys and taps (around the wall: HuntQuestTest), death and revive, a long notice. */
public class WorldTest {
    @Before
    public void start() throws Exception {
        Program.start();
    }

    /** Through the program: quick start enters "Vila"; an arrow key held walks; a tap walks to the spot. */
    @Test
    public void quickStartEntersTheWorldWhereKeysAndTapsWalk() throws Exception {
        ChatSession me = Program.player();
        assertEquals("Vila", me.getMapName());
        assertSame(me, GameSession.instance().getPlayer());
        int x = me.getX(), y = me.getY();
        Program.hold(Program.RIGHT, 800);
        Program.waitFor("a step right", () -> me.getX() > x && me.getCurrentMove() == null);
        assertEquals(y, me.getY());

        Object map = Program.get(Program.module(), "renderer");
        int goalX = me.getX() - 48, goalY = me.getY() + 10;
        int left = (Integer) Program.get(map, "left") - (Integer) Program.get(map, "viewX");
        int top = (Integer) Program.get(map, "top") - (Integer) Program.get(map, "viewY");
        Program.tap(goalX + left, goalY + top);
        Program.waitFor("the walk to the tapped spot", () -> Math.abs(me.getX() - goalX) < 16 && Math.abs(me.getY() - goalY) < 16);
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
