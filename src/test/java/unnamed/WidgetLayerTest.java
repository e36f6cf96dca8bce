package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Opens a window built from the widget layer on a MicroEmulator device without a display, moves
 * the focus with the device's keys and fires a button.
 */
public class WidgetLayerTest {

    private static DisplayAccess device;
    private static WindowCanvas shown;

    /** The canvas the window is shown on: it passes the device's keys and paints to the window. */
    static final class WindowCanvas extends Canvas {
        final BaseWindow window;
        volatile int events;

        WindowCanvas(BaseWindow window) {
            this.window = window;
        }

        protected void paint(Graphics g) {
            this.window.paint(g);
        }

        protected void keyPressed(int keyCode) {
            this.window.handleKey(keyCode, 1, true);
            this.events++;
        }

        protected void keyReleased(int keyCode) {
            this.window.handleKey(keyCode, 0, true);
            this.events++;
        }
    }

    /** Records the commands it gets. */
    static final class Recorder implements CommandListener2 {
        final List<Widget> sources = new ArrayList<Widget>();

        public void handleCommand(Widget source) {
            this.sources.add(source);
        }
    }

    @BeforeClass
    public static void startDevice() throws Exception {
        device = StandIn.startDevice();
    }

    /** Presses and releases a key on the device and waits until the canvas has both events. */
    private static void press(int keyCode) throws InterruptedException {
        int before = shown.events;
        device.keyPressed(keyCode);
        device.keyReleased(keyCode);
        for (int i = 0; i < 200 && shown.events < before + 2; i++) {
            Thread.sleep(10);
        }
        assertEquals("key events delivered", before + 2, shown.events);
    }

    @Test
    public void focusMovesWithKeysAndFireSendsTheCommand() throws Exception {
        Recorder recorder = new Recorder();
        BaseWindow window = new BaseWindow("Widgets");
        WidgetGroup form = new WidgetGroup(8, BaseWindow.CONTENT_TOP, window.getInnerWidth(), window.getInnerHeight());
        Label label = new Label("Name");
        form.addChild(label);
        CheckBox check = new CheckBox("Remember");
        check.setY(label.getHeight() + 4);
        form.addChild(check);
        ActionButton ok = new ActionButton("OK", recorder, 7);
        ok.setY(check.getY() + check.getHeight() + 4);
        form.addChild(ok);
        ActionButton back = new ActionButton("", recorder, 53);
        window.setSoftKey(-7, back);
        window.setContent(form);
        window.layoutChildren();
        window.setFocus(check);

        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        WindowCanvas canvas = new WindowCanvas(window);
        Display.getDisplay(midlet).setCurrent(canvas);
        for (int i = 0; i < 100 && device.getCurrent() != canvas; i++) {
            Thread.sleep(20);
        }
        assertSame(canvas, device.getCurrent());
        shown = canvas;

        int down = canvas.getKeyCode(Canvas.DOWN);
        int fire = canvas.getKeyCode(Canvas.FIRE);
        assertSame(check, window.getFocused());
        press(down);
        assertSame("DOWN moves the focus to the button", ok, window.getFocused());
        press(canvas.getKeyCode(Canvas.UP));
        assertSame("UP moves it back", check, window.getFocused());
        press(fire);
        assertEquals("FIRE toggles the focused check box", true, check.isChecked());
        press(down);
        press(fire);
        assertEquals(1, recorder.sources.size());
        assertSame("FIRE on the button sends its command", ok, recorder.sources.get(0));
        assertEquals(7, ((ActionButton) recorder.sources.get(0)).getActionId());
        press(-7);
        assertEquals(2, recorder.sources.size());
        assertEquals("the soft key fires its button", 53, ((ActionButton) recorder.sources.get(1)).getActionId());

        // A modal alert takes the keys until one of its buttons closes it.
        Alert2 alert = new Alert2("Sure?", 2);
        alert.addButton(new ActionButton("Yes", recorder, 17));
        alert.addButton(new ActionButton("No", recorder, 16));
        window.showAlert(alert);
        press(canvas.getKeyCode(Canvas.RIGHT));
        press(fire);
        assertEquals(3, recorder.sources.size());
        assertEquals("RIGHT then FIRE picks the second button", 16, ((ActionButton) recorder.sources.get(2)).getActionId());
        assertEquals("the alert closed itself", null, window.getDialog());

        // The window paints on the device's graphics.
        Image image = Image.createImage(240, 320);
        window.paint(image.getGraphics());
        device.paint(image.getGraphics());
    }

    @Test
    public void movingDownARankingTableShowsTheSelectedRowsDescription() throws Exception {
        if (Resources.tooltipArrow == null) {
            Resources.init(); // the pictures the tooltip draws
        }
        BillboardWindow board = new BillboardWindow(null, null, new String[] { "#", "Nome", "Id" }, "Ranking", (byte) 1,
                new String[] { "Ana", "Bia" }, new long[] { 11L, 12L }, new String[] { "primeira", "segunda" },
                new long[] { 11L, 12L }, new int[] { 1, 1 }, 0);
        ColumnTable table = (ColumnTable) board.getChild(0);
        board.setFocus(table);
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        WindowCanvas canvas = new WindowCanvas(board);
        Display.getDisplay(midlet).setCurrent(canvas);
        for (int i = 0; i < 100 && device.getCurrent() != canvas; i++) {
            Thread.sleep(20);
        }
        shown = canvas;
        assertEquals("[primeira]", tooltipLines(board));
        press(canvas.getKeyCode(Canvas.DOWN));
        // the table's items are its selection, the row index, and the window is told of the move
        assertEquals("[1]", String.valueOf(table.getItems()));
        assertEquals("[segunda]", tooltipLines(board));
    }

    private static String tooltipLines(BaseWindow window) throws Exception {
        java.lang.reflect.Field lines = Tooltip.class.getDeclaredField("lines");
        lines.setAccessible(true);
        return java.util.Arrays.toString((String[]) lines.get(window.getInfoPanel()));
    }
}
