package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shown when the player dies, in place of every other window: the recovery prompt, the seconds
 * left before the revive, and the two ways back sent to the listener (code 1 revive in place,
 * code 0 at the cemetery: PlayingModule's auto-hunt sends 1 on its own to hunt on where it fell). While it is the root only chat windows open over it.
 */
public final class ResurrectWindow extends BaseWindow {
    private final TextPanel prompt;
    private final Label countdown;
    private final long reviveAt;

    public ResurrectWindow(CommandListener2 listener, int reviveTime) {
        super(0, 0, screenWidth() * 4 / 5, 0);
        this.name = "ResurrectWindow";
        this.reviveAt = System.currentTimeMillis() + reviveTime * 1000L;
        int width = getWidth() - 16;
        this.prompt = new TextPanel(width, screenHeight(), Strings.lackOfBloodPrompt, 0xffffff);
        this.prompt.setHeight(Math.max(1, this.prompt.getLineCount()) * Theme.fontHeight);
        this.prompt.setX(8);
        this.prompt.setY(6);
        addChild(this.prompt);
        this.countdown = new Label("", 8, this.prompt.getY() + this.prompt.getHeight() + 4, width, Theme.fontHeight);
        addChild(this.countdown);
        ActionButton inPlace = new ActionButton(Strings.placeResurrection, listener, 1);
        ActionButton cemetery = new ActionButton(Strings.cemetery, listener, 0);
        int y = this.countdown.getY() + this.countdown.getHeight() + 6;
        inPlace.setX(8);
        inPlace.setY(y);
        cemetery.setX(getWidth() - 8 - cemetery.getWidth());
        cemetery.setY(y);
        if (cemetery.getX() < inPlace.getX() + inPlace.getWidth() + 4) {
            // too wide for one row: the cemetery button goes below
            cemetery.setY(y + inPlace.getHeight() + 4);
        }
        addChild(inPlace);
        addChild(cemetery);
        // the soft keys get their own buttons: a soft key is placed in the screen's bottom bar
        setSoftKey(-6, new ActionButton(Strings.placeResurrection, listener, 1));
        setSoftKey(-7, new ActionButton(Strings.cemetery, listener, 0));
        setHeight(cemetery.getY() + cemetery.getHeight() + 6);
        setFocus(inPlace); // after the height: focusing scrolls the content to show the button
        setX((screenWidth() - getWidth()) >> 1);
        setY((screenHeight() - getHeight()) >> 1);
    }

    /** The seconds left are shown until the revive time has passed. */
    @Override
    protected void paint(Graphics g, Display2 display) {
        long left = (this.reviveAt - System.currentTimeMillis() + 999L) / 1000L;
        this.countdown.setText(left > 0 ? new StringBuffer().append(Strings.resurrectionAlsoNeeds).append(' ').append(left).append(' ').append(Strings.second).toString() : "");
        super.paint(g, display);
    }
}
