/*
 * Shows three equipment services in a choice group centred across the window just below the
 * content top; choosing an entry pushes that service's window over this one, passing the player,
 * the entry's text as its title and the game screen. The right soft key, action 53, closes the
 * window.
 */
package unnamed;

/**
 * The equipment services of an NPC: strengthening, socket drilling and gem inlay, each opening
 * its window over this one. selected is the entry focused first.
 */
public final class UpgradeWindow extends BaseWindow {
    private ChatSession player;
    private GameScreen screen;
    private ChoiceGroup2 services;

    public UpgradeWindow(ChatSession player, String title, int selected, GameScreen screen) {
        super(title);
        this.name = "UpgradeWindow";
        this.player = player;
        this.screen = screen;
        this.services = new ChoiceGroup2(0, selected, new String[] { Strings.strengthening, Strings.drillingEquipment, Strings.gems });
        // Halving the spare width centres the group: a 176-wide window and a 120-wide group put it
        // at x 28.
        this.services.setX((getWidth() - this.services.getWidth()) >> 1);
        this.services.setY(CONTENT_TOP + 8);
        this.services.setListener(this);
        addChild(this.services);
        setSoftKey(-7, new ActionButton("", this, 53));
        layoutChildren();
    }

    public final void handleCommand(Widget source) {
        if (source == this.services) {
            // The chosen entry's text becomes the title of the window opened for it.
            String service = this.services.getItemText(this.services.getSelectedIndex());
            switch (this.services.getSelectedIndex()) {
            case 0:
                push(new StrengthenWindow(this.player, service, this.screen));
                break;
            case 1:
                push(new ResourceWindow(this.player, service, this.screen));
                break;
            // Every index other than 0 and 1 opens the inlay window, so the third entry lands
            // here.
            default:
                push(new InlayWindow(this.player, service, this.screen));
                break;
            }
        } else if (source instanceof ActionButton && ((ActionButton) source).getActionId() == 53) {
            close();
        }
    }
}
