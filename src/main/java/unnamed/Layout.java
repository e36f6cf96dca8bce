package unnamed;

/**
 * Places the children of a WidgetGroup and finds the next child to focus.
 */
public abstract class Layout {

    public abstract void layoutChildren(WidgetGroup group);

    public abstract Dimension preferredSize(WidgetGroup group);

    /**
     * The next focusable child after current in child order for RIGHT (5) and DOWN (6), the
     * previous one for LEFT (2) and UP (1); null when there is none.
     */
    public Widget findFocusable(WidgetGroup group, Widget current, int direction) {
        int count = group.getChildCount();
        int index = current == null ? -1 : group.indexOfChild(current);
        boolean forward = direction == 5 || direction == 6;
        if (!forward && direction != 1 && direction != 2) {
            return null;
        }
        if (index < 0) {
            index = forward ? -1 : count;
        }
        for (int i = forward ? index + 1 : index - 1; i >= 0 && i < count; i += forward ? 1 : -1) {
            Widget found = WidgetGroup.findFocusIn(group.getChild(i), current, direction);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
