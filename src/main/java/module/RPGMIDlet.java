/*
 * Starts the game: the first startApp creates the canvas, puts the splash screen on it and runs
 * the canvas as a thread, while destroyApp resets shared static state.
 */
package module;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class RPGMIDlet extends MIDlet {

    protected void startApp() {
        Display disp;
        disp = Display.getDisplay(this);
        if (disp.getCurrent() == null) {
            GameCanvas gc = new GameCanvas(this);
            gc.setScreen(new SplashScreen(this, gc));
            new Thread(gc).start();
            disp.setCurrent(gc);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        OptionsScreen.menuSelected = -1;
        GameCanvas.instance = null;
    }
}
