/*
 * Battlefield results window: three tabs pick which fighter array the list shows, the list draws
 * one row per fighter with name, kills and honour, and the lower panel shows the selected
 * fighter's details. The arrays are public and filled from outside; rebuild re-reads the current
 * tab's rows and refresh redraws the details. Tab changes, list selections and the close soft key
 * all arrive through handleCommand.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import module.GameCanvas;

/**
 * Battlefield results: all fighters, the player's side (primaryEntries) or the other side
 * (secondaryEntries), one row each with name, kills and honour; the chosen fighter's details
 * below the list.
 */
public final class SelectWindow extends BaseWindow {
    public String titleText = "";
    /**
     * All fighters, shown on tab 0.
     */
    public SaveData[] entries;
    /**
     * Shown on tab 1.
     */
    public SaveData[] primaryEntries;
    /**
     * Shown on tab 2.
     */
    public SaveData[] secondaryEntries;
    private ChoiceGroup2 tabs;
    private ItemList list;
    private TextPanel details;

    public SelectWindow(GameCanvas canvas, ChatSession player) {
        super(Strings.battlefieldDetails);
        this.name = Strings.BATTLEFIELD_INFO_KEY;
        this.tabs = new ChoiceGroup2(1, 0, new String[] { Strings.allTeam, Strings.ownTeam, Strings.enemyTeam });
        this.tabs.setX(getPadding());
        this.tabs.setY(CONTENT_TOP);
        this.tabs.setWidth(getInnerWidth());
        this.tabs.setListener(this);
        addChild(this.tabs);
        int y = this.tabs.getY() + this.tabs.getHeight() + 2;
        // The list takes three fifths of the height left under the tabs; the header line and the
        // details panel share the rest.
        int listHeight = (getHeight() - BOTTOM_MARGIN - y) * 3 / 5;
        this.list = new ItemList(getPadding(), y, getInnerWidth(), listHeight, this);
        this.list.header = Strings.nameColumn;
        this.list.setActionListener(this);
        this.list.setSelectionListener(this);
        addChild(this.list);
        Header header = new Header(y + listHeight, getWidth());
        addChild(header);
        this.details = new TextPanel(getInnerWidth(), getHeight() - BOTTOM_MARGIN - header.getY() - 6);
        this.details.setX(getPadding());
        this.details.setY(header.getY() + 6);
        addChild(this.details);
        setSoftKey(-7, new ActionButton("", this, 53));
        layoutChildren();
    }

    /** Shows the rows of the current tab again. */
    public final void rebuild() {
        this.list.onOpen();
    }

    /** Shows the chosen fighter's details. */
    public final void refresh() {
        // Nothing selected clears the details.
        SaveData entry = (SaveData) this.list.getSelected();
        if (entry == null) {
            this.details.setText("");
            return;
        }
        // A Stats rendering cached for this entry is shown in place of the plain text lines.
        Object cached = Tooltip.renderCache.get(entry);
        if (cached instanceof Stats) {
            this.details.setContent((Stats) cached);
        } else {
            this.details.setText(new StringBuffer().append(entry.getTitle())
                    .append('\n').append(Strings.deathCount).append(entry.getHp())
                    .append('\n').append(Strings.honorableKills).append(entry.getMp())
                    .append('\n').append(Strings.damageTaken).append(entry.getAttack())
                    .append('\n').append(Strings.healingCapacity).append(entry.getDefense()).toString());
        }
    }

    public final Object[] getElements(Object entry) {
        int tab = this.tabs.getSelectedIndex();
        // Rows by tab index 0, 1 or 2; the argument is not used.
        return tab == 0 ? this.entries : tab == 1 ? this.primaryEntries : this.secondaryEntries;
    }

    /** Name, kills and honour in three columns. */
    public final boolean paintItem(Graphics g, Object item, int x, int y, int width, int height, boolean selected) {
        SaveData entry = (SaveData) item;
        int ty = y + ((height - Theme.fontHeight) >> 1);
        // The row whose getScore equals the player's local id is drawn yellow.
        g.setColor(entry.getScore() == GameSession.instance().getPlayer().getLocalId() ? 0xfcfe8a : 0xffffff);
        g.drawString(entry.getTitle() == null ? "" : entry.getTitle(), x + 2, ty, Graphics.TOP | Graphics.LEFT);
        // Kills start at three fifths of the row width, honour at four fifths.
        g.drawString(String.valueOf(entry.getCount()), x + width * 3 / 5, ty, Graphics.TOP | Graphics.LEFT);
        g.drawString(String.valueOf(entry.getLevel()), x + width * 4 / 5, ty, Graphics.TOP | Graphics.LEFT);
        return true;
    }

    public final void handleCommand(Widget source) {
        if (source == this.tabs) {
            // Rows first, so refresh reads the selection of the new tab's list.
            rebuild();
            refresh();
        } else if (source == this.list) {
            refresh();
        } else if (source instanceof ActionButton && ((ActionButton) source).getActionId() == 53) {
            close();
        }
    }
}
