package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;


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

    @BeforeClass
    public static void startDevice() throws Exception {
        Program.start(); // the device, its fonts and pictures
        device = Program.device();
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
