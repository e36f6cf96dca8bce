/*
 * Draws the scene inside a screen rectangle (left, top, width, height). The view's top-left corner
 * in world pixels is viewX/viewY, which scrollTo sets through init and resize. paint clips and
 * translates the Graphics so world coordinates draw directly, paints the visible land cells, then
 * builds one list of buildings and all three actor lists sorted by foot y and paints it in that
 * order. Heads and dwell-area heads are drawn last, then the translation and clip are undone.
 * pointerPressed maps a screen tap into the world and returns a code telling the caller what
 * happened.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Paints the scene around a centre point: the land tiles, then buildings and actors from back to
 * front (by y), then the actors' names and bars. A tap selects the actor under it, or walks the
 * player to the spot.
 */
public final class MapRenderer {
    private final ObjectRenderer objects;
    private final Image fallbackTile;
    private MapScene scene;
    private Hashtable tiles;
    private NodeList players;
    private NodeList npcs;
    private NodeList effects;
    private int left;
    private int top;
    private int width;
    private int height;
    private int viewX;
    private int viewY;
    private boolean pointerDown;

    public MapRenderer(ObjectRenderer objects, Image fallbackTile) {
        this.objects = objects;
        this.fallbackTile = fallbackTile;
    }

    /**
     * left and top are the view's position on the screen; scrollTo uses width and height to
     * centre.
     */
    public final void setBounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    /**
     * The player list.
     */
    public final void setPlayers(NodeList players) {
        this.players = players;
    }

    /**
     * The NPC list.
     */
    public final void setNpcs(NodeList npcs) {
        this.npcs = npcs;
    }

    /**
     * The effect and projectile list.
     */
    public final void setEffects(NodeList effects) {
        this.effects = effects;
    }

    /**
     * Shows a scene whose land images are in tiles (Short id to Image), centred on (x, y).
     */
    public final void init(MapScene scene, Hashtable tiles, int x, int y) {
        this.scene = scene;
        this.tiles = tiles;
        // The scene is set before scrollTo because scrollTo clamps against the scene's size.
        this.scrollTo(x, y);
    }

    public final void clear() {
        this.scene = null;
        this.tiles = null;
        this.pointerDown = false;
    }

    /**
     * Only the size changes; the screen position stays, and the view is re-centred for the new
     * size.
     */
    public final void resize(int width, int height, int x, int y) {
        this.width = width;
        this.height = height;
        this.scrollTo(x, y);
    }

    /**
     * Centres the view on (x, y), kept inside the map.
     */
    public final void scrollTo(int x, int y) {
        // For example, a 240-pixel view centred on x 100 gives vx -20, which is clamped to 0. An
        // 800-pixel map caps vx at 560. On a map narrower than the view, min gives a negative
        // bound and max then gives 0.
        int vx = x - this.width / 2;
        int vy = y - this.height / 2;
        if (this.scene != null) {
            vx = Math.max(0, Math.min(vx, this.scene.getWidth() - this.width));
            vy = Math.max(0, Math.min(vy, this.scene.getHeight() - this.height));
        }
        this.viewX = vx;
        this.viewY = vy;
    }

    public final void paint(Graphics g) {
        if (this.scene == null) {
            return;
        }
        // The caller's clip is saved so it can be restored after setClip replaces it.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.setClip(this.left, this.top, this.width, this.height);
        // After this translation, a world point draws at its screen spot; for example, with left 0
        // and viewX 100, world x 150 lands at screen x 50.
        g.translate(this.left - this.viewX, this.top - this.viewY);
        this.paintLand(g);
        // x2 and y2 close the visible world rectangle that is handed to the object renderer with
        // viewX/viewY.
        int x2 = this.viewX + this.width;
        int y2 = this.viewY + this.height;
        Vector order = this.backToFront();
        for (int i = 0; i < order.size(); i++) {
            Object o = order.elementAt(i);
            if (o instanceof MapActor) {
                // Actors get their overlay painted before their body; buildings take the plain
                // object path.
                this.objects.paintOverlay((MapActor) o, g, this.viewX, this.viewY, x2, y2);
                this.objects.paintObjectWithHeads((MapActor) o, g, this.viewX, this.viewY, x2, y2);
            } else {
                this.objects.paintObject((AnimatedSprite) o, g, this.viewX, this.viewY, x2, y2);
            }
        }
        // Heads are a second pass, so every name and bar is drawn over every body.
        for (int i = 0; i < order.size(); i++) {
            if (order.elementAt(i) instanceof MapActor) {
                this.objects.paintHead((MapActor) order.elementAt(i), g);
            }
        }
        DwellArea[] areas = this.scene.getDwellAreas();
        for (int i = 0; i < areas.length; i++) {
            this.objects.paintHead(areas[i], g);
        }
        // This exact inverse of the earlier translate must run before the clip is restored.
        g.translate(this.viewX - this.left, this.viewY - this.top);
        g.setClip(clipX, clipY, clipW, clipH);
    }

    // land images of the visible cells; a cell without its image shows the fallback tile
    private void paintLand(Graphics g) {
        int tw = this.scene.getTileWidth();
        int th = this.scene.getTileHeight();
        // The visible cell range runs from the cell at the view's left or top edge to the cell
        // holding the right or bottom edge, clamped to the map. For example, 32-pixel tiles, viewX
        // 40 and width 240 give columns 1 through 8.
        int firstColumn = Math.max(0, this.viewX / tw);
        int firstRow = Math.max(0, this.viewY / th);
        int lastColumn = Math.min(this.scene.getColumns() - 1, (this.viewX + this.width) / tw);
        int lastRow = Math.min(this.scene.getRows() - 1, (this.viewY + this.height) / th);
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                Image image = null;
                short id = this.scene.getLand(column, row);
                // Images are keyed by Short; a negative id, which getLand also returns outside the
                // map, has no image.
                if (this.tiles != null && id >= 0) {
                    image = (Image) this.tiles.get(new Short(id));
                }
                if (image == null && this.fallbackTile != null) {
                    // the fallback fills the whole cell; blocked cells are shaded
                    for (int fy = 0; fy < th; fy += this.fallbackTile.getHeight()) {
                        for (int fx = 0; fx < tw; fx += this.fallbackTile.getWidth()) {
                            g.drawImage(this.fallbackTile, column * tw + fx, row * th + fy, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    if (this.scene.terrain != null && this.scene.terrain.isBlocked(column, row)) {
                        g.setColor(0x303030);
                        // The shade is inset 2 pixels on each side, so the fallback shows as a
                        // border.
                        g.fillRect(column * tw + 2, row * th + 2, tw - 4, th - 4);
                    }
                } else if (image != null) {
                    g.drawImage(image, column * tw, row * th, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    // buildings and actors sorted by their foot y, lowest first
    private Vector backToFront() {
        // Sorting is by insertion, and an element goes after any with an equal foot y. Buildings
        // therefore precede actors at the same y, and players precede NPCs, which precede effects.
        Vector order = new Vector(Config.initialCapacity);
        AnimatedSprite[] buildings = this.scene.getBuildings();
        for (int i = 0; i < buildings.length; i++) {
            insert(order, buildings[i], buildings[i].getY());
        }
        this.addActors(order, this.players);
        this.addActors(order, this.npcs);
        this.addActors(order, this.effects);
        return order;
    }

    private void addActors(Vector order, NodeList list) {
        if (list == null) {
            return;
        }
        for (ListNode node = list.first(); node != null; node = list.next(node)) {
            // Every list value is cast to MapActor; null values are skipped.
            MapActor actor = (MapActor) node.getValue();
            if (actor != null) {
                insert(order, actor, actor.getY());
            }
        }
    }

    private static void insert(Vector order, Object o, int y) {
        int i = order.size();
        // This walks back past entries whose foot y is greater. For example, inserting y 30 into
        // [10, 30, 50] stops after the existing 30, giving [10, 30, 30 (new), 50].
        while (i > 0 && footY(order.elementAt(i - 1)) > y) {
            --i;
        }
        order.insertElementAt(o, i);
    }

    private static int footY(Object o) {
        return o instanceof MapActor ? ((MapActor) o).getY() : ((AnimatedSprite) o).getY();
    }

    /**
     * 1 when the tap hits the current target (the caller interacts with it), 2 when it hits
     * another actor (now the target), 3 when it sends the player walking there, 0 otherwise.
     */
    public final int pointerPressed(int px, int py) {
        // A tap outside the view rectangle returns 0 before any state changes.
        if (this.scene == null || px < this.left || py < this.top || px >= this.left + this.width || py >= this.top + this.height) {
            return 0;
        }
        this.pointerDown = true;
        // Screen to world: subtract the view's screen origin, then add its scroll offset.
        int x = px - this.left + this.viewX;
        int y = py - this.top + this.viewY;
        GameSession session = GameSession.instance();
        // NPCs are tested first, so an NPC wins over a player under the same point.
        MapActor hit = this.actorAt(this.npcs, x, y);
        if (hit == null) {
            hit = this.actorAt(this.players, x, y);
        }
        TargetSelector selector = session.getInputState();
        // Tapping your own player never selects it; it falls through to a walk.
        if (hit != null && hit != session.getPlayer()) {
            // Tapping the current target returns 1 without selecting it again.
            if (selector != null && selector.getTarget() == hit) {
                return 1;
            }
            if (selector != null) {
                selector.select(hit, false);
            }
            return 2;
        }
        ChatSession player = session.getPlayer();
        // Only a tryMoveTo result of 0 counts as walking; any other result gives 0.
        if (player != null && player.tryMoveTo(x, y, this.scene, true, player.getMoveMode()) == 0) {
            return 3;
        }
        return 0;
    }

    public final void clearPointer() {
        this.pointerDown = false;
    }

    // the frontmost actor whose box holds the point
    private MapActor actorAt(NodeList list, int x, int y) {
        MapActor found = null;
        if (list == null) {
            return null;
        }
        for (ListNode node = list.first(); node != null; node = list.next(node)) {
            MapActor actor = (MapActor) node.getValue();
            // The hit box spans getBottom to getRight across, and getTop to getPadding widened by
            // 8 pixels each way vertically. Among hits, the greatest y wins, and on a tie the one
            // found first is kept.
            if (actor != null && x >= actor.getBottom() && x <= actor.getRight() && y >= actor.getTop() - 8 && y <= actor.getPadding() + 8
                    && (found == null || actor.getY() > found.getY())) {
                found = actor;
            }
        }
        return found;
    }
}
