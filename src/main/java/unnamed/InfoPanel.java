package unnamed;

/**
 * Help or About text from the main menu, with a back key.
 */
public final class InfoPanel extends BaseWindow {
    public InfoPanel(boolean about, String title) {
        super(title);
        TextPanel text = new TextPanel(getInnerWidth(), getInnerHeight(), about ? Strings.aboutText : Strings.helpText, -1);
        text.setX(getPadding());
        text.setY(CONTENT_TOP);
        text.setScrollable(true);
        setContent(text);
        setSoftKey(-7, new ActionButton(Strings.back, this, 1));
    }

    /** Back: leaves the window it was opened over (an NPC's), else the menu drops its panel. */
    public void handleCommand(Widget source) {
        close();
    }
}
