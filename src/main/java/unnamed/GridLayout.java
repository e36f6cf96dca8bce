/*
 * Arranges a group's children in a grid where the rows field gives the number of cells per line
 * and the columns field the minimum number of lines, adding lines when more children arrive.
 * layoutChildren sizes stretchable children to one cell and places each child in reading order,
 * preferredSize derives a size from the largest child, and findFocusable moves focus vertically by
 * stepping whole lines through the child list.
 */
package unnamed;

public final class GridLayout extends Layout {
    private int columns;
    private int rows;
    public boolean centered = true;

    /**
     * Counts below 1 are raised to 1, keeping the divisions in layoutChildren and preferredSize
     * off zero.
     */
    public GridLayout(int columns, int rows) {
        if (columns <= 0) {
            columns = 1;
        }

        if (rows <= 0) {
            rows = 1;
        }

        this.columns = columns;
        this.rows = rows;
    }

    public final void layoutChildren(WidgetGroup group) {
        Widget child;
        int innerWidth = group.getInnerWidth();
        int innerHeight = group.getInnerHeight();
        int count = group.getChildCount();
        int cellWidth = innerWidth / this.rows;
        int cellHeight;
        // Example: columns 2, rows 3 and 7 children exceed the 6 cells, so 7 / 3 = 2 lines plus
        // one for the remainder gives 3 lines, each innerHeight / 3 tall.
        if (count > this.columns * this.rows) {
            cellHeight = count / this.rows;
            if (count % this.rows > 0) {
                ++cellHeight;
            }

            cellHeight = innerHeight / cellHeight;
        } else {
            cellHeight = innerHeight / this.columns;
        }

        // group.getPadding() serves as the inset on both axes.
        int y = group.getPadding();

        for(int index = 0; index < count; ++index) {
            if ((child = group.getChild(index)).isStretchable()) {
                child.setWidth(cellWidth);
                child.setHeight(cellHeight);
            }

            // The column is index % rows; when centered, the child moves right by half the unused
            // cell width.
            child.setX(group.getPadding() + index % this.rows * cellWidth + (this.centered ? cellWidth - child.getWidth() >> 1 : 0));
            child.setY(y + (cellHeight - child.getHeight() >> 1));
            // The y offset advances only after the last cell of each line.
            if ((index + 1) % this.rows == 0) {
                y += cellHeight;
            }
        }

    }

    public final Dimension preferredSize(WidgetGroup group) {
        int maxWidth = 0;
        int maxHeight = 0;
        int count = group.getChildCount();

        for(int index = 0; index < count; ++index) {
            Widget child = group.getChild(index);
            maxWidth = Math.max(maxWidth, child.getWidth());
            maxHeight = Math.max(maxHeight, child.getHeight());
        }

        maxWidth *= this.rows;
        int lineCount = this.columns;
        if (count > this.columns * this.rows) {
            lineCount = count / this.rows;
            if (count % this.rows > 0) {
                ++lineCount;
            }
        }

        // The width is capped at the group's current width; the height is not capped.
        return new Dimension(Math.min(maxWidth + (group.getPadding() << 1), group.getWidth()), maxHeight * lineCount + (group.getPadding() << 1));
    }

    public final Widget findFocusable(WidgetGroup group, Widget current, int direction) {
        int position;
        if ((position = group.indexOfChild(current)) < 0) {
            return super.findFocusable(group, current, direction);
        } else {
            int count = group.getChildCount();
            Widget found;
            int index;
            switch(direction) {
            case 1:
                // Moving up steps back one line at a time in the same column until a child yields
                // a focus target.
                for(index = position - this.rows; index >= 0; index -= this.rows) {
                    if ((found = WidgetGroup.findFocusIn(group.getChild(index), current, direction)) != null) {
                        return found;
                    }
                }
                break;
            case 2:
            case 5:
                return super.findFocusable(group, current, direction);
            case 6:
                for(index = position + this.rows; index < count; index += this.rows) {
                    if ((found = WidgetGroup.findFocusIn(group.getChild(index), current, direction)) != null) {
                        return found;
                    }
                }

                if (index / this.rows == (count - 1) / this.rows && (found = WidgetGroup.findFocusIn(group.getChild(count - 1), current, direction)) != null) {
                    return found;
                }
            }

            return null;
        }
    }
}
