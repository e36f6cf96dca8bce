package unnamed;

import javax.microedition.lcdui.Graphics;

import module.GameCanvas;

/**
 * The skills of one side of a profession (its first or second point type) in a grid of cells,
 * each with the level the player has learned. Fire reports the chosen skill to the listener;
 * the tooltip shows its name, or its details while the tooltip is in detail mode.
 */
public final class SkillPanel extends Widget {
    private ChatSession player;
    private Tooltip toggle;
    private CommandListener2 listener;
    private byte side;
    private int selected;

    public SkillPanel(ChannelData profession, ChatSession player, Tooltip toggle, CommandListener2 listener) {
        this.player = player;
        this.toggle = toggle;
        this.listener = listener;
        this.focusable = true;
    }

    private UnitData[] skills() {
        ChannelData skills = GameSession.instance().getCamera(); // the skills the last career reply brought
        ItemBag bag = this.side == 0 ? skills.startPoint : skills.endPoint;
        return bag == null ? new UnitData[0] : bag.getItems();
    }

    private int cell() {
        return Theme.minRowHeight + 2;
    }

    private int columns() {
        int n = getWidth() / cell();
        return n < 1 ? 1 : n;
    }

    /** Shows side 0 or 1 from its first skill; returns the side shown. */
    public final byte setSide(byte side, CommandListener2 listener) {
        this.side = side == 1 ? (byte) 1 : (byte) 0;
        this.listener = listener;
        this.selected = 0;
        showSelectedInfo();
        return this.side;
    }

    public final int getSide() {
        return this.side;
    }

    public final UnitData getSelectedSlot() {
        UnitData[] skills = skills();
        return this.selected < skills.length ? skills[this.selected] : null;
    }

    /** Name of the chosen skill in the tooltip, or its details in detail mode (asked while not cached). */
    public final void showSelectedInfo() {
        UnitData skill = getSelectedSlot();
        if (skill == null || this.toggle == null) {
            return;
        }
        if (Tooltip.renderCache.get(skill) == null) { // where the tooltip reads them; closing the last window clears it
            GameCanvas.instance.pushView(PacketDecoder.buildPacket225((short) skill.getLevel(),
                    (short) this.player.calcCost(skill), (byte) 1), false);
        }
        if (this.toggle.getState() == 1) {
            this.toggle.setContent(skill);
        } else {
            int c = columns();
            this.toggle.layoutTooltip(new PositionedBox(getScreenX() + this.selected % c * cell(),
                    getScreenY() + this.selected / c * cell(), cell(), cell()),
                    skill.getLabel(), Clock.colorFor(skill.getRank()));
        }
    }

    protected boolean handleKey(long keyState, int action) {
        int count = skills().length;
        int step = action == 1 ? -columns() : action == 6 ? columns() : action == 2 ? -1 : action == 5 ? 1 : 0;
        if (step != 0) {
            int next = this.selected + step;
            if (next < 0 || next >= count) {
                return false;
            }
            if (keyState(keyState) > 0) {
                this.selected = next;
                showSelectedInfo();
            }
            return true;
        }
        if (action == 8) {
            if (keyState(keyState) == 0 && count > 0 && this.listener != null) {
                this.listener.handleCommand(this);
            }
            return true;
        }
        return false;
    }

    public boolean onPointer(int x, int y, boolean pressed) {
        int i = y / cell() * columns() + x / cell();
        if (x / cell() >= columns() || i >= skills().length) {
            return false;
        }
        if (i == this.selected && this.listener != null) {
            this.listener.handleCommand(this);
        } else {
            this.selected = i;
            showSelectedInfo();
        }
        return true;
    }

    protected void paint(Graphics g, Display2 display) {
        UnitData[] skills = skills();
        int c = columns();
        int size = cell();
        boolean focus = display != null && display.getFocused() == this;
        for (int i = 0; i < skills.length; i++) {
            if (skills[i] == null) {
                continue;
            }
            int x = i % c * size;
            int y = i / c * size;
            UiUtil.drawIcon(g, x + (size >> 1), y + (size >> 1));
            UiUtil.drawNumber(g, this.player.calcCost(skills[i]), x + size - 6, y + size - 10);
            if (i == this.selected) {
                g.setColor(focus ? 0xfcfe8a : 0xb3b2b0);
                g.drawRect(x, y, size - 1, size - 1);
            }
        }
    }
}
