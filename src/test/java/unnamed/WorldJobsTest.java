package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** Issue 28 through the client's keys: HP after a revive. */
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
}
