/*
 * Shows a player's skills on two tabs, one for each point type of the given profession, with a
 * SkillPanel grid below them and a level label. Selecting a grid slot opens an options menu whose
 * entries are enabled from the player's level, the skill's cost and the points owned. The chosen
 * entry then does one of these: toggles the info panel, pushes a packet, assigns the skill to a
 * quick slot, or hands it to the listener. The selected tab is static, so it carries over to the
 * next window. Each paint checks whether the player's level changed and, if so, rebuilds the tab
 * texts, the label and the grid info.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import module.GameCanvas;

public final class SkillWindow extends BaseWindow {

    /**
     * This is shared by all instances and is updated from the value setSide returns.
     */
    private static byte selectedTab = 0;
    private int mode; // 0 = quickslot assign mode, 1 = skill management mode
    private ChatSession player;
    private ChannelData skillSet;
    private ChoiceGroup2 choiceList;
    private SkillPanel skillGrid;
    private Label descLabel;
    private ActionPanel listener;
    private Display2 menu;
    /**
     * This is the slot captured when the grid fired. assignSkill reads it after the quick-slot
     * submenu closes.
     */
    private UnitData pendingSkill;
    /**
     * This is the player level at the last refresh. paint compares against it to detect a change.
     */
    private short lastLevel;
    private boolean changed;

    /**
     * Sets the flag that is handed to QuickSlots.saveIfNeeded when a skill is assigned or
     * equipped.
     */
    public final void markChanged(boolean z) {
        this.changed = true;
    }

    public SkillWindow(int mode, ChatSession player, ChannelData profession) {
        super(Strings.aV, 2, 1);
        this.name = "SkillWindow";
        this.mode = mode;
        this.player = player;
        this.skillSet = profession;

        // Skill point tabs
        String[] tabs = new String[]{
            profession.startPoint.getName() + '(' + player.startCount + ')',
            profession.endPoint.getName() + '(' + player.endCount + ')'
        };
        // Each tab shows a point name with the player's current count for it. paint rewrites both
        // texts after a level change.
        this.choiceList = new ChoiceGroup2(1, 0, tabs);
        this.choiceList.setListener(this);
        this.choiceList.setFocusable(true);
        // Reopens on the tab that was last shown.
        this.choiceList.setSelectedIndex(selectedTab);
        this.choiceList.setX(8);
        this.choiceList.setY(CONTENT_TOP);
        this.choiceList.setWidth(this.getInnerWidth());


        // Skill grid
        this.skillGrid = new SkillPanel(profession, player, this.getInfoPanel(), this);
        this.skillGrid.setX(8);
        // The grid sits 8 px below the tabs. Its height leaves room for the tabs plus 16 px of
        // margin.
        this.skillGrid.setY(this.choiceList.getY() + this.choiceList.getHeight() + 8);
        this.skillGrid.setWidth(this.getInnerWidth());
        this.skillGrid.setHeight(this.getInnerHeight() - this.choiceList.getHeight() - 16);

        // Set the tab that the skill grid is expected to display
        if (selectedTab != 0) {
            this.skillGrid.setSide(selectedTab, this);
        }


        // Description
        this.descLabel = this.createLabel(Strings.kD + player.getLevel());


        // Add UI elements
        this.addChild(new Header(this.choiceList.getY() + this.choiceList.getHeight(), this.getWidth()));
        this.addChild(new Header(this.skillGrid.getY() + this.skillGrid.getHeight(), this.getWidth()));
        this.addChild(this.choiceList);
        this.addChild(this.skillGrid);
        this.addChild(this.descLabel);
        // Focus starts on the grid rather than the tabs.
        this.setFocus(this.skillGrid);
        // Soft key -7 maps to action 55. handleCommand uses it to collapse the info panel, or to
        // close the window.
        this.setSoftKey(-7, new ActionButton("", this, 55));
        // Mode 0 lists kE at index 1 and ar at index 2. Mode 1 lists bw at index 1 and kE at index
        // 2. handleCommand enables entries by index, so it must follow this order.
        if (mode == 0) {
            // Assign to quick slot mode
            this.menu =
                    UiUtil.createOptionsMenu(new String[]{Strings.aw, Strings.kE, Strings.ar},
                                             0, this, true);
        } else {
            this.menu =
                    UiUtil.createOptionsMenu(new String[]{Strings.aw, Strings.bw, Strings.kE},
                                             0, this, true);
        }
        this.lastLevel = player.getLevel();
    }

    @Override
    protected final void paint(Graphics g, Display2 d) {
        // Runs only when the level differs from the last value seen. If the selected slot has an
        // owner, its equip packet is pushed again.
        if (this.lastLevel != this.player.getLevel()) {
            this.descLabel.setText(Strings.kD + this.player.getLevel());
            this.choiceList.setItemText(this.skillSet.startPoint.getName() + '('
                                        + this.player.startCount + ')', 0);
            this.choiceList.setItemText(this.skillSet.endPoint.getName() + '('
                                        + this.player.endCount + ')', 1);
            this.skillGrid.showSelectedInfo(); // update the skill grid; may have changed
            UnitData s = this.skillGrid.getSelectedSlot();
            if (s.getOwner() != null) {
                this.sendEquip(s);
            }
            this.lastLevel = this.player.getLevel();
        }
        super.paint(g, d);
    }

    @Override
    public final void handleCommand(Widget c) {
        if (c == this.choiceList) {
            // The value setSide returns is stored as the remembered tab.
            selectedTab = this.skillGrid.setSide((byte) this.choiceList.getSelectedIndex(), this);
        } else if (c instanceof SkillPanel) {
            // In the skillGrid
            UnitData s = this.skillGrid.getSelectedSlot();
            this.pendingSkill = s;
            byte cost = this.player.calcCost(s);

            // Disable options not appropriate for the selected skill
            int pts; // points owned of the point type this skill is made to use
            // Points are taken from the side the grid currently shows: startCount for side 0,
            // endCount otherwise.
            if (this.skillGrid.getSide() == 0) {
                pts = this.player.startCount;
            } else {
                pts = this.player.endCount;
            }
            // The menu's focused child is the ChoiceGroup2 built by createOptionsMenu.
            ChoiceGroup2 c2 = (ChoiceGroup2) this.menu.getFocused();
            if (this.mode == 0) {
                // The kE entry needs all of these: level above 0, cost below the skill's
                // experience, and points at least its item count. For example, level 3, cost 2,
                // experience 5 and 4 points against an item count of 3 enable it.
                c2.setItemEnabled(1, this.player.getLevel() > 0
                                     && cost < s.getExperience() && pts >= s.getItemCount());
                // The ar entry here, and the bw entry in mode 1, share this test: rank other than
                // 1 and a positive cost.
                c2.setItemEnabled(2, s.getRank() != 1 && cost > 0);
            } else {
                c2.setItemEnabled(1, s.getRank() != 1 && cost > 0);
                c2.setItemEnabled(2, this.player.getLevel() > 0
                                     && cost < s.getExperience() && pts >= s.getItemCount());
            }

            // The menu is reused across selections, so the enable flags set above must be
            // refreshed each time.
            this.showAlert(this.menu);
        } else if (c instanceof ChoiceGroup2) {
            // In the options menu of a SkillPanel selection
            this.closeMenu();
            int select = ((ChoiceGroup2) c).getSelectedIndex();
            // Dispatch goes by the entry's text, not its index. That way the same branches serve
            // both modes and the quick-slot submenu.
            String choice = ((ChoiceGroup2) c).getItemText(select);
            UnitData sp =
                    this.skillGrid.getSelectedSlot();
            if (choice.equals(Strings.ar)) {
                // Assign to quickslot x
                String[] opts = QuickSlots.INSTANCE.hasData ?
                                new String[]{Strings.hp, Strings.hr, Strings.ht, Strings.hv} :
                                new String[]{Strings.hp, Strings.hq, Strings.hr, Strings.hs,
                                             Strings.ht, Strings.hu, Strings.hv, Strings.hw};
                this.showAlert(UiUtil.createOptionsMenu(opts, 0, this, true));
            } else if (choice.equals(Strings.hp)) {
                this.assignSkill(0);
            } else if (choice.equals(Strings.hq)) {
                this.assignSkill(1);
            } else if (choice.equals(Strings.hr)) {
                this.assignSkill(2);
            } else if (choice.equals(Strings.hs)) {
                this.assignSkill(3);
            } else if (choice.equals(Strings.ht)) {
                this.assignSkill(4);
            } else if (choice.equals(Strings.hu)) {
                this.assignSkill(5);
            } else if (choice.equals(Strings.hv)) {
                this.assignSkill(6);
            } else if (choice.equals(Strings.hw)) {
                this.assignSkill(7);
            } else if (choice.equals(Strings.aw)) {
                // Toggles the info panel between states 0 and 1, then redraws the selected skill.
                if (this.getInfoPanel().getState() == 0) {
                    this.getInfoPanel().setState(1);
                } else {
                    this.getInfoPanel().setState(0);
                }
                this.skillGrid.showSelectedInfo();
            } else if (choice.equals(Strings.kE)) {
                // Drops the cached tooltip for the skill so it is rebuilt. Then pushes packet 229
                // with the current side and the skill's weight as a byte.
                Tooltip.renderCache.remove(sp);
                GameCanvas.instance.pushView(PacketDecoder
                        .buildPacket229(this.skillGrid.getSide(), (byte) sp.getWeight()), false);
            } else if (choice.equals(Strings.bw)) {
                // setListener must have been called before this entry is chosen. The skill is
                // equipped only when it has no owner yet, and the window then closes.
                this.listener.setCurrentSlot(new SkillSlot(sp));
                if (sp.getOwner() == null) {
                    this.sendEquip(sp);
                }
                QuickSlots.INSTANCE.saveIfNeeded(this.changed);
                this.listener.refreshInfo();
                this.close();
            }
        } else if (c instanceof ActionButton) {
            // Actions 53 and 59 close straight away. Action 55 first collapses an open info panel,
            // and closes only when the panel is already collapsed.
            switch (((ActionButton) c).getActionId()) {
                case 53:
                    this.close();
                    return;
                case 55:
                    if (this.getInfoPanel().getState() == 1) {
                        this.getInfoPanel().setState(0);
                        this.skillGrid.showSelectedInfo();
                    } else {
                        this.close();
                    }
                    break;
                case 59:
                    this.close();
                    break;
            }
        }

    }

    private void sendEquip(UnitData sp) {
        // Packet 225 carries the skill's level and the player's cost for it as shorts, plus a flag
        // byte of 1.
        GameCanvas.instance.pushView(PacketDecoder
                .buildPacket225((short) sp.getLevel(), (short) this.player.calcCost(sp),
                                (byte) 1), false);
    }

    @Override
    protected final void handleKey(long k) {
        // The low 32 bits carry the key code. Only a value of 1 in the high bits toggles the tab.
        int key = (int) k;
        int action = this.getGameAction(key);
        // Key 42 and game actions 2 and 5 switch tabs. All other keys go to the default handling.
        if (key == 42 || action == 2 || action == 5) {
            if (k >>> 32 == 1) {
                // Toggle skill page.
                this.choiceList
                        .setSelectedIndex(
                                (selectedTab == 1) ? 0 : 1);
                selectedTab = this.skillGrid
                        .setSide((byte) this.choiceList.getSelectedIndex(), this);
            }
        } else {
            super.handleKey(k);
        }
    }

    /** Shows the chosen skill again, e.g. its details once a new level's arrive. */
    public final void showSelectedInfo() {
        this.skillGrid.showSelectedInfo();
    }

    public final void setListener(ActionPanel listener) {
        this.listener = listener;
    }

    private void assignSkill(int pos) {
        // Quick slots are stored in pages of eight. For example, page 2 and position 3 write index
        // (2<<3)+3 = 19.
        QuickSlots.INSTANCE.getPrimarySlots()[(QuickSlots.INSTANCE.getPage() << 3) + pos] =
                new SkillSlot(this.pendingSkill);
        // The equip packet is sent only for a skill without an owner. Quick slots are then saved
        // if markChanged was called.
        if (this.pendingSkill.getOwner() == null) {
            this.sendEquip(this.pendingSkill);
        }
        QuickSlots.INSTANCE.saveIfNeeded(this.changed);
        this.close();
    }
}
