/*
 * Draws a grid of item cells from an AnimationSource, where each record's timestamp is looked up
 * in EntityRegistry to get the entity that sets the cell's frame, icon, count, overlay and timer
 * bar. A selection cursor moves by keys or taps. Each move goes through clampOffset to scroll the
 * cell into view and then through refreshInfo, which fills the owning BaseWindow's info panel with
 * a tooltip in state 0 or the handler's details in state 1. paint keeps calling refreshInfo until
 * dirty2 is set, and resetCursor clears the panel and dirty2 so the next paint fills it again.
 * Fire builds an options menu whose entries depend on the entity kind, and handleCommand passes
 * the chosen entry back to the Listener along with the current selection.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemGrid extends ScrollableArea implements CommandListener2, ChangeListener {
    
    /**
     * Cells are square, and every layout step adds a 1-pixel gap, so the column and row pitch is
     * CELL_WIDTH + 1 and CELL_HEIGHT + 1.
     */
    public static final int CELL_WIDTH = Theme.minRowHeight;
    
    public static final int CELL_HEIGHT = Theme.minRowHeight;

    /** A cell's item, as the bag windows' getDetails give it; its details are asked for once. */
    public static Object details(RecordData cell, GameScreen screen) {
        Entity entity = EntityRegistry.instance.getEntry(cell.timestamp);
        // A null entity skips the request and returns null; while Tooltip.renderCache has no entry
        // for the entity, every call pushes the request again.
        if (entity != null && Tooltip.renderCache.get(entity) == null) {
            screen.pushView(PacketDecoder.buildPacket253(entity.getId()), false);
        }
        return entity;
    }
    
    /**
     * Only hasItems reads this; when false, hasItems reports no items whatever the source holds.
     */
    private boolean enabled = true;
    
    /**
     * Set once refreshInfo has filled the info panel for the current selection; paint calls
     * refreshInfo on every frame until then, and resetCursor sets it back to false.
     */
    private boolean dirty2 = false;
    
    private AnimationSource items;
    
    /**
     * Default fire-menu options; the condition and unit arrays replace it for those entity kinds
     * only when they are non-null and non-empty.
     */
    public String[] menuItems;
    
    public String[] conditionMenuItems;
    
    public String[] unitMenuItems;
    
    public boolean scrollable = true;
    
    /**
     * Index into items.getAnimations(); setItems does not reset it, which is why refreshInfo and
     * the fire branch check it against the current length.
     */
    private int selected = 0;
    
    private Listener handler;
    
    /**
     * The last options menu shown; handleCommand closes the window's menu only if the window's
     * dialog is still this one.
     */
    private Display2 activeMenu;
    
    /**
     * Passed with entity ids to MemberEditor.containsMember, which decides both the blinking
     * frames and the member or non-member menu entries.
     */
    private ChatSession filter;
    
    public boolean multiSelect = false;
    
    public boolean allowSpecial = true;
    
    public boolean readOnly = false;
    
    private int highlightColor = 0xF77526;
    
    private int normalColor = 0xFF;
    
    /**
     * Moves 0..3 and back, and blinkUp flips at each end. From phase 0 with blinkUp false, steps
     * 1–4 draw highlightColor and steps 5–8 draw normalColor. The phase advances once per member
     * cell per paint, so several members on screen share one count.
     */
    private int blinkPhase;
    
    private boolean blinkUp;
    
    /**
     * Set by markClicked and consumed by the next onPointer, where it stops a tap on the selected
     * cell from acting as fire.
     */
    private boolean skipSelectOnTap = false;
    
    public ItemGrid(AnimationSource items, String[] menuItems, Listener handler) {
        // Convenience form with no condition or unit menus and no member filter.
        this(items, menuItems, null, null, handler, null);
    }
    
    public ItemGrid(AnimationSource items, String[] menuItems, String[] conditionMenuItems, 
                    String[] unitMenuItems, Listener handler, ChatSession filter) {
        this.items = items;
        this.menuItems = menuItems;
        this.conditionMenuItems = conditionMenuItems;
        this.unitMenuItems = unitMenuItems;
        this.handler = handler;
        // Starts at the current size; when scrollable, paint replaces its height with the height
        // of the laid-out rows.
        this.scrollRange = new Dimension(getWidth(), getHeight());
        this.filter = filter;
        this.focusable = true; // the grid takes the keys: cursor, fire opens the cell's options
    }
    
    /** Rounds the height down to whole rows of cells. */
    @Override
    public final void setHeight(int height) {
        // For example, were the row pitch 25, a request of 110 becomes 100, or four whole rows.
        super.setHeight((height /  (1 + CELL_HEIGHT)) * (1 + CELL_HEIGHT));
    }
    
    public final void setItems(AnimationSource items) {
        this.items = items;
    }
    
    public final boolean hasItems() {
        // False when disabled, when the source returns null, or when it returns an empty array.
        return enabled && items.getAnimations() != null && items.getAnimations().length != 0;
    }
    
    @Override
    protected final void paint(Graphics g, Display2 context) {
        if (!dirty2) refreshInfo();
        // rowY starts at 1 to leave the top gap, and offsetY is added to every cell so the rows
        // scroll with the area.
        int rowY = 1;
        // Starting at gridLeft centres the columns in the width.
        int cellX = gridLeft();
        int leftX = cellX;
        // Records whether the last row is only partly filled, so its height is still counted after
        // the loop.
        boolean rowOpen = false;
        // Any exception while drawing is printed and ends the loop, and the scroll height then
        // counts only the rows reached so far.
        try {
            RecordData[] animations = items.getAnimations();
            for (int index = 0; index < animations.length; index++) {
                int centerX = cellX + CELL_WIDTH / 2;
                int centerY = offsetY + rowY + CELL_HEIGHT / 2;
                Entity entity;
                // The entity lookup runs before the -1 test; an empty slot (-1) or an unregistered
                // timestamp draws the plain empty icon.
                if ((entity = EntityRegistry.instance.getEntry(animations[index].timestamp)) != null && animations[index].timestamp != -1) {
                    if (MemberEditor.containsMember(this.filter, entity.getId())) {
                        // members blink between the two frame colours
                        if (blinkUp) {
                            if (blinkPhase < 3) blinkPhase++;
                            else blinkUp = false;
                        } else {
                            if (blinkPhase > 0) blinkPhase--;
                            else blinkUp = true;
                        }
                        int color = blinkUp ? highlightColor : normalColor;
                        UiUtil.drawFrameBox(g, centerX, centerY, color, 0);
                    } else {
                        // Rank 0 gets the plain icon background, and other ranks get a frame
                        // coloured by Clock.colorFor.
                        if (entity.getRank() == 0)
                            UiUtil.drawIcon(g, centerX, centerY);
                        else UiUtil.drawFrameBox(g, centerX, centerY, Clock.colorFor(entity.getRank()), 0);
                    }
                    Image icon = ImageLoader.INSTANCE.getImage(entity.getTier());
                    int cellWidth = CELL_WIDTH;
                    int cellHeight = CELL_HEIGHT;
                    // Anchor 3 is HCENTER | VCENTER in MIDP Graphics, so the icon is centred on
                    // the cell.
                    if (icon != null) g.drawImage(icon, centerX, centerY, 3);
                    // Stack counts are drawn only above 1, near the cell's lower right corner.
                    if (animations[index].count > 1)
                        Theme.getInstance().getInkAt(3).drawAligned(g,
                                Integer.toString(animations[index].count), cellX + CELL_WIDTH - 19, offsetY + rowY + CELL_HEIGHT - 10, 18, 9, 40);
                    // The dirty overlay wins over the marked overlay; a cell never shows both.
                    if (animations[index].dirty)
                        UiUtil.tileImage(g, Resources.DIRTY_OVERLAY, 
                                         centerX - CELL_WIDTH / 2, centerY - CELL_HEIGHT / 2,
                                         cellWidth, cellHeight);
                    else if (handler.isMarked(animations[index]))
                        UiUtil.tileImage(g, Resources.MARKED_OVERLAY, 
                                         centerX - CELL_WIDTH / 2, centerY - CELL_HEIGHT / 2,
                                         cellWidth, cellHeight);
                    if (entity instanceof Unit) {
                        Unit unit = (Unit) entity;
                        Registry timers;
                        long[] timing;
                        // A bar is drawn only when the session timers hold an entry for the unit's
                        // key and getTimer returns a non-null pair.
                        if ((timers = GameSession.instance().timers).containsKey(unit.getTimerKey())
                            && (timing = timers.getTimer(unit.getTimerKey())) != null)
                            UiUtil.drawTimerBar(g, centerX - CELL_WIDTH / 2, centerY - CELL_HEIGHT / 2, cellWidth, cellHeight, timing[0], timing[1]);
                    }
                } else
                    UiUtil.drawIcon(g, centerX, centerY);
                // The cursor is drawn only while this grid holds focus in the given display.
                if ((context.getFocused() == this) && (index == selected))
                    Resources.drawCursor(g, centerX, centerY);
                cellX += CELL_WIDTH + 1;
                // Wraps when another cell plus its gap would pass getWidth() - 1; the next row
                // then starts at the centred left edge.
                if (cellX + CELL_WIDTH + 1 > getWidth() - 1) {
                    cellX = leftX;
                    rowY += 1 + CELL_HEIGHT;
                    rowOpen = false;
                } else rowOpen = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Adds the height of a partly filled last row, which the wrap step did not count.
        if (rowOpen) rowY += 1 + CELL_HEIGHT;
        if (this.scrollable) {
            this.scrollRange.setHeight(rowY);
            paintScrollbar(g);
        }
    }
    
    private int gridLeft() {
        // Halves the width left over after the whole columns, since the shift binds after the
        // subtraction. For example, width 160 with pitch 25 gives 6 columns, 150 pixels, and a
        // left edge of 5.
        return getWidth() - getColumns() * (CELL_WIDTH + 1) >> 1;
    }
    
    public final int getColumns() {
        // Leaves 2 pixels for the border before dividing by the pitch.
        return (getWidth() - 2) / (1 + CELL_WIDTH);
    }
    
    public final int getRows() {
        return (getHeight() - 2) / (1 + CELL_HEIGHT);
    }
    
    /** The argument is not used; the width always fits six columns. */
    public final void setSixColumnWidth(int width) {
        // Six pitches plus the 2-pixel border; setWidth then adds 3 more when the grid scrolls.
        setWidth(6 * (1 + CELL_WIDTH) + 2);
    }
    
    public final void setRowsHeight(int height) {
        // The result still passes through setHeight, which rounds it down to whole pitches.
        setHeight(height * (1 + CELL_HEIGHT) + 2);
    }
    
    /** Leaves room for the scrollbar when the grid scrolls. */
    @Override
    public final void setWidth(int width) {
        // The extra 3 pixels are used only when scrollable is true.
        if (this.scrollable)
            super.setWidth(width + 3);
        else
            super.setWidth(width);
    }
    
    public final int getSelected() {
        return selected;
    }
    
    public final void refreshInfo() {
        // Does nothing unless the grid is attached and is the focused widget of its BaseWindow.
        if (getParent() == null) return;
        BaseWindow baseWindow;
        if (((baseWindow = (BaseWindow) getWindow()) == null) 
            || (baseWindow.getFocused() != this)) return;
        RecordData[] animations = items.getAnimations();
        if (selected < animations.length) {
            if (baseWindow.getInfoPanel().getState() == 0) {
                Entity item;
                // An empty box with no text clears the tooltip, and dirty2 stays false, so later
                // paints try again.
                if ((item = EntityRegistry.instance.getEntry(animations[selected].timestamp)) == null)
                    baseWindow.getInfoPanel().layoutTooltip(new PositionedBox(0, 0, 0, 0), null, 0);
                else {
                    int color = Clock.colorFor(item.getRank());
                    String string;
                    // The handler's label takes precedence, and the entity's display name is used
                    // only when that label is null.
                    if ((string = handler.getLabel(animations[selected])) == null)
                        string = item.getDisplayName();
                    // The cell's column is selected % columns and its row is selected / columns,
                    // so with 6 columns selected 8 sits at column 2, row 1. The box is inset 5
                    // pixels on each side horizontally.
                    baseWindow.getInfoPanel().layoutTooltip
                        (new PositionedBox
                         (getScreenX() + gridLeft() + selected % getColumns() * (CELL_WIDTH + 1) + offsetX + 5, 
                          getScreenY() + 1 + selected / getColumns() * (CELL_HEIGHT + 1) + offsetY, 
                          CELL_WIDTH - 10, CELL_HEIGHT),
                         string, color);
                    dirty2 = true;
                }
            } else if (baseWindow.getInfoPanel().getState() == 1) {
                baseWindow.getInfoPanel().setContent(handler.getDetails(animations[selected]));
                dirty2 = true;
            }
        }
    }
    
    public final void toggleState() {
        // Any state other than 1 switches to 1, and state 1 switches to 0.
        if (((BaseWindow) getWindow()).getInfoPanel().getState() == 1)
            setState(0);
        else
            setState(1);
    }
    
    private void setState(int state) {
        ((BaseWindow) getWindow()).getInfoPanel().setState(state);
        // Refreshes at once so the panel shows the content of the new mode, provided the grid has
        // focus.
        refreshInfo();
    }
    
    @Override
    public final String getLabel(Object mnu) {
        // Counts the slots that are not empty, so three filled slots out of ten give "3/10".
        int count = 0;
        RecordData[] animations = items.getAnimations();
        for (int index = 0; index < animations.length; index++)
            if (animations[index].timestamp != -1) count++;
        return count + "/" + animations.length;
    }
    
    @Override
    public final Image getIcon(Object mnu) {
        return null;
    }
    
    @Override
    public final int getColor(Object mnu) {
        return 0;
    }
    
    @Override
    public final boolean paintItem(Graphics g, Object mnu, int x, int y, int width, int height, boolean selected) {
        return false;
    }
    
    @Override
    public final void handleCommand(Widget component) {
        if (component instanceof ChoiceGroup2) {
            ChoiceGroup2 group = (ChoiceGroup2) component;
            // The index is the entry's position in the menu built for this entity, which differs
            // between kinds, so the text tells which option was chosen.
            handler.onAction
                (items, this.selected, group.getItemText(group.getSelectedIndex()), group.getSelectedIndex());
            if (this.getWindow().getDialog() == this.activeMenu)
                this.getWindow().closeMenu();
        } else if (component instanceof ActionButton)
            this.getWindow().closeMenu();
    }
    
    /**
     * Clears the panel and dirty2, so the next paint fills it for the selection again.
     */
    protected final void resetCursor() {
        ((BaseWindow) getWindow()).getInfoPanel().clear();
        dirty2 = false;
    }
    
    /** Actions are the MIDP game action codes: 1 up, 6 down, 2 left, 5 right, 8 fire, 9 game A. */
    @Override
    protected final boolean handleKey(long args, int action) {
        // Becomes false when the cursor is already at an edge, so the key is reported as not
        // handled.
        boolean bool = true;
        // The upper 32 bits of args decide the branch: movement needs a positive value and fire
        // needs zero.
        int target = (int) (args >>> 32);
        RecordData[] animations = items.getAnimations();
        if (action == 1) {
            if (target > 0) {
                // Only possible below the first row; with 6 columns, 4 cannot move up and 7 moves
                // to 1.
                if (selected > getColumns() - 1) {
                    selected -= getColumns();
                    // The cell's rectangle, one pixel taller than a pitch, is scrolled into view.
                    clampOffset(new PositionedBox
                                (gridLeft() + selected % getColumns() * (CELL_WIDTH + 1),
                                 selected / getColumns() * (CELL_HEIGHT + 1),
                                 CELL_WIDTH + 1, CELL_HEIGHT + 1 + 1));
                    refreshInfo();
                } else
                    bool = false;
            }
        } else if (action == 6) {
            if (target > 0) {
                // Allowed only above the last row. With 14 items and 6 columns the last row holds
                // 2, so the limit is 12: selected 7 moves to 13, and selected 9 jumps to 13
                // because a full row down would pass the end.
                if (selected < (animations.length - (animations.length % getColumns() == 0
                                                      ? getColumns()
                                                      : animations.length % getColumns()))) {
                    if (selected < animations.length - getColumns())
                        selected += getColumns();
                    else
                        selected = animations.length - 1;
                    clampOffset(new PositionedBox
                                (gridLeft() + selected % getColumns() * (CELL_WIDTH + 1),
                                 selected / getColumns() * (CELL_HEIGHT + 1),
                                 CELL_WIDTH + 1, CELL_HEIGHT + 1 + 1));
                    refreshInfo();
                } else
                    bool = false;
            }
        } else if (action == 2) {
            if (target > 0) {
                if (selected > 0) {
                    selected--;
                    clampOffset(new PositionedBox
                                (gridLeft() + selected % getColumns() * (CELL_WIDTH + 1),
                                 selected / getColumns() * (CELL_HEIGHT + 1),
                                 CELL_WIDTH + 1, CELL_HEIGHT + 1 + 1));
                    refreshInfo();
                } else
                    bool = false;
            }
        } else if (action == 5) {
            if (target > 0) {
                // The index is linear, so moving right from the end of a row goes to the start of
                // the next row.
                if (selected < animations.length - 1) {
                    selected++;
                    clampOffset(new PositionedBox
                                (gridLeft() + selected % getColumns() * (CELL_WIDTH + 1),
                                 selected / getColumns() * (CELL_HEIGHT + 1),
                                 CELL_WIDTH + 1, CELL_HEIGHT + 1 + 1));
                    refreshInfo();
                } else
                    bool = false;
            }
        } else if ((action == 8) || (action == 9)) {
            // Fire acts only on a valid, non-empty, non-dirty slot.
            if ((target == 0)
                && selected < animations.length
                && animations[selected].timestamp != -1
                && !animations[selected].dirty) {
                Entity entity;
                if ((entity = EntityRegistry.instance.getEntry
                     (animations[selected].timestamp))
                    != null) {
                    if (menuItems != null
                        && menuItems.length != 0) {
                        String[] menuItems;
                        // The kind-specific arrays win only when they are non-empty; the local
                        // menuItems shadows the field from here on.
                        if ((entity instanceof UnlockCondition)
                            && (conditionMenuItems != null)
                            && (conditionMenuItems.length != 0))
                            menuItems = conditionMenuItems;
                        else if ((entity instanceof Unit)
                                 && (unitMenuItems != null)
                                 && (unitMenuItems.length != 0))
                            menuItems = unitMenuItems;
                        else
                            menuItems = this.menuItems;
                        // Appends into a fresh array, so the field arrays are never changed.
                        if (multiSelect && entity.getSortKey() == 1) {
                            String[] previous = menuItems;
                            menuItems = new String[menuItems.length + 1];
                            System.arraycopy(previous, 0, menuItems, 0,
                                             previous.length);
                            menuItems[previous.length] = Strings.activeItemOption;
                        }
                        UnlockCondition quest;
                        if (multiSelect
                            && (entity instanceof UnlockCondition)) {
                            quest = (UnlockCondition) entity;
                            // Skipped for modes 6, 7 and 8; otherwise afterAnchorOption is placed
                            // right after anchorOption, in an array sized for exactly one
                            // insertion.
                            if ((quest.getMode2() != 6) && (quest.getMode2() != 7) && (quest.getMode2() != 8))
                                {
                                // insert an extra option right after the anchor option
                                String[] previous = menuItems;
                                menuItems
                                    = new String[menuItems.length + 1];
                                int source = 0;
                                int dest = 0;
                            while (dest < menuItems.length) {
                                menuItems[dest] = previous[source];
                                if (previous[source]
                                    .equals(Strings.anchorOption)) {
                                    dest++;
                                    menuItems[dest] = Strings.afterAnchorOption;
                                }
                                dest++;
                                source++;
                            }
                            }
                        }
                        // Entities of kind 80 get member-dependent entries.
                        if ((entity instanceof Unit)
                            && ((Unit) entity).getKind() == 80) {
                            // This applies only when hiddenForKindOption sits at index 1, and then
                            // every copy of it is dropped.
                            if (menuItems.length >= 2
                                && menuItems[1]
                                    .equals(Strings.hiddenForKindOption)) {
                                String[] kept
                                    = new String[menuItems.length - 1];
                                int keptCount = 0;
                                for (int k = 0; k < menuItems.length;
                                     k++) {
                                    if (!menuItems[k]
                                             .equals(Strings.hiddenForKindOption)) {
                                        kept[keptCount]
                                            = menuItems[k];
                                        keptCount++;
                                    }
                                }
                                menuItems = kept;
                            }
                            // Non-members with allowSpecial get three options appended. Members
                            // with allowSpecial get memberOption in place of the first entry.
                            // Members without allowSpecial get lockedOption alone. Non-members
                            // without allowSpecial keep the list unchanged.
                            if (!MemberEditor.containsMember
                                (filter, entity.getId())) {
                                if (allowSpecial) {
                                    String[] extra
                                        = {
                                            Strings.nonMemberFirstOption, Strings.nonMemberSecondOption,
                                            Strings.nonMemberThirdOption
                                        };
                                    String[] combined
                                        = (new String
                                           [menuItems.length
                                            + extra.length]);
                                    for (int k = 0;
                                         k < combined.length;
                                         k++) {
                                        if (k < menuItems.length)
                                            combined[k]
                                                = menuItems[k];
                                        else
                                            combined[k]
                                                = (extra
                                                   [k
                                                    - menuItems.length]);
                                    }
                                    menuItems = combined;
                                }
                            } else if (allowSpecial) {
                                if (menuItems.length > 0) {
                                    String[] copy = new String[menuItems.length];
                                    System.arraycopy(menuItems, 0, copy, 0, menuItems.length);
                                    copy[0] = Strings.memberOption;
                                    menuItems = copy;
                                }
                            } else {
                                menuItems
                                    = new String[] { Strings.lockedOption };
                            }
                            // For these units, readOnly overrides all of the above.
                            if (readOnly)
                                menuItems = (new String[]
                                             { Strings.lockedOption });
                        }
                        // The menu opens with entry 0 selected and reports choices back to
                        // handleCommand.
                        activeMenu = (UiUtil.createOptionsMenu
                                      (menuItems, 0, this, true));
                        getWindow().showAlert(activeMenu);
                    } else {
                        // With no configured options, the handler acts at once with empty text and
                        // index 0.
                        handler.onAction
                            (items, selected, "", 0);
                    }
                }
            }
        } else
            return false;
        return bool;
    }
    
    public final int getPriority(Object mnu) {
        return 0;
    }
    
    protected final void markClicked() {
        skipSelectOnTap = true;
    }
    
    @Override
    public final boolean onPointer(int x, int y, boolean isDown) {
        // The flag is consumed here, so it affects only this tap.
        boolean skip = skipSelectOnTap;
        skipSelectOnTap = false;
        int cols = getColumns();
        int gridX = gridLeft();
        // Integer division truncates toward zero, so a tap up to one pitch left of the grid still
        // maps to column 0. Taps right of the last column are handed to the scrollbar.
        int col = (x - gridX) / (CELL_WIDTH + 1);
        if (col >= cols) {
            return handleScrollbarTap(x, y);
        }
        // Subtracts the scroll offset and the 1-pixel top gap before dividing by the row pitch.
        int row = (y - offsetY - 1) / (CELL_HEIGHT + 1);
        int index = col + row * cols;
        RecordData[] items2 = items.getAnimations();
        if (index < 0 || index >= items2.length) return false;
        // A tap on the already selected cell acts as fire; args 0 puts zero in the upper bits,
        // which the fire branch requires.
        if (index == selected) {
            // tapping the selected cell acts like the fire key
            if (!skip) handleKey(0L, 8);
        } else {
            // The column guard keeps the % and / in the clamp box from dividing by zero.
            if (getColumns() > 0) {
                selected = index;
                clampOffset(new PositionedBox(gridX + (selected % getColumns()) * (CELL_WIDTH + 1),
                    (selected / getColumns()) * (CELL_HEIGHT + 1), CELL_WIDTH + 1, CELL_HEIGHT + 1 + 1));
                refreshInfo();
            }
        }
        // Cleared again so that a markClicked made while handling this tap does not carry over to
        // the next tap.
        skipSelectOnTap = false;
        return true;
    }
}
