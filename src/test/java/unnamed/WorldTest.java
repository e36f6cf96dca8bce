package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import module.GameCanvas;

import org.junit.Before;
import org.junit.Test;

/** The world through the program: quick start, walking by keys and taps (around the wall: HuntQuestTest), death and revive, long notices in the HUD's log. */
public class WorldTest {
    @Before
    public void start() throws Exception {
        Program.start();
    }

    /** Through the program: quick start enters "Vila"; an arrow key held walks; a tap walks to the spot, the body drawn on the way, also within the player's own tile. */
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
        Program.waitFor("the body drawn on the walk", () -> me.getCanvas() instanceof MultiFrameAnimation && bodyDrawn(me));
        Program.waitFor("the walk to the tapped spot", () -> Math.abs(me.getX() - goalX) < 16 && Math.abs(me.getY() - goalY) < 16 && me.getCurrentMove() == null);
        int inTileX = me.getX() - me.getX() % 24 + (me.getX() % 24 < 12 ? 20 : 4); // a spot of the player's own tile (24 px)
        Program.tapMap(inTileX, me.getY());
        Program.waitFor("the walk within the tile", () -> me.getX() == inTileX);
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

    /** A canvas that records the texts drawn on it (text, x, y, colour) and the images' places (image, x, y); the rest is drawn nowhere. */
    private static class Recorder extends Graphics {
        final List<Object[]> texts = new ArrayList<>(), images = new ArrayList<>();
        int colour;

        public void setColor(int rgb) {
            colour = rgb;
        }

        public void drawString(String s, int x, int y, int anchor) {
            texts.add(new Object[] { s, x, y, colour });
        }

        public void drawRegion(Image image, int sx, int sy, int width, int height, int transform, int x, int y, int anchor) {
            images.add(new Object[] { image, x, y });
        }

        public void fillRect(int x, int y, int width, int height) {
        }

        public void drawRect(int x, int y, int width, int height) {
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
        }

        public void drawImage(Image image, int x, int y, int anchor) {
        }

        public void setClip(int x, int y, int width, int height) {
        }

        public Font getFont() {
            return Font.getDefaultFont();
        }

        public int getClipX() {
            return 0;
        }

        public int getClipY() {
            return 0;
        }

        public int getClipWidth() {
            return GameCanvas.instance.getWidth();
        }

        public int getClipHeight() {
            return GameCanvas.instance.getHeight();
        }
    }

    /** Whether the map, painted now as the game loop paints it, draws a chip of the actor's body (its sprite's images) within a tile of its place. */
    private static boolean bodyDrawn(MapActor actor) throws Exception {
        AnimationFrame body = actor.getCanvas();
        List<Image> chips = new ArrayList<>();
        for (int k = 0; k < body.getLayerCount(); k++) for (short id : body.getFrame(k).ids) chips.add(ImageLoader.INSTANCE.loadSprite(id));
        Recorder g = new Recorder();
        ((MapRenderer) Program.get(Program.module(), "renderer")).paint(g);
        return g.images.stream().anyMatch(i -> chips.contains(i[0]) && Math.abs((Integer) i[1] - actor.getX()) < 24 && Math.abs((Integer) i[2] - actor.getY()) < 48);
    }

    /** The notices' lines the HUD paints on the program's canvas, as the game loop paints the world with no window open: text, x, y, colour (each twice: its outline, then white), top first. */
    private static List<Object[]> paintedLines(String... notices) throws Exception {
        Recorder g = new Recorder();
        HudRenderer hud = (HudRenderer) Program.get(Program.module(), "chatPanel2");
        hud.paint(g, GameSession.instance(), true, GameState.instance().keypad.isVisible());
        List<Object[]> lines = new ArrayList<>();
        for (Object[] line : g.texts) if (Arrays.stream(notices).anyMatch(notice -> notice.contains((String) line[0]))) lines.add(line);
        lines.sort(Comparator.comparingInt(line -> (Integer) line[2]));
        return lines;
    }

    /** Sends the notices (again each second until the stand-in has the player in the world) until the log holds them as its newest. */
    private static void notices(String... notices) throws Exception {
        int[] tries = { 0 };
        Program.waitFor("the notices in the log", () -> {
            if (tries[0]++ % 20 == 0) for (String notice : notices) Program.server.notice(notice);
            List<Object> log = Arrays.asList(GameState.messages.toArray());
            return log.size() >= notices.length && log.subList(log.size() - notices.length, log.size()).equals(Arrays.asList(notices));
        });
    }

    /**
     * One long system notice alone, painted by the HUD on the program's canvas, reads from its first
     * word to its last; then four at once: the log's lines fit beside the channel's name and stay on
     * the screen, the newest notice drawn whole and last.
     */
    @Test
    public void longNoticesAreWrappedToTheScreenNewestLast() throws Exception {
        String alone = "Aviso único: a loja do mercador fecha hoje mais cedo para o inventário anual; compre agora as suas poções, "
                + "pergaminhos e flechas, pois amanhã os preços mudam e algumas mercadorias antigas deixarão de ser vendidas; fim do aviso único.";
        notices(alone);
        int height = GameCanvas.instance.getHeight();
        String shown = "";
        for (Object[] line : paintedLines(alone)) {
            assertTrue(line[0] + " at y " + line[2] + " of " + height, (Integer) line[2] >= 0 && (Integer) line[2] < height);
            if ((Integer) line[3] != 0) shown += line[0];
        }
        assertTrue(shown, shown.startsWith("Aviso único:") && shown.endsWith("fim do aviso único."));

        String[] notices = new String[4];
        for (int i = 1; i <= 4; i++) notices[i - 1] = "Aviso " + i + " de 4: o servidor será reiniciado em dez minutos para manutenção; "
                + "salve o seu progresso, termine as suas trocas e volte a uma cidade, pois quem estiver em combate ou numa masmorra "
                + "perderá o que não foi salvo; fim do aviso " + i + ".";
        notices(notices);
        HudRenderer hud = (HudRenderer) Program.get(Program.module(), "chatPanel2");
        int width = GameCanvas.instance.getWidth();
        int name = width - 2 - Theme.defaultFont.stringWidth(GameState.names[(Integer) Program.get(hud, "channel")]); // drawn right-aligned at width - 2
        shown = "";
        for (Object[] line : paintedLines(notices)) {
            int x = (Integer) line[1], y = (Integer) line[2];
            assertTrue(line[0] + " at " + x + ", beside the channel's name at " + name, x >= 0 && x + Theme.defaultFont.stringWidth((String) line[0]) < name);
            assertTrue(line[0] + " at y " + y + " of " + height, y >= 0 && y < height);
            if ((Integer) line[3] != 0) shown += line[0];
        }
        assertTrue(shown, shown.endsWith("fim do aviso 4.") && shown.contains("Aviso 4 de 4:"));
    }
}
