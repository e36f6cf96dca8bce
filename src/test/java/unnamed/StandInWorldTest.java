package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The in-game jobs against the stand-in, through the real PacketDecoder builders, dispatch and
 * records: entering the world, others appearing, combat with experience, death and revive.
 */
public class StandInWorldTest extends StandIn {

    @BeforeClass
    public static void stillMonsters() {
        server.monstersAct = false; // the world's clock is driven by the test (server.tick)
    }

    /** The shared recorder under the name StartTest uses. */
    static class Capture extends StandIn.Capture {
    }

    /** The shared client under the name StartTest uses. */
    static class Client extends StandIn.Client {
        Client(int port, StandIn.Capture capture) throws IOException {
            super(port, capture);
        }
    }

    @Test
    public void worldCombatDeathAndRevive() throws Exception {
        Client a = new Client(server.gamePort(), new Capture()), b = new Client(server.gamePort(), new Capture());
        a.enter("ana", "Heroi");
        Object[] around = a.capture.next("around");
        NpcTemplate[] npcs = (NpcTemplate[]) around[2];
        assertEquals(2, npcs.length); // the merchant and a monster
        assertEquals("Mercador", npcs[0].getName());
        assertEquals(0, npcs[1].getFaction()); // hostile
        long rat = npcs[1].getId();
        assertEquals(new Byte((byte) 1), a.capture.next("position")[1]);

        b.enter("bia", "Maga");
        assertEquals(1, ((ChatSession[]) b.capture.next("around")[1]).length); // B sees A
        Object[] appeared = a.capture.next("around");
        assertEquals("Maga", ((ChatSession[]) appeared[1])[0].getName());

        // combat: out of range refused; next to the monster it dies, drops loot and gives experience
        a.send(PacketDecoder.buildShortByteLongMessage((short) 0, (short) 0, (byte) 1, rat, (short) 1));
        a.capture.hint("Alvo fora de alcance");
        Object[] flop = StandIn.killTheRat(a, a.capture, rat);
        assertEquals(rat, ((long[]) flop[1])[0]);
        Object[] exp = a.capture.next("event");
        while (((Byte) exp[1]).byteValue() != 20) exp = a.capture.next("event");
        assertTrue(((Integer) exp[2]).intValue() > 0);

        // through the portal to the wolves; dead, then revived at the spawn point
        a.walk(330, 252, 440, 170);
        assertEquals("Floresta", a.capture.next("changeGame")[1]);
        a.send(PacketDecoder.buildEnterGameMessage("ana", "Floresta", "m"));
        assertEquals(new Byte((byte) 0), a.capture.next("enterGame")[1]);
        a.send(PacketDecoder.enterGameRequest());
        assertEquals(3, ((NpcTemplate[]) a.capture.next("around")[2]).length);
        a.walk(72, 180, 260, 200);
        Object[] dead = null;
        long now = System.currentTimeMillis();
        for (int i = 0; i < 300 && dead == null; i++) {
            now += 2000; // a wolf hits every 2 s
            server.tick(now);
            dead = a.capture.within("dead", 10);
        }
        assertNotNull("the wolves never killed the player", dead);
        a.send(PacketDecoder.encodeByteOnly((byte) 0));
        Object[] revived = a.capture.next("revived");
        assertEquals(new Byte((byte) 0), revived[1]);
        assertTrue(((Integer) revived[2]).intValue() > 0);
        a.close();
        b.close();
    }
}
