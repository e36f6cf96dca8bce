package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;

import module.GameCanvas;
import module.PlayingModule;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import stub.GameServerStub;

/**
 * The real program, once per test class (a JVM each): the stand-in on free ports, a JAD pointing
 * at them, the MIDlet module.RPGMIDlet on MicroEmulator's headless device, and the title menu's
 * quick start into the world "Vila". Tests drive it with keys and taps and read what it shows or holds.
 */
final class Program {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /** The stand-in the program plays against. */
    static GameServerStub server;
    private static boolean started;

    private Program() {
    }

    /** Starts the program (once) and brings it into the world; the world with no window open. */
    static synchronized void start() throws Exception {
        if (!started) {
            server = new GameServerStub(0, 0, 0, null);
            server.start();
            String jad = new String(Files.readAllBytes(Paths.get("RPGMIDlet.jad")), StandardCharsets.UTF_8)
                    .replace("127.0.0.1:11001", "127.0.0.1:" + server.httpPort())
                    .replace("127.0.0.1:11002", "127.0.0.1:" + server.gatewayPort());
            File file = File.createTempFile("rpg", ".jad");
            file.deleteOnExit();
            Files.write(file.toPath(), jad.getBytes(StandardCharsets.UTF_8));
            Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "module.RPGMIDlet",
                    "--propertiesjad", file.getPath() });
            started = true;
            waitFor("the title menu", () -> GameCanvas.instance != null && GameCanvas.instance.getCurrentScreen() != null
                    && GameCanvas.instance.getCurrentScreen() instanceof module.OptionsScreen, 30000);
            key(DOWN);
            key(DOWN);
            key(FIRE);
            waitFor("the world", () -> module() != null && Boolean.TRUE.equals(get(module(), "active"))
                    && player().getX() != 0, 30000);
        }
        closeWindows();
    }

    /** The device's display: the way keys and taps come in. */
    static DisplayAccess device() {
        return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
    }

    /** Presses and releases the key, held a moment. */
    static void key(int code) throws InterruptedException {
        device().keyPressed(code);
        Thread.sleep(120);
        device().keyReleased(code);
        Thread.sleep(250);
    }

    static void keys(int... codes) throws InterruptedException {
        for (int c : codes) key(c);
    }

    /** Holds the key down for the time. */
    static void hold(int code, long millis) throws InterruptedException {
        device().keyPressed(code);
        Thread.sleep(millis);
        device().keyReleased(code);
        Thread.sleep(250);
    }

    /** Taps the screen at (x, y). */
    static void tap(int x, int y) throws InterruptedException {
        device().pointerPressed(x, y);
        Thread.sleep(80);
        device().pointerReleased(x, y);
        Thread.sleep(300);
    }

    /** Taps the spot (x, y) of the map. */
    static void tapMap(int x, int y) throws InterruptedException {
        Object map = get(module(), "renderer");
        tap(x + (Integer) get(map, "left") - (Integer) get(map, "viewX"), y + (Integer) get(map, "top") - (Integer) get(map, "viewY"));
    }

    /** The NPC or monster of that name around the player. */
    static NpcTemplate npc(String name) throws Exception {
        NpcTemplate[] found = new NpcTemplate[1];
        waitFor(name, () -> {
            for (Object o : GameSession.instance().getItems().toVector()) {
                if (o instanceof NpcTemplate && name.equals(((NpcTemplate) o).getName())) found[0] = (NpcTemplate) o;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the actor: the first tap picks it as the target, the second acts on it (talks or attacks). */
    static void tapTwice(MapActor a) throws InterruptedException {
        for (int i = 0; i < 2; i++) tapMap((a.getBottom() + a.getRight()) / 2, (a.getTop() + a.getPadding()) / 2);
    }

    /** The bag slot holding the item of the name, -1 for none. */
    static int slotOf(String name) {
        RecordData[] cells = player().getInventory().getAnimations();
        for (int i = 0; i < cells.length; i++) {
            Entity e = EntityRegistry.instance.getEntry(cells[i].timestamp);
            if (cells[i].timestamp >= 0 && e != null && name.equals(e.getName())) return i;
        }
        return -1;
    }

    /** Moves a bag grid's cursor from cell from to the cell of the item; returns that cell. */
    static int go(int from, String name) throws Exception {
        waitFor(name, () -> slotOf(name) >= 0);
        int to = slotOf(name);
        for (int i = from; i != to; i += to > from ? 1 : -1) key(to > from ? RIGHT : LEFT);
        return to;
    }

    /** Opens the soft key's menu and goes down the labelled rows. */
    static void menu(int softKey, String... labels) throws Exception {
        key(softKey);
        for (String label : labels) choose(label);
    }

    /** Moves down the top window's list to the row of that label and fires it. */
    static void choose(String label) throws Exception {
        waitFor(label, () -> top() != null && texts(top()).contains(label + "\n"));
        Thread.sleep(300); // the window takes its keys once it stands
        BaseWindow w = (BaseWindow) top();
        ItemList list = null;
        for (Class<?> c = w.getClass(); c != null && list == null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) if (f.getType() == ItemList.class) list = (ItemList) get(w, f.getName());
        }
        if (list != null) {
            if (label.equals(w.getLabel(list.getSelected()))) keys(DOWN, UP); // the first row takes fire once the list moved
            for (int i = 0; i < list.getItemCount() && !label.equals(w.getLabel(list.getSelected())); i++) key(DOWN);
        } else {
            for (int i = java.util.Arrays.asList(texts(w).split("\n")).indexOf(label); i > 1; i--) key(DOWN);
        }
        key(FIRE);
    }

    /** Waits until the top window is of the class and shows all the texts; returns its texts. */
    static String shows(Class<?> c, String... texts) throws Exception {
        waitFor(c.getSimpleName() + " with " + String.join(", ", texts), () -> {
            if (!c.isInstance(top())) return false;
            String all = texts(top());
            for (String t : texts) if (!all.contains(t)) return false;
            return true;
        });
        return texts(top());
    }

    /** Waits until the condition holds; fails with what was awaited when it does not in time. */
    static void waitFor(String what, Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            try {
                if (Boolean.TRUE.equals(condition.call())) return;
            } catch (RuntimeException e) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("no " + what + " within " + millis + " ms");
            Thread.sleep(50);
        }
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        waitFor(what, condition, 10000);
    }

    /** The game the program built. */
    static PlayingModule module() {
        return PlayingModule.instance;
    }

    /** The player at the device. */
    static ChatSession player() {
        return (ChatSession) get(module(), "player");
    }

    /** The window on top, null in the world without one. */
    static Display2 top() {
        Display2 root = (Display2) get(module(), "activeWindow");
        return root == null ? null : root.getTopWindow();
    }

    /** Waits until the window on top is of the class; returns it. */
    @SuppressWarnings("unchecked")
    static <T> T window(Class<T> c) throws Exception {
        waitFor(c.getSimpleName(), () -> c.isInstance(top()));
        return (T) top();
    }

    /** Closes the windows with the right soft key until the world shows none. */
    static void closeWindows() throws Exception {
        for (int i = 0; i < 8 && top() != null; i++) key(SOFT_RIGHT);
        assertTrue("a window stays open: " + top(), top() == null);
    }

    /** The texts the window holds: its title and those of its widgets and rows, one a line. */
    static String texts(Object window) {
        StringBuilder out = new StringBuilder();
        collect(window, window, out, new IdentityHashMap<Object, Boolean>(), 0);
        return out.toString();
    }

    private static void collect(Object o, Object root, StringBuilder out, Map<Object, Boolean> seen, int depth) {
        if (o == null || depth > 6 || seen.put(o, true) != null) return;
        if (o instanceof String) {
            out.append(o).append('\n');
        } else if (o instanceof Object[]) {
            for (Object e : (Object[]) o) collect(e, root, out, seen, depth + 1);
        } else if (o instanceof Vector) {
            for (Object e : ((Vector<?>) o).toArray()) collect(e, root, out, seen, depth + 1);
        } else if ((o.getClass().getName().startsWith("unnamed.") || o == root) && !(o instanceof MapActor)
                && !(o instanceof GameSession) && (o == root || !(o instanceof Display2))) {
            for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
                    f.setAccessible(true);
                    try {
                        collect(f.get(o), root, out, seen, depth + 1);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** The HUD's messages and notice and the texts over the player, one a line. */
    static String hud() {
        StringBuilder out = new StringBuilder();
        for (Object m : GameState.messages.toArray()) out.append(m).append('\n');
        out.append(GameState.notice).append('\n');
        for (Object t : player().getMap().tracks.toArray()) out.append(((MoveTrack) t).getName()).append('\n');
        return out.toString();
    }

    /** A field of the object, read by reflection (state is only read, never written). */
    static Object get(Object o, String name) {
        try {
            for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return f.get(o);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException(name);
    }
}
