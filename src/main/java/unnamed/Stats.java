package unnamed;

/**
 * Text parsed by Localizer for the tooltip and text panels: the plain text with the markup taken
 * out. Widgets read it through toString(). A menu item keeps it as its target page.
 */
public final class Stats extends PageData {
    private final String text;

    public Stats(String text) {
        this.text = text == null ? "" : text;
    }

    public final boolean isEmpty() {
        return this.text.length() == 0;
    }

    public final String toString() {
        return this.text;
    }
}
