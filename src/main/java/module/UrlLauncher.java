/*
 * Opens the canvas's redirectUrl through the platform after a 500 ms pause, waits 1500 ms more,
 * and then destroys the MIDlet in its finally block, so the app exits even when the request fails.
 */
package module;

import javax.microedition.io.ConnectionNotFoundException;

final class UrlLauncher implements Runnable {
    public final void run() {
        try {
            Thread.sleep(500L);
            this.canvas.getMidlet().platformRequest(this.canvas.redirectUrl);
            Thread.sleep(1500L);
        } catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        } finally {
            GameCanvas.getMidletOf(this.canvas).notifyDestroyed();
        }
    }

    UrlLauncher(GameCanvas canvas) {
        this.canvas = canvas;
    }

    private final GameCanvas canvas;
}
