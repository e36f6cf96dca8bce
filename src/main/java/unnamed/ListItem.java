package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One selectable row: the icon of an item (by id) or unit in a slot cell, and a caption. Fire or a
 * tap sends the row to its listener.
 */
public class ListItem extends Widget {
    public long itemId;
    public long iconId = -1;
    public UnitData unit;
    public boolean framed;
    public boolean selectable = true;
    public boolean detailed;
    public boolean pending;
    public boolean hasItem;
    public int column;
    public long entityId;
    public Object subMenu;
    public Integer tag;
    public CommandListener2 listener;
    private int id;
    private String caption = "";
    private final GameScreen screen;

    public ListItem(long itemId, int style, CommandListener2 listener, int id, GameScreen screen) {
        this.itemId = itemId;
        this.hasItem = itemId >= 0;
        this.listener = listener;
        this.id = id;
        this.screen = screen;
        this.focusable = true;
        setHeight(Theme.minRowHeight + 2);
        setWidth(Theme.minRowHeight + 2);
    }

    public ListItem(UnitData unit, int style, CommandListener2 listener, int id, GameScreen screen) {
        this(-1L, style, listener, id, screen);
        this.unit = unit;
        this.hasItem = unit != null;
    }

    /** Sets the caption and widens the row to show it. */
    public final void setText(String caption) {
        this.caption = caption == null ? "" : caption;
        int w = Theme.minRowHeight + 2 + (this.caption.length() > 0 ? Theme.defaultFont.stringWidth(this.caption) + 6 : 0);
        if (getWidth() < w) {
            setWidth(w);
        }
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public boolean isFocusable() {
        return super.isFocusable() && this.selectable;
    }

    /** The entity of the item in this row, or null for an empty slot. */
    public final Entity getSubMenu() {
        return this.itemId < 0 ? null : EntityRegistry.instance.getEntry(this.itemId);
    }

    /** Focuses this row in its window. */
    public final void select() {
        Display2 window = getWindow();
        if (window != null) {
            window.setFocus(this);
        }
    }

    /** Sends the row to its listener. */
    private void fire() {
        if (this.listener != null && this.enabled) {
            this.listener.handleCommand(this);
        }
    }

    /** Shows the item in the window's info panel: its name, or in detail mode its details (asked for while not cached). */
    public final void activate() {
        Display2 window = getWindow();
        Entity entity = getSubMenu();
        if (window instanceof BaseWindow && ((BaseWindow) window).getInfoPanel().getState() == 1) {
            if (entity != null && Tooltip.renderCache.get(entity) == null) {
                this.screen.pushView(PacketDecoder.buildPacket253(entity.getId()), false);
            }
            ((BaseWindow) window).getInfoPanel().setContent(entity);
        } else {
            refreshInfo();
        }
    }

    /** Shows the item's name in the window's tooltip, over this row. */
    public final void refreshInfo() {
        Display2 window = getWindow();
        Entity entity = getSubMenu();
        if (window instanceof BaseWindow && entity != null) {
            ((BaseWindow) window).getInfoPanel().layoutTooltip(
                new PositionedBox(getScreenX(), getScreenY(), getWidth(), getHeight()),
                entity.getDisplayName(), 0xffffff);
        }
    }

    @Override
    protected boolean handleKey(long keyState, int action) {
        if (action == 8) {
            if (keyState(keyState) == 0) {
                fire();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onPointer(int x, int y, boolean pressed) {
        fire();
        return true;
    }

    @Override
    protected void paint(Graphics g, Display2 display) {
        boolean focus = display != null && display.getFocused() == this;
        int cell = Theme.minRowHeight;
        int cx = 1 + (cell >> 1);
        int cy = getHeight() >> 1;
        if (this.framed || focus) {
            g.setColor(focus ? 0xfcfe8a : 0x504333);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
        UiUtil.drawIcon(g, cx, cy);
        Entity entity = getSubMenu();
        if (entity != null) {
            Image icon = ImageLoader.INSTANCE.getImage(entity.getTier());
            if (icon != null) {
                g.drawImage(icon, cx, cy, Graphics.HCENTER | Graphics.VCENTER);
            }
        } else if (this.unit != null) {
            g.setColor(0xffffff);
            g.drawString(String.valueOf(this.unit.getLevel()), cx, cy, Graphics.BASELINE | Graphics.HCENTER);
        }
        if (this.pending) {
            g.setColor(0x888888);
            g.drawRect(2, 2, cell - 4, cell - 4);
        }
        g.setFont(Theme.defaultFont);
        g.setColor(this.enabled ? 0xffffff : 0x888888);
        g.drawString(this.caption, cell + 6, (getHeight() - Theme.fontHeight) >> 1, Graphics.TOP | Graphics.LEFT);
    }
}
