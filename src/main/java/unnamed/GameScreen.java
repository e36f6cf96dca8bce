/*
 * Declares the operations a game display exposes to the rest of the program: pause and resume,
 * key-to-action mapping, screen size, full and partial repaints, alerts, a busy flag, screen and
 * handler replacement, and a stack of pushed and popped views.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public interface GameScreen {

    public void pause();
    public void resume();

    public int getGameAction(int keyCode);
    public Display getDisplay();
    public int getHeight();
    public int getWidth();
    public void clearScreen();
    public void repaintRegion(int rx, int ry, int rw, int rh);
    public Stack getCurrentScreen();
    public void setBusy(boolean val);
    public void setScreen(DefaultProtocolHandler s);
    public void setHandler(ScreenListener handler);
    public NetworkClient getSettings();
    public void showAlert(String message, byte code, byte type);
    public void flush();
    public void refresh();
    public void pushView(Packet newView, boolean addCancelBtn);
    public void popView(Packet removeView, boolean applyChanges);

}
