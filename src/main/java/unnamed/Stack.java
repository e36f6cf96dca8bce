package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The screen GameCanvas drives: splash, menu, patching, login and the game itself.
 */
public interface Stack {
    void activate();

    void paint(Graphics g);

    void tick(long elapsed);

    void forwardKeyPressed(int keyCode);

    void keyReleased(int keyCode);

    void keyRepeated(int keyCode);

    boolean onPointerPressed(int x, int y);

    boolean onPointerReleased(int x, int y, boolean dragged);

    boolean onPointerDrag(int x, int y, int dx, int dy);

    void show(Display2 dialog);

    void clear();

    void relayout();
}
