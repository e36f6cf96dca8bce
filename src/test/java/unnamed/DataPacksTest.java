package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The jar's data packs go through the client's own readers (SaveStorage.loadResource, then
 * ByteReader.load or the image-pack layout ImageLoader reads) and hold the entries the game asks
 * for: a look for every career, NPC looks, marks, badges, map tiles and buildings, and images.
 */
public class DataPacksTest {
    private static final byte[] PACKS = { 0, 1, 2, 3, 12, 5 };
    private static final byte[] IMAGE_PACKS = { 14, 10, 18 };

    private static ByteReader loadAll() {
        ByteReader reader = new ByteReader(1, null);
        for (int i = 0; i < PACKS.length; i++) {
            byte[] data = SaveStorage.INSTANCE.loadResource(PACKS[i]);
            assertNotNull("pack /" + PACKS[i], data);
            reader.load(data, null);
        }
        return reader;
    }

    @Test
    public void everyCareerHasAFrameForEachStanceAndDirection() {
        ByteReader reader = loadAll();
        for (int job = 0; job < 5; job++) {
            IndexMap look = reader.getMap(10 + job);
            assertFalse(look.isEmpty());
            for (int i = 0; i < 8; i++) {
                AnimationFrame frame = reader.getFrame(look.frameAt(i));
                assertNotNull("career " + job + " frame " + i, frame);
                assertEquals(0, frame.type);
                // stance 1 (moving) has two frames, stance 0 one
                assertEquals(i < 4 ? 1 : 2, frame.getFrameCount());
                assertEquals(1 + job, frame.getFrame(0).ids[0]);
            }
        }
    }

    @Test
    public void sectionsTilesAndBuildings() {
        ByteReader reader = loadAll();
        AnimationFrame[] shadows = reader.getSection(3).decode(reader);
        assertEquals(4, shadows.length);
        for (int i = 0; i < shadows.length; i++) {
            assertNotNull(shadows[i]);
        }
        assertEquals(2, reader.getSection(6).decode(reader).length);
        assertNull(reader.getSection(7));

        for (short t = 1; t <= 4; t++) {
            int record = reader.lookupRecord(t, (byte) 0, false);
            assertEquals(t, reader.fetchOffset(record));
            assertEquals(10 + t, reader.fetchOffset(reader.lookupRecord(t, (byte) 0, true)));
            assertEquals(16, reader.readValue(t, 2));
            assertEquals(16, reader.readValue(t, 5));
        }
        assertEquals(-1, reader.lookupRecord((short) 99, (byte) 0, false));

        for (short b = 101; b <= 104; b++) {
            AnimationFrame building = reader.getAnimation(reader.findAnimation(b, (byte) 1, true));
            assertNotNull(building);
            assertEquals(b, building.getFrame(0).ids[0]);
        }
    }

    @Test
    public void imagePacksHoldPngs() {
        int[] expected = { 30, 12, 24 };
        for (int p = 0; p < IMAGE_PACKS.length; p++) {
            byte[] data = SaveStorage.INSTANCE.loadResource(IMAGE_PACKS[p]);
            assertNotNull(data);
            int count = ByteReader.readShort(data, 1);
            assertEquals(expected[p], count);
            int off = 3;
            for (int i = 0; i < count; i++) {
                int kind = data[off];
                assertTrue(kind >= 0 && kind < 4);
                int len = ByteReader.readShort(data, off + 3) & 0xFFFF;
                // PNG signature
                assertEquals((byte) 0x89, data[off + 5]);
                assertEquals('P', data[off + 6]);
                assertEquals('N', data[off + 7]);
                assertEquals('G', data[off + 8]);
                off += 5 + len;
            }
        }
    }

    @Test
    public void texts() {
        assertEquals("RPG01", ByteReader.readResource(this, "/c.dat"));
        String careers = ByteReader.readText(this, "/careerinfo.dat");
        int parts = 1;
        for (int i = careers.indexOf("$sqage$"); i >= 0; i = careers.indexOf("$sqage$", i + 1)) {
            parts++;
        }
        assertEquals(5, parts);
        assertTrue(careers.startsWith("Guerreiro"));
        assertTrue(ByteReader.readText(this, "/xieyi.dat").length() > 100);
        assertEquals("", ByteReader.readText(this, "/missing.dat"));
        assertNull(ByteReader.readResource(this, "/missing.dat"));
    }
}
