/*
 * Draws a square box with a text label, flips its checked state on action 8 (the fire action) or
 * on any pointer event, then passes itself to the listener. A box linked to a WidgetGroup clears
 * every other CheckBox child of that group when it becomes checked, so the group acts as radio
 * buttons.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A box with a label that fire or a tap toggles. Linked to a group, checking it clears the other
 * check boxes of that group.
 */
public class CheckBox extends Widget {
    private final String label;
    private boolean checked;
    private CommandListener2 listener;
    private WidgetGroup radioGroup;

    public CheckBox(String label) {
        this.label = label == null ? "" : label;
        this.focusable = true;
        // Height is the font height plus 4. Width adds the box, which is as wide as it is high, a
        // 4-pixel gap and the label. With a 12-pixel font the box is 16 high and paint starts the
        // label at x 12 + 6 = 18.
        setHeight(Theme.fontHeight + 4);
        setWidth(getHeight() + 4 + Theme.defaultFont.stringWidth(this.label));
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
        // Only checking clears the others, so toggling a checked linked box leaves none checked.
        // The others are cleared by writing their field directly, so no cascade or listener call
        // follows.
        if (checked && this.radioGroup != null) {
            for (int i = 0; i < this.radioGroup.getChildCount(); i++) {
                Widget w = this.radioGroup.getChild(i);
                if (w != this && w instanceof CheckBox) {
                    ((CheckBox) w).checked = false;
                }
            }
        }
    }

    public final void setListener(CommandListener2 listener) {
        this.listener = listener;
    }

    public final void linkTo(WidgetGroup group) {
        this.radioGroup = group;
    }

    private void toggle() {
        setChecked(!this.checked);
        if (this.listener != null) {
            this.listener.handleCommand(this);
        }
    }

    @Override
    protected boolean handleKey(long keyState, int action) {
        if (action == 8) {
            // Toggles only when keyState reports 0, but consumes action 8 in every state.
            if (keyState(keyState) == 0) {
                toggle();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onPointer(int x, int y, boolean pressed) {
        toggle();
        return true;
    }

    @Override
    protected void paint(Graphics g, Display2 display) {
        int box = getHeight() - 4;
        boolean focus = display != null && display.getFocused() == this;
        g.setColor(focus ? 0xfcfe8a : 0xb3b2b0);
        g.drawRect(1, 2, box, box);
        if (this.checked) {
            g.fillRect(4, 5, box - 5, box - 5);
        }
        g.setColor(this.enabled ? 0xffffff : 0x888888);
        g.setFont(Theme.defaultFont);
        g.drawString(this.label, box + 6, 2, Graphics.TOP | Graphics.LEFT);
    }
}
