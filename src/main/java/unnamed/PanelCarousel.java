package unnamed;

import javax.microedition.lcdui.Graphics;

import module.PlayingModule;

/**
 * A skill combination in one quick slot: up to five entries used in turn. Each use runs the
 * next entry that is ready, starting after the one used last.
 */
public final class PanelCarousel extends Element {
    public Element[] screens = new Element[5];
    private int next;

    public PanelCarousel() {
        for (int i = 0; i < this.screens.length; i++) {
            this.screens[i] = Element.EMPTY;
        }
    }

    /** Whether the combination holds any entry. */
    public final boolean isChanged() {
        for (int i = 0; i < this.screens.length; i++) {
            if (this.screens[i] != null && this.screens[i] != Element.EMPTY) {
                return true;
            }
        }
        return false;
    }

    public final void activate(GameScreen screen, int slot, PlayingModule module, boolean flag) {
        for (int n = 0; n < this.screens.length; n++) {
            int i = (this.next + n) % this.screens.length;
            Element e = this.screens[i];
            if (e != null && e != Element.EMPTY && e.isReady()) {
                this.next = (i + 1) % this.screens.length;
                e.activate(screen, slot, module, flag);
                return;
            }
        }
    }

    /** Ready when one of its entries is. */
    public final boolean isReady() {
        for (int i = 0; i < this.screens.length; i++) {
            if (this.screens[i] != null && this.screens[i] != Element.EMPTY && this.screens[i].isReady()) {
                return true;
            }
        }
        return false;
    }

    public final void update() {
        for (int i = 0; i < this.screens.length; i++) {
            if (this.screens[i] != null) {
                this.screens[i].update();
            }
        }
    }

    /** Shows the entry that runs next. */
    public final void paint(Graphics g, int x, int y) {
        for (int n = 0; n < this.screens.length; n++) {
            Element e = this.screens[(this.next + n) % this.screens.length];
            if (e != null && e != Element.EMPTY) {
                e.paint(g, x, y);
                return;
            }
        }
        UiUtil.drawIcon(g, x, y);
    }

    /** The entries, one line each, for the info panel. */
    public final Stats buildSummaryPanel() {
        StringBuffer text = new StringBuffer(Strings.skillCombination);
        for (int i = 0; i < this.screens.length; i++) {
            if (this.screens[i] != null && this.screens[i] != Element.EMPTY) {
                text.append('\n').append(i + 1).append(". ").append(this.screens[i].toString());
            }
        }
        return Localizer.parseStats(text.toString());
    }

    public final String toString() {
        return Strings.skillCombination;
    }
}
