package unnamed;

import javax.microedition.lcdui.Graphics;

import module.PlayingModule;

/**
 * One quick-slot entry: it paints its icon in a cell and acts when its slot is used. EMPTY
 * stands in for an unused slot.
 */
public abstract class Element {
    public static final Element EMPTY = new NullLayer();

    /**
     * Runs the entry's action for the given slot number.
     */
    public abstract void activate(GameScreen screen, int slot, PlayingModule module, boolean flag);

    public abstract void paint(Graphics g, int x, int y);

    /**
     * Called once per game tick; entries with a running state override it.
     */
    public void update() {
    }

    /**
     * False while the entry cannot be used yet, such as a skill cooling down.
     */
    public boolean isReady() {
        return true;
    }
}
