package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * A map reply and the actors around the player go through the model the protocol handler fills:
 * the map blob is parsed into a scene, the player and an NPC stand on it, and the player walks to
 * a spot behind a blocked tile along the path the path finder finds around it.
 */
public class WorldTest {
    private static final int TILE = 16;

    // 5 x 5 cells; the cell at column 2, row 2 is blocked
    private static byte[] mapReply() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        out.writeUTF("vila");
        out.writeUTF("Vila Inicial");
        out.writeShort(7);
        out.writeShort(5);
        out.writeShort(5);
        out.writeShort(TILE);
        out.writeShort(TILE);
        for (int i = 0; i < 25; i++) {
            out.writeShort(i % 3);
        }
        for (int row = 0; row < 5; row++) {
            for (int column = 0; column < 5; column++) {
                out.writeByte(column == 2 && row == 2 ? 1 : 0);
            }
        }
        out.writeShort(1);
        out.writeShort(40);
        out.writeByte(0);
        out.writeShort(24);
        out.writeShort(24);
        out.writeShort(0);
        out.writeShort(1);
        out.writeShort(64);
        out.writeShort(64);
        out.writeShort(16);
        out.writeShort(16);
        out.writeInt(8);
        out.writeInt(3);
        out.writeUTF("Floresta");
        byte[] data = bytes.toByteArray();
        data[0] = (byte) (data.length >> 24);
        data[1] = (byte) (data.length >> 16);
        data[2] = (byte) (data.length >> 8);
        data[3] = (byte) data.length;
        return data;
    }

    private static int center(int cell) {
        return cell * TILE + TILE / 2;
    }

    private static void waitFor(DataRecord route) throws InterruptedException {
        long wait = route.getEndTime() - Clock.now() + 20;
        if (wait > 0) {
            Thread.sleep(wait);
        }
    }

    /** Through the program: quick start enters "Vila"; an arrow key held walks; a tap walks to the spot. */
    @Test
    public void quickStartEntersTheWorldWhereKeysAndTapsWalk() throws Exception {
        Program.start();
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

    @Test
    public void mapReplyPlacesActorsAndThePlayerWalksAroundABlockedTile() throws Exception {
        GameSession session = GameSession.instance();
        session.clearAll();
        MapScene scene = new MapScene(mapReply(), new short[] {10, 11, 12});
        session.setScene(scene);
        assertEquals("vila", scene.getMapName());
        assertEquals("Vila Inicial", scene.getName());
        assertEquals(7, scene.getSceneId());
        assertEquals(12, scene.getLand(2, 0));
        assertArrayEquals(new short[] {10, 11, 12}, scene.getLandIds());
        assertArrayEquals(new short[] {40}, scene.getBuildingIds());
        assertTrue(scene.terrain.isBlocked(2, 2));
        assertEquals(1, scene.getDwellAreas().length);
        assertEquals("Floresta", scene.getDwellAreas()[0].getLabel());

        ChatSession player = new ChatSession();
        player.setUid(1L);
        player.setName("Ana");
        player.setMapName("vila");
        player.setPosition(center(0), center(2));
        session.setPlayer(player);
        session.getMonsters().add(player);

        NpcTemplate npc = new NpcTemplate();
        npc.setUid(2L);
        npc.setId(500L);
        npc.setName("Guarda");
        npc.setFaction(1);
        session.getItems().add(npc);
        // the NPC's route as AROUND_CHANGE carries it: list type 1, uid 2, speed, x,y pairs
        DataRecord route = new DataRecord((byte) 1, 2L, 2000, new short[] {(short) center(4), (short) center(0), (short) center(4), (short) center(1)});
        route.unpack();
        MapActor listed = session.getItems().findByUid(route.getId());
        listed.setPosition(route.pathX[0], route.pathY[0]);
        listed.setRoute(route);

        assertSame(player, session.getMonsters().findByUid(1L));
        assertSame(npc, session.getItems().findByUid(2L));
        assertEquals(ChatSession.RELATION_NEUTRAL, player.getRelation(npc));
        assertEquals("vila", player.getMapName());
        assertEquals("Ana", player.getName());

        int goalX = center(4);
        int goalY = center(2);
        assertEquals(0, player.tryMoveTo(goalX, goalY, scene, false, 0));
        PathNode[] path = (PathNode[]) Program.get(player.getPath(), "nodes");
        assertTrue(path.length > 4);
        boolean detour = false;
        for (int i = 0; i < path.length; i++) {
            assertFalse("path enters the blocked tile", path[i].column == 2 && path[i].row == 2);
            detour |= path[i].row != 2;
            if (i > 0) {
                assertEquals(1, Math.abs(path[i].column - path[i - 1].column) + Math.abs(path[i].row - path[i - 1].row));
            }
        }
        assertTrue(detour);
        assertEquals(4, path[path.length - 1].column);
        assertEquals(2, path[path.length - 1].row);
        DataRecord walk = player.getCurrentMove();
        assertNotNull(walk);
        assertEquals(path.length + 1, walk.keysX.length);

        waitFor(walk);
        waitFor(route);
        player.attachTo(session);
        npc.attachTo(session);
        assertEquals(goalX, player.getX());
        assertEquals(goalY, player.getY());
        assertNull(player.getCurrentMove());
        assertNull(player.getPath());
        assertEquals(center(4), npc.getX());
        assertEquals(center(1), npc.getY());

        // a goal inside the blocked tile cannot be reached
        assertEquals(1, player.tryMoveTo(center(2), center(2), scene, false, 0));
    }
}
