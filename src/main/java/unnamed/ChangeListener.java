package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Decorates the rows of a list: text, icon and colour per row object, or a full custom paint.
 */
public interface ChangeListener {
    String getLabel(Object item);

    Image getIcon(Object item);

    int getColor(Object item);

    /** Returns true when the row was painted completely and the default paint is skipped. */
    boolean paintItem(Graphics g, Object item, int x, int y, int width, int height, boolean selected);
}
