package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import module.AutoHunt;
import module.GameCanvas;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.junit.Test;

/**
 * Target search, skill checks and auto-hunt through the game's own classes: the player stands at
 * (100, 100) on an open 20 by 20 map among NPCs (faction 0 hostile, 1 not).
 */
public class CombatTest {

    private GameSession session;
    private ChatSession player;
    private TargetSelector selector;
    private ShotPattern bolt;

    @BeforeClass
    public static void device() throws Exception {
        Program.start(); // the device the canvas of auto-hunt needs
    }

    @Before
    public void setUp() throws IOException {
        session = GameSession.instance();
        session.clearAll();
        SkillTable.clearSkills();
        player = new ChatSession();
        player.setName("Heroi");
        player.setUid(1L);
        player.setMaxHp(100);
        player.setHp(100);
        player.x = 100;
        player.y = 100;
        session.setPlayer(player);
        session.setScene(new MapScene(openMap(20, 20, 32), null));
        selector = new TargetSelector(new TargetFinder(200, 200), player);
        session.setInputState(selector);
        session.setHud(new AutoBattle(player, selector));
        // an attack skill with range 40 and a 5 s cool-down
        bolt = new ShotPattern();
        bolt.setId(7);
        bolt.setRange(40);
        bolt.setDuration(5000);
        bolt.setAttack(true);
        SkillTable.registerSkills(new Skill[] { bolt });
    }

    @After
    public void tearDown() {
        QuickSlots.INSTANCE.getSecondarySlots()[2] = Element.EMPTY;
        SkillTable.clearSkills();
        session.clearAll();
    }

    @Test
    public void targetSearchPicksTheNearestEnemyInRangeAndSkipsAllies() {
        npc(10, 103, 100, 1); // nearest, but not hostile
        npc(11, 101, 101, 0).setHp(0); // dead
        NpcTemplate near = npc(12, 110, 105, 0);
        NpcTemplate far = npc(13, 160, 100, 0);
        npc(14, 900, 100, 0); // out of range

        selector.retarget(session);
        assertSame(near, selector.getTarget());
        // cycling through the enemies goes on to the farther one and then wraps
        selector.select(session, 0, false);
        assertSame(far, selector.getTarget());
        selector.select(session, 0, false);
        assertSame(near, selector.getTarget());
    }

    @Test
    public void aSkillOnCooldownOrOutOfRangeIsRefusedWithItsReason() {
        NpcTemplate wolf = npc(20, 300, 100, 0); // 200 away
        assertEquals(Skill.ERR_RANGE, bolt.computeCost(player, wolf, 1));
        player.actions.useSkill(7, 1, wolf, wolf.getX(), wolf.getY(), true, false);
        assertNull(player.actions.getCurrent());
        assertEquals("Muito longe", lastMessage());

        wolf.x = 130; // in range now
        player.actions.useSkill(7, 1, wolf, wolf.getX(), wolf.getY(), true, false);
        assertSame(bolt, player.actions.getCurrent().skill);
        player.actions.cancelCurrent();

        // the last use is still cooling down
        player.actions.restore(7, 3, System.currentTimeMillis(), 0L);
        assertEquals(Skill.ERR_COOLDOWN, bolt.computeCost(player, wolf, 1));
        player.actions.useSkill(7, 1, wolf, wolf.getX(), wolf.getY(), true, false);
        assertNull(player.actions.getCurrent());
        assertEquals("Habilidade está esfriando", lastMessage());
    }

    @Test
    public void autoHuntPicksATargetClosesInAndUsesItsSkill() throws Exception {
        UnitData learned = new UnitData();
        learned.setLevel(7); // the skill's id
        QuickSlots.INSTANCE.getSecondarySlots()[2] = new SkillSlot(learned);
        NpcTemplate wolf = npc(30, 250, 100, 0); // 150 away
        GameCanvas saved = GameCanvas.instance;
        AutoHunt hunt = new AutoHunt(player, selector, session, canvasWithoutSession(), null);
        GameCanvas.instance = saved; // the game's canvas stays the other tests'
        Display2.setCanvas(saved);
        hunt.setActive(true);

        hunt.update(); // starts scanning
        hunt.update(); // the scan picks the wolf
        assertSame(wolf, selector.getTarget());
        hunt.update(); // secondary slot 2 hands its skill to auto-battle
        AutoBattle battle = session.getHud();
        assertFalse(battle.isIdle());

        battle.update(session); // out of range: the player walks up to 25 short of the wolf
        DataRecord route = player.getCurrentMove();
        assertNotNull(route);
        assertEquals(225, route.keysX[route.keysX.length - 1]);
        assertFalse(battle.isBlocked());

        player.x = 225; // arrived
        Thread.sleep(1100); // walking delays the next action by a second
        battle.update(session);
        assertSame(bolt, player.actions.getCurrent().skill);
        assertSame(wolf, player.actions.getCurrent().target);
    }

    private NpcTemplate npc(long uid, int x, int y, int faction) {
        NpcTemplate npc = new NpcTemplate();
        npc.setUid(uid);
        npc.setId(uid);
        npc.setName("npc" + uid);
        npc.setKind((byte) 1);
        npc.setFaction(faction);
        npc.setMaxHp(50);
        npc.setHp(50);
        npc.x = x;
        npc.y = y;
        session.getItems().add(npc);
        return npc;
    }

    private String lastMessage() {
        return ((MoveTrack) player.getMap().tracks.lastElement()).getName();
    }

    /** A map as the server sends it, with no blocked tile. */
    private static byte[] openMap(int columns, int rows, int tile) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        out.writeUTF("campo");
        out.writeUTF("Campo");
        out.writeShort(1);
        out.writeShort(columns);
        out.writeShort(rows);
        out.writeShort(tile);
        out.writeShort(tile);
        for (int i = 0; i < columns * rows; i++) {
            out.writeShort(0);
        }
        for (int i = 0; i < columns * rows; i++) {
            out.writeByte(0);
        }
        out.writeShort(0); // buildings
        out.writeShort(0); // ground tiles
        out.writeShort(0); // dwell areas
        return bytes.toByteArray();
    }

    /** The canvas on the device only carries auto-hunt's requests; with no session open they go nowhere. */
    private static GameCanvas canvasWithoutSession() throws Exception {
        return new GameCanvas(MIDletBridge.getCurrentMIDlet());
    }
}
