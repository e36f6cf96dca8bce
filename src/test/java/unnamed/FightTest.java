package unnamed;

import static unnamed.Program.*;

import org.junit.Test;

/** Combat through the program: walk up to the rat of Vila with taps, pick it with a tap, attack it with fire. */
public class FightTest {
    @Test
    public void fireAttacksTheRatAndItsHpDrops() throws Exception {
        start();
        NpcTemplate rat = npc("Rato");
        int[] way = { 132, 160, 132, 204, 190, 236, 250, 252, 300, 252 }; // the way down and around the houses
        for (int i = 0; i < way.length; i += 2) {
            int x = way[i], y = way[i + 1];
            for (int t = 0; ; t++) { // a tap the rat walks into may be lost: tap again
                tapMap(x, y);
                try {
                    waitFor("the walk to " + x + "," + y, () -> Math.abs(player().getX() - x) + Math.abs(player().getY() - y) < 40, 5000);
                    break;
                } catch (AssertionError e) {
                    if (t == 2) throw e;
                }
            }
        }
        int hp = rat.getHp();
        tapMap((rat.getBottom() + rat.getRight()) / 2, (rat.getTop() + rat.getPadding()) / 2);
        waitFor("the rat as target", () -> GameSession.instance().getInputState().getTarget() == rat);
        key(FIRE);
        waitFor("the rat hurt", () -> rat.getHp() < hp, 20000);
    }
}
