/*
 * An Element whose activate does nothing, which paints only UiUtil.drawIcon, reports order -1, is
 * not solid, and prints as Strings.undefinedText.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class NullLayer extends Element {

    public final void activate(GameScreen canvas, int deltaTime, module.PlayingModule module, boolean pressed) {}

    public final String toString() {
        return Strings.undefinedText;
    }

    public final void paint(Graphics g, int cellSize, int height) {
        UiUtil.drawIcon(g, cellSize, height);
    }

    public final int getOrder() {
        return -1;
    }

    public final boolean isSolid()
    {
        return false;
    }
}
