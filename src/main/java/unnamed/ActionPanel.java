/*
 * A quick-slot widget whose menus let the player empty the slot or replace what it holds. Fire or
 * a focused tap opens a menu of the captions. Entry 0 empties the slot, and any other entry leads
 * to the choosers from choosers(). Its selection comes back through handleCommand, which tells
 * that menu apart from the chooser menu by comparing against the stored menu. The skill window,
 * knapsack window or GridWindow that is pushed gets this panel as its listener. The slot content
 * lives in the shared slots array at index.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One editable quick slot: slots[index] drawn in a cell. Fire opens a menu of the captions:
 * the first empties the slot, the others let the player choose what goes in it (a skill from
 * the skill window, an item from the knapsack, or, for a top-level slot, a skill combination).
 * The info panel shows what the slot holds.
 */
public final class ActionPanel extends Widget implements CommandListener2 {
    private int index;
    /**
     * setCurrentSlot writes into this array directly, so any holder of the same array sees the
     * change.
     */
    private Element[] slots;
    private String[] captions;
    private TextPanel info;
    private SkillWindow skills;
    private KnapsackWindow knapsack;
    /**
     * When this is non-null, choosers() leaves out the skill combination. setSelectedItem writes
     * the combination into this panel's slot.
     */
    private ActionPanel host;
    private NetworkClient client;
    private boolean readOnly;
    private PanelCarousel carousel;
    /**
     * The captions menu while it is showing. handleCommand compares a selection's window with it
     * to tell the first menu from the chooser menu.
     */
    private Display2 menu;

    public ActionPanel(int index, Element[] slots, String[] captions, TextPanel info, SkillWindow skills,
                       KnapsackWindow knapsack, ActionPanel host, NetworkClient client, boolean readOnly) {
        super(0, 0, Theme.minRowHeight + 2, Theme.minRowHeight + 2);
        this.index = index;
        this.slots = slots;
        this.captions = captions;
        this.info = info;
        this.skills = skills;
        this.knapsack = knapsack;
        this.host = host;
        this.client = client;
        this.readOnly = readOnly;
        this.focusable = true;
    }

    public final TextPanel getInfoPanel() {
        return this.info;
    }

    public final Element getCurrentSlot() {
        return this.slots[this.index];
    }

    public final void setCurrentSlot(Element element) {
        // Null is stored as Element.EMPTY, so describe and refreshInfo treat a cleared slot as
        // empty.
        this.slots[this.index] = element == null ? Element.EMPTY : element;
    }

    /** The combination these slots belong to, when they edit one; the host's slot holds it. */
    public final void setSelectedItem(PanelCarousel carousel) {
        this.carousel = carousel;
        this.host.setCurrentSlot(carousel);
    }

    /** Shows the slot's content in the info panel. */
    public final void refreshInfo() {
        if (this.info == null) {
            return;
        }
        Element e = getCurrentSlot();
        // A slot holding a combination shows that combination's summary. Otherwise, a panel
        // editing a combination shows the combination. Only then is a plain text description used.
        if (e instanceof PanelCarousel) {
            this.info.setContent(((PanelCarousel) e).buildSummaryPanel());
        } else if (this.carousel != null) {
            this.info.setContent(this.carousel.buildSummaryPanel());
        } else {
            this.info.setText(describe(e));
        }
    }

    private static String describe(Element e) {
        if (e == null || e == Element.EMPTY) {
            return Strings.optionOff;
        }
        if (e instanceof TileMarker) {
            // A tile marker shows the registry entry's display name, or an empty string when no
            // entry exists for its objectId.
            Entity entity = EntityRegistry.instance.getEntry(((TileMarker) e).objectId);
            return entity == null ? "" : entity.getDisplayName();
        }
        if (e instanceof ActionIcon) {
            return "";
        }
        return e.toString();
    }

    private void openMenu() {
        Display2 window = getWindow();
        if (window != null) {
            this.menu = UiUtil.createOptionsMenu(this.captions, 0, this, true);
            window.showAlert(this.menu);
        }
        // The info is refreshed even when the panel has no window, so no menu could be shown.
        refreshInfo();
    }

    /** The choosers this slot offers. */
    private String[] choosers() {
        // For example, with both windows set, no host and not read-only, n is 3: skills, backpack,
        // combination, in that order. A panel with a host gets at most 2.
        int n = (this.skills != null ? 1 : 0) + (this.knapsack != null ? 1 : 0) + (this.skills != null && this.host == null && !this.readOnly ? 1 : 0);
        String[] names = new String[n];
        int i = 0;
        if (this.skills != null) {
            names[i++] = Strings.characterSkills;
        }
        if (this.knapsack != null) {
            names[i++] = Strings.backpack;
        }
        if (this.skills != null && this.host == null && !this.readOnly) {
            names[i++] = Strings.skillCombination;
        }
        return names;
    }

    private void choose(String chooser) {
        Display2 window = getWindow();
        if (window == null) {
            return;
        }
        // Choosers are matched by text against the Strings constants. An unmatched text pushes
        // nothing.
        if (chooser.equals(Strings.characterSkills)) {
            this.skills.setListener(this);
            window.push(this.skills);
        } else if (chooser.equals(Strings.backpack)) {
            this.knapsack.setListener(this);
            window.push(this.knapsack);
        } else if (chooser.equals(Strings.skillCombination)) {
            GridWindow grid = new GridWindow(this.readOnly);
            grid.setup(this, this.skills, this.client);
            window.push(grid);
        }
    }

    public final void handleCommand(Widget source) {
        Display2 window = getWindow();
        if (source instanceof ChoiceGroup2) {
            ChoiceGroup2 group = (ChoiceGroup2) source;
            // The text is read before closeMenu runs.
            String choice = group.getItemText(group.getSelectedIndex());
            if (window != null) {
                window.closeMenu();
            }
            if (this.menu != null && group.getWindow() == this.menu) {
                // Clearing the menu before a chooser menu is shown sends that later selection to
                // the else branch, which calls choose.
                this.menu = null;
                if (group.getSelectedIndex() == 0) {
                    setCurrentSlot(Element.EMPTY);
                    refreshInfo();
                    return;
                }
                String[] names = choosers();
                // With a single chooser the second menu is skipped. With none, nothing happens.
                if (names.length == 1) {
                    choose(names[0]);
                } else if (names.length > 1 && window != null) {
                    window.showAlert(UiUtil.createOptionsMenu(names, 0, this, true));
                }
            } else {
                choose(choice);
            }
        } else if (source instanceof ActionButton && window != null) {
            window.closeMenu();
        }
    }

    protected boolean handleKey(long keyState, int action) {
        if (action == 8) {
            if (keyState(keyState) == 0) {
                openMenu();
            }
            return true;
        }
        return false;
    }

    public boolean onPointer(int x, int y, boolean pressed) {
        // A tap on a panel without focus only shows its content in the info panel.
        if (hasFocus()) {
            openMenu();
        } else {
            refreshInfo();
        }
        return true;
    }

    protected void paint(Graphics g, Display2 display) {
        boolean focus = display != null && display.getFocused() == this;
        g.setColor(focus ? 0xfcfe8a : 0x504333);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        Element e = getCurrentSlot();
        if (e != null) {
            // The element is painted at the centre of the cell.
            e.paint(g, getWidth() >> 1, getHeight() >> 1);
        }
    }
}
