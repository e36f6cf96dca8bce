/*
 * A window that shows one member through views 0 to 3 (details, stats, a side-by-side comparison
 * with a second member, and parameters) selected by a tab strip, plus a view 4 without the strip
 * that lets the user pick a name from the session's items. Every change ends in rebuildView, which
 * drops all children and rebuilds the current view from fields. Switching tabs resets that view's
 * fields and pushes a request through commandSink. Replies come back through setMember and the
 * set* methods, each ignored unless its view is showing. Clicks arrive at handleCommand(Widget),
 * which dispatches by source type, action id, view and grid column.
 */
package unnamed;

public final class MemberEditor extends BaseWindow implements Listener, ItemProvider {
    /**
     * Assigned once in the static initializer at the end of the class.
     */
    public static final String title;
    /**
     * Tab strip whose selected index is the current view throughout the class; it is only added as
     * a child when editable is true, but its index is still read and set in view 4.
     */
    private ChoiceGroup2 modeSelector;
    /**
     * Initial view passed to the constructor; value 4 also turns editing off.
     */
    private int mode;
    /**
     * Main member; views 0 to 3 draw nothing below the strip until setMember has set it and
     * memberId is positive.
     */
    private MethodInfo selectedMember;
    /**
     * Id of selectedMember, -1 until the first setMember call; setMember and the request builders
     * compare and send it.
     */
    public long memberId;
    /**
     * Passed unchanged with every parameters confirm request (actions 2 and 7).
     */
    private int ownerIndex;
    /**
     * Comparison target shown in the right column of view 2; setMember accepts it only when its id
     * equals pendingId.
     */
    private MethodInfo overrideMember;
    /**
     * Right-hand cell of the member row in view 2; a click on it opens the picker dialog instead
     * of an options menu.
     */
    private ListItem baseTypeField;
    /**
     * Id of the member awaited as comparison target; set to 0 when view 2 is selected and -1 by
     * clearSelection, and the compare actions require it to be positive.
     */
    public long pendingId;
    /**
     * Index of the unit marked in the right column of view 2, -1 for none; it is sent with both
     * compare requests.
     */
    private int selectedNameIndex;
    /**
     * Screen that receives every outgoing request through pushView.
     */
    private GameScreen commandSink;
    /**
     * Session supplying the item list, score bars and the current member for containsMember.
     */
    private ChatSession classFile;
    /**
     * One label reused by views 1, 3 and 4 and re-placed on each rebuild, so text set by a reply
     * survives the rebuild that follows it.
     */
    private Label statusLabel;
    /**
     * Parallel arrays filled by setParamInfo; view 3 indexes paramLimits and paramOffsets by each
     * index of paramNames, so they must be at least as long.
     */
    private ListItem[] paramFields;
    private String[] paramNames;
    private int[] paramLimits;
    private int[] paramOffsets;
    /**
     * Names from setInterfaces; in view 4 only items whose entity name appears here can be chosen,
     * and isMarked returns false for them.
     */
    private String[] selectableNames;
    /**
     * Name chosen in view 4 and sent by actions 3 and 4; both refuse a null or empty value with an
     * alert.
     */
    private String selectedName;
    /**
     * Created only when view 4 is built; onAction and setValueText write into them, so they depend
     * on view 4 having been rebuilt first.
     */
    private ListItem selectedNameField;
    private ListItem valueField;
    /**
     * Grid of the session's items in view 4, opened with the view and choose options.
     */
    private ItemGrid listField;
    /**
     * Stats text for view 1, cleared each time that tab is selected and set by
     * setAnnotationSource.
     */
    private Stats annotationSource;
    /**
     * False in mode 4, which hides the tab strip and removes the header offset from every view.
     */
    private boolean editable;
    /**
     * When non-empty, marking a unit also requires the session's items to contain an entry with
     * this name.
     */
    public String filterName;

    /**
     * True only when the session is non-null and its member at the selected index has the given
     * entity id; a null session or null member gives false.
     */
    public static boolean containsMember(ChatSession session, long entityId) {
        MethodInfo member;
        if (session != null) {
            if ((member = session.getMember(session.getSelectedIndex())) != null && member.getEntityId() == entityId) {
                return true;
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Fields are set before the tab strip and status label are built, and rebuildView runs last
     * because it reads editable, modeSelector and statusLabel. With no member yet, views 0 to 3
     * show only the strip, while view 4 builds its picker at once.
     */
    public MemberEditor(String caption, ChatSession session, MethodInfo member, long entityId, int ownerIndex, GameScreen screen, int mode) {
        super(caption);
        this.selectedNameIndex = -1;
        this.editable = true;
        this.name = caption;
        this.selectedMember = null;
        this.memberId = -1L;
        this.ownerIndex = ownerIndex;
        this.commandSink = screen;
        this.classFile = session;
        this.mode = mode;
        // Mode 4 is the name picker: no tab strip and a list title instead of the caption.
        if (this.mode == 4) {
            this.editable = false;
            this.setTitle(Messages.LIST_TITLE);
        }

        this.modeSelector = new ChoiceGroup2(1, 0, new String[]{Messages.TAB_DETAILS, Messages.TAB_STATS, Messages.TAB_COMPARE, Messages.TAB_PARAMS});
        this.modeSelector.setListener(this);
        this.modeSelector.setWrapAround(true);
        this.modeSelector.setX(8);
        this.modeSelector.setY(CONTENT_TOP);
        // The minimum width is pinned to the inner width just set on the strip.
        this.modeSelector.setWidth(this.getInnerWidth());
        this.modeSelector.setWrapAround(true);
        this.modeSelector.setMinWidth(this.modeSelector.getWidth());
        this.statusLabel = new Label("");
        // Builds the starting view; views 0 to 3 stay empty until setMember supplies a member.
        this.rebuildView(this.mode);
        // action 6 closes the window
        this.setSoftKey(-7, new ActionButton("", this, 6));
    }

    /**
     * Builds a scrollable panel: an icon with the name, a level and progress label to its right,
     * grade and score lines, a two-by-two stats grid and, if the member has units, a stacked unit
     * list. The top variable accumulates each block's height so the next block starts below it.
     * For level 5 with progress 30 of 100, the progress label reads 5, the prefix, 30/100 and a
     * full-width closing bracket.
     */
    public static WidgetGroup buildMemberPanel(MethodInfo member, String name, int margin, int y, int width, int height, CommandListener2 handler, GameScreen screen) {
        WidgetGroup panel = new WidgetGroup(8, y, width, height);
        ListItem icon;
        (icon = new ListItem(member.getEntityId(), 0, handler, 0, screen)).setX(2);
        icon.setY(2);
        icon.setText(name);
        panel.addChild(icon);
        Label progressLabel;
        (progressLabel = new Label(new StringBuffer().append(member.getLevel()).append(Messages.PROGRESS_PREFIX).append(member.getProgress()).append("/").append(member.getProgressMax()).append("）").toString())).setY(2);
        progressLabel.setX(icon.getX() + icon.getWidth());
        panel.addChild(progressLabel);
        // Grade starts below the icon row, 2 pixels of padding plus the icon height.
        int top = 2 + icon.getHeight();
        Label gradeLabel;
        (gradeLabel = new Label(new StringBuffer().append(Messages.GRADE_PREFIX).append(member.getGrade()).toString())).setX(2);
        gradeLabel.setY(top);
        panel.addChild(gradeLabel);
        top += gradeLabel.getHeight();
        Label scoreLabel;
        (scoreLabel = new Label(new StringBuffer().append(Messages.SCORE_PREFIX).append(member.getScore()).toString())).setX(2);
        scoreLabel.setY(top);
        panel.addChild(scoreLabel);
        top += scoreLabel.getHeight();
        // The stats group is sized to three label heights plus 4 and laid out as a two-by-two grid
        // of attack, defense, speed and health.
        Label attackLabel = new Label(new StringBuffer().append(Messages.ATTACK_PREFIX).append(member.getAttack()).toString());
        WidgetGroup statsGroup;
        (statsGroup = new WidgetGroup(2, top, panel.getInnerWidth(), attackLabel.getHeight() * 3 + 4)).setLayout(new GridLayout(2, 2));
        statsGroup.addChild(attackLabel);
        statsGroup.addChild(new Label(new StringBuffer().append(Messages.DEFENSE_PREFIX).append(member.getDefense()).toString()));
        statsGroup.addChild(new Label(new StringBuffer().append(Messages.SPEED_PREFIX).append(member.getSpeed()).toString()));
        statsGroup.addChild(new Label(new StringBuffer().append(Messages.HEALTH_PREFIX).append(member.getHealth()).toString()));
        panel.addChild(statsGroup);
        top += statsGroup.getHeight();
        if (member.getUnits() != null) {
            UnitData[] units = member.getUnits();
            WidgetGroup unitGroup = new WidgetGroup(2, top, panel.getInnerWidth(), 100);
            // Units are stacked with a 2 pixel gap. For three items 20 high, unitTop ends at 2 + 3
            // × 22 = 68, and the group height becomes 70.
            int unitTop = 2;

            for (int i = 0; i < units.length; ++i) {
                ListItem unitItem;
                (unitItem = new ListItem(units[i], 0, handler, 0, screen)).framed = true;
                unitItem.setX(2);
                unitItem.setY(unitTop);
                unitItem.setText(units[i].getLabel());
                unitGroup.addChild(unitItem);
                unitTop += unitItem.getHeight() + 2;
            }

            unitGroup.setHeight(unitTop + 2);
            panel.addChild(unitGroup);
            top += unitGroup.getHeight();
        }

        // Scroll length is the total content height plus 2 pixels of bottom padding.
        panel.setScrollLength(top + 2, true);
        return panel;
    }

    /**
     * Rebuilds the window from scratch for the given view; every reply handler and tab switch
     * calls this, so widgets hold no state that is not kept in fields. headerHeight pushes each
     * view's panel below the tab strip when the strip is shown.
     */
    private void rebuildView(int view) {
        this.getInfoPanel().clear();
        this.removeAllChildren();
        int headerHeight = 0;
        if (this.editable) {
            this.addChild(this.modeSelector);
            this.addChild(new Header(this.modeSelector.getY() + this.modeSelector.getHeight(), this.getWidth()));
            headerHeight = this.modeSelector.getHeight() + 8;
        }

        // Syncs the strip to the view so callers that pass the constructor's mode see it selected.
        this.modeSelector.setSelectedIndex(view);
        // Soft keys -5 and -6 are dropped on every rebuild and only views 1 and 3 put them back,
        // so the confirm keys never carry over to another view.
        this.removeSoftKey(-5);
        this.removeSoftKey(-6);
        Entity entity = null;
        String entityName = "";
        // The display name comes from the entity registry by the member's entity id; it stays
        // empty when no member is set or the registry has no entry.
        if (this.selectedMember != null) {
            entity = EntityRegistry.instance.getEntry(this.selectedMember.getEntityId());
        }

        if (entity != null) {
            entityName = entity.getName();
        }

        // Views 0 to 3 require a member with a positive memberId and otherwise leave only the
        // strip. View 4 builds regardless of the member.
        switch (view) {
        case 0:
            if (this.selectedMember != null && this.memberId > 0L) {
                this.addChild(buildMemberPanel(this.selectedMember, entityName, 8, BaseWindow.CONTENT_TOP + headerHeight, this.getInnerWidth(), this.getInnerHeight() - headerHeight, this, this.commandSink));
            }
            break;
        case 1:
            if (this.selectedMember != null && this.memberId > 0L) {
                ScoreBar scoreBar;
                (scoreBar = new ScoreBar(this.classFile, false, true, false)).setX(8);
                // The score bar is anchored to the bottom, the status label sits directly above
                // it, and the scrolling panel takes the height left between them and the header.
                scoreBar.setY(this.getHeight() - 8 - BOTTOM_MARGIN - scoreBar.getHeight());
                this.addChild(scoreBar);
                this.statusLabel.setX(8);
                this.statusLabel.setY(scoreBar.getY() - this.statusLabel.getHeight());
                this.statusLabel.setWidth(this.getInnerWidth());
                this.addChild(this.statusLabel);
                WidgetGroup panel = new WidgetGroup(8, BaseWindow.CONTENT_TOP + headerHeight, this.getInnerWidth(), this.getInnerHeight() - headerHeight - scoreBar.getHeight() - this.statusLabel.getHeight());
                this.addChild(panel);
                ListItem icon;
                (icon = new ListItem(this.selectedMember.getEntityId(), 0, this, 0, this.commandSink)).setX(2);
                icon.setY(2);
                icon.setText(entityName);
                panel.addChild(icon);
                int top = 2 + icon.getHeight();
                // Stats text appears only after setAnnotationSource has delivered it; until then
                // the panel holds just the icon.
                if (this.annotationSource != null) {
                    TextPanel statsText;
                    (statsText = new TextPanel(panel.getInnerWidth(), 100)).setContent(this.annotationSource);
                    statsText.setX(2);
                    statsText.setY(top);
                    // The text panel is created 100 high and then shrunk or grown to its text
                    // height plus 4.
                    statsText.setHeight(statsText.getTextHeight() + 4);
                    panel.addChild(statsText);
                    top += statsText.getHeight();
                }

                panel.setScrollLength(top + 2, true);
                // action 7 confirms the current tab
                this.setSoftKey(-5, new ActionButton("", this, 7));
                this.setSoftKey(-6, new ActionButton("", this, 7));
            }
            break;
        case 2:
            // View 2 is a two-column table, current member on the left and target on the right,
            // above a row of pick and compare buttons.
            if (this.selectedMember != null && this.memberId > 0L) {
                ActionButton pickButton = new ActionButton(Messages.TARGET_LABEL, this, 0);
                ActionButton compareButton = new ActionButton(Messages.TAB_COMPARE, this, 1);
                ActionButton compareAltButton = new ActionButton(Messages.COMPARE_ALT_LABEL, this, 5);
                WidgetGroup buttons;
                (buttons = new WidgetGroup(2, this.getHeight() - 8 - BOTTOM_MARGIN - pickButton.getHeight(), this.getInnerWidth(), pickButton.getHeight() + 4)).setLayout(new GridLayout(1, 3));
                buttons.addChild(pickButton);
                buttons.addChild(compareButton);
                buttons.addChild(compareAltButton);
                // The divider sits 8 pixels above the button row, and the panel height subtracts
                // the buttons and that gap.
                Header divider = new Header(buttons.getY() - 8, this.getWidth());
                WidgetGroup panel = new WidgetGroup(8, BaseWindow.CONTENT_TOP + headerHeight, this.getInnerWidth(), this.getInnerHeight() - headerHeight - buttons.getHeight() - 8);
                this.addChild(panel);
                this.addChild(divider);
                this.addChild(buttons);
                // Each column gets one row per unit of its member, so the table needs as many unit
                // rows as the longer list has units.
                int leftCount = 0;
                int rightCount = 0;
                if (this.selectedMember.getUnits() != null) {
                    leftCount = this.selectedMember.getUnits().length;
                }

                if (this.overrideMember != null && this.overrideMember.getUnits() != null) {
                    rightCount = this.overrideMember.getUnits().length;
                }

                // The grid has rows + 3 rows: headers, member names, scores, then units. With 3
                // units on the left and 5 on the right, rows is 5 and the grid is 8 × 2.
                int rows = leftCount > rightCount ? leftCount : rightCount;
                WidgetGroup grid = new WidgetGroup(0, 0, panel.getInnerWidth(), panel.getInnerHeight());
                GridLayout layout;
                (layout = new GridLayout(rows + 3, 2)).centered = false;
                grid.setLayout(layout);
                // Each row adds exactly two children, left then right, so the cells fill the two
                // columns in order; blank highlighted labels fill any side that has nothing.
                Label cell;
                (cell = new Label(Messages.CURRENT_LABEL)).framed = true;
                cell.highlighted = true;
                grid.addChild(cell);
                (cell = new Label(Messages.TARGET_LABEL)).framed = true;
                cell.highlighted = true;
                grid.addChild(cell);
                // Member cells read as name, a space, level and the level suffix.
                ListItem memberItem;
                (memberItem = new ListItem(this.selectedMember.getEntityId(), 0, this, 0, this.commandSink)).setText(new StringBuffer().append(this.selectedMember.getName()).append(" ").append(this.selectedMember.getLevel()).append(Messages.LEVEL_SUFFIX).toString());
                memberItem.framed = true;
                grid.addChild(memberItem);
                if (this.overrideMember != null) {
                    (memberItem = new ListItem(this.overrideMember.getEntityId(), 0, this, 0, this.commandSink)).setText(new StringBuffer().append(this.overrideMember.getName()).append(" ").append(this.overrideMember.getLevel()).append(Messages.LEVEL_SUFFIX).toString());
                    memberItem.framed = true;
                    grid.addChild(memberItem);
                } else {
                    (memberItem = new ListItem(-1L, 0, this, 0, this.commandSink)).framed = true;
                    grid.addChild(memberItem);
                }

                // memberItem now holds the right-hand cell, either the target or the placeholder
                // with id -1, so clicks on that cell open the picker.
                this.baseTypeField = memberItem;
                grid.addChild(new Label(new StringBuffer().append(Messages.SCORE_PREFIX).append(this.selectedMember.getScore()).toString()));
                if (this.overrideMember != null) {
                    grid.addChild(new Label(new StringBuffer().append(Messages.SCORE_PREFIX).append(this.overrideMember.getScore()).toString()));
                } else {
                    (cell = new Label("")).framed = true;
                    cell.highlighted = true;
                    grid.addChild(cell);
                }

                // A row past the end of either unit list gets a blank highlighted label on that
                // side, which keeps the two columns aligned.
                for (int row = 0; row < rows; ++row) {
                    ListItem unitItem;
                    UnitData[] leftUnits;
                    if ((leftUnits = this.selectedMember.getUnits()) != null && row < leftUnits.length) {
                        (unitItem = new ListItem(leftUnits[row], 0, this, 0, this.commandSink)).framed = true;
                        unitItem.setText(leftUnits[row].getLabel());
                        // column tells handleCommand which side was clicked; only right-column
                        // units can be marked.
                        unitItem.column = 0;
                        grid.addChild(unitItem);
                    } else {
                        (cell = new Label("")).framed = true;
                        cell.highlighted = true;
                        grid.addChild(cell);
                    }

                    UnitData[] rightUnits;
                    if ((rightUnits = this.overrideMember != null ? this.overrideMember.getUnits() : null) != null && row < rightUnits.length) {
                        (unitItem = new ListItem(rightUnits[row], 0, this, 0, this.commandSink)).framed = true;
                        // The unit whose index equals selectedNameIndex gets the selected mark in
                        // front of its label, which is how marking shows after a rebuild.
                        if (this.selectedNameIndex == rightUnits[row].getIndex()) {
                            unitItem.setText(new StringBuffer().append(Messages.SELECTED_MARK).append(rightUnits[row].getLabel()).toString());
                        } else {
                            unitItem.setText(rightUnits[row].getLabel());
                        }

                        unitItem.column = 1;
                        grid.addChild(unitItem);
                    } else {
                        (cell = new Label("")).framed = true;
                        cell.highlighted = true;
                        grid.addChild(cell);
                    }
                }

                // Every cell is forced to half the grid's inner width, so both columns are the
                // same width.
                for (int i = 0; i < grid.getChildCount(); ++i) {
                    grid.getChild(i).setWidth(grid.getInnerWidth() / 2);
                }

                panel.addChild(grid);
            }
            break;
        case 3:
            // View 3 lists one row per parameter under an icon whose text shows the name, the
            // score and the parameters suffix.
            if (this.selectedMember != null && this.memberId > 0L) {
                ScoreBar scoreBar;
                (scoreBar = new ScoreBar(this.classFile, true, true, false)).setX(8);
                scoreBar.setY(this.getHeight() - 8 - BOTTOM_MARGIN - scoreBar.getHeight());
                int bottomHeight = 0 + scoreBar.getHeight();
                // bottomHeight starts at 0 and holds only the score bar height.
                WidgetGroup panel = new WidgetGroup(8, BaseWindow.CONTENT_TOP + headerHeight, this.getInnerWidth(), this.getInnerHeight() - headerHeight - bottomHeight);
                this.addChild(panel);
                this.addChild(scoreBar);
                ListItem icon;
                (icon = new ListItem(this.selectedMember.getEntityId(), 0, this, 0, this.commandSink)).setX(2);
                icon.setY(2);
                icon.setText(new StringBuffer().append(entityName).append(" ").append(this.selectedMember.getScore()).append(Messages.PARAMS_SUFFIX).toString());
                panel.addChild(icon);
                int top = 2 + icon.getHeight();
                panel.addChild(new Header(top, this.getWidth()));
                top += 8;
                if (this.paramNames != null && this.paramLimits != null && this.paramOffsets != null) {
                    // The field array is recreated on each rebuild, sized from paramNames; it
                    // stays null until setParamInfo has supplied all three arrays.
                    this.paramFields = new ListItem[this.paramNames.length];

                    for (int i = 0; i < this.paramFields.length; ++i) {
                        // Each parameter name is looked up among the session's items; if no entity
                        // is found at that index the row uses id -1, so it still shows text but
                        // links to no entity.
                        short itemIndex = this.classFile.getItems().findIndexOf(this.paramNames[i]);
                        Entity paramEntity;
                        if ((paramEntity = this.classFile.getItems().getEntityAt(itemIndex)) != null) {
                            this.paramFields[i] = new ListItem(paramEntity.getId(), 0, this, 0, this.commandSink);
                        } else {
                            this.paramFields[i] = new ListItem(-1L, 0, this, 0, this.commandSink);
                        }

                        this.paramFields[i].setX(2);
                        this.paramFields[i].setY(top);
                        // Row text is name, offset, slash and limit, so name X with offset 3 and
                        // limit 10 reads X 3/10.
                        this.paramFields[i].setText(new StringBuffer().append(this.paramNames[i]).append(" ").append(this.paramOffsets[i]).append("/").append(this.paramLimits[i]).toString());
                        panel.addChild(this.paramFields[i]);
                        top += this.paramFields[i].getHeight();
                    }
                }

                // The status label follows the last parameter row inside the panel, and the scroll
                // length covers it plus 2 pixels.
                this.statusLabel.setX(2);
                this.statusLabel.setY(top);
                this.statusLabel.setWidth(this.getInnerWidth());
                panel.addChild(this.statusLabel);
                panel.setScrollLength(top + this.statusLabel.getHeight() + 2, true);
                this.setSoftKey(-5, new ActionButton("", this, 7));
                this.setSoftKey(-6, new ActionButton("", this, 7));
            }
            break;
        case 4: {
            // View 4 stacks the value line, the chosen name, the two confirm buttons, the item
            // grid, the status label and a score bar in one scrolling panel.
            WidgetGroup panel = new WidgetGroup(8, BaseWindow.CONTENT_TOP + headerHeight, this.getInnerWidth(), this.getInnerHeight() - headerHeight);
            this.addChild(panel);
            // Both fields start with id -1; setValueText and onAction fill them in when replies
            // and choices arrive.
            this.valueField = new ListItem(-1L, 0, this, 0, this.commandSink);
            this.valueField.setText("");
            this.valueField.setX(2);
            this.valueField.setY(2);
            this.valueField.setWidth(panel.getInnerWidth());
            panel.addChild(this.valueField);
            int top = 2 + this.valueField.getHeight();
            panel.addChild(new Header(top, this.getWidth()));
            top += 8;
            this.selectedNameField = new ListItem(-1L, 0, this, 0, this.commandSink);
            this.selectedNameField.setText(Messages.NAME_PLACEHOLDER);
            this.selectedNameField.setX(2);
            this.selectedNameField.setY(top);
            this.selectedNameField.setWidth(panel.getInnerWidth());
            panel.addChild(this.selectedNameField);
            top += this.selectedNameField.getHeight();
            // Action 3 sends the chosen name with false and action 4 with true.
            ActionButton confirmButton = new ActionButton(Messages.CONFIRM_LABEL, this, 3);
            ActionButton confirmAltButton = new ActionButton(Messages.CONFIRM_ALT_LABEL, this, 4);
            WidgetGroup buttons;
            (buttons = new WidgetGroup(2, top, panel.getInnerWidth(), confirmButton.getHeight() * 3 / 2)).setLayout(new GridLayout(1, 2));
            buttons.addChild(confirmButton);
            buttons.addChild(confirmAltButton);
            panel.addChild(buttons);
            top += buttons.getHeight();
            panel.addChild(new Header(top, this.getWidth()));
            top += 8;
            String[] options = new String[]{Messages.VIEW_OPTION, Messages.CHOOSE_OPTION};
            // The score bar is created before the list so its height can be taken out of the list
            // height; it is placed below the status label later.
            ScoreBar scoreBar = new ScoreBar(this.classFile, true, true, false);
            this.listField = new ItemGrid(this.classFile.getItems(), options, options, options, this, null);
            this.listField.setX(2);
            this.listField.setY(top);
            this.listField.setWidth(panel.getInnerWidth() - 4);
            // The list takes the panel's remaining height after the top blocks, the score bar and
            // the status label.
            this.listField.setHeight(panel.getInnerHeight() - top - scoreBar.getHeight() - this.statusLabel.getHeight());
            this.listField.scrollable = false;
            panel.addChild(this.listField);
            if (this.listField.getRows() < 2) {
                // show up to three rows, enough for all items
                int rows;
                // With 7 items and 3 columns, (7 − 1) / 3 + 1 gives 3 rows; with 10 items it gives
                // 4, which is capped at 3.
                if ((rows = (this.classFile.getItems().size() - 1) / this.listField.getColumns() + 1) > 3) {
                    rows = 3;
                }

                this.listField.setRowsHeight(rows);
            }

            // Everything below the list is placed from its final height, which setRowsHeight may
            // have changed.
            top += this.listField.getHeight();
            this.statusLabel.setX(2);
            this.statusLabel.setY(top);
            this.statusLabel.setWidth(panel.getInnerWidth());
            panel.addChild(this.statusLabel);
            top += this.statusLabel.getHeight();
            scoreBar.setX(2);
            scoreBar.setY(top);
            panel.addChild(scoreBar);
            // The scroll length covers the score bar plus 2 pixels of padding.
            panel.setScrollLength(top + scoreBar.getHeight() + 2, true);
            break;
        }
        default:
            break;
        }

        // Lays out once after all children for the view are in place.
        this.layoutChildren();
    }

    /**
     * Runs a menu option against the focused widget, acting only when that widget is a ListItem;
     * both the single-option path and the options menu end here.
     */
    private void handleCommand(String command) {
        Widget focused;
        if ((focused = this.getFocused()) instanceof ListItem) {
            ListItem item = (ListItem) focused;
            // Viewing switches the info panel to state 1 before selecting the item; action 6 later
            // steps back from that state before it closes anything.
            if (command.equals(Messages.VIEW_OPTION)) {
                this.getInfoPanel().setState(1);
                item.select();
                return;
            }

            UnitData unit;
            if ((unit = item.unit) != null) {
                // Marking records the unit's index and rebuilds so the selected mark moves. With
                // no filter name this always succeeds; otherwise the session's items must contain
                // that name, or an alert is shown and nothing changes.
                if (command.equals(Messages.MARK_OPTION)) {
                    if (this.filterName == null || this.filterName.length() <= 0) {
                        this.selectedNameIndex = unit.getIndex();
                        this.rebuildView(this.modeSelector.getSelectedIndex());
                        return;
                    }

                    if (this.classFile.getItems().findByName(this.filterName) == null) {
                        this.showAlert(new Alert2(new StringBuffer().append(Messages.NAME_MISSING_PREFIX).append(this.filterName).append(Messages.NAME_MISSING_SUFFIX).toString()));
                        return;
                    }

                    this.selectedNameIndex = unit.getIndex();
                    this.rebuildView(this.modeSelector.getSelectedIndex());
                } else if (command.equals(Messages.UNMARK_OPTION) && this.selectedNameIndex == unit.getIndex()) {
                    this.selectedNameIndex = -1;
                    this.rebuildView(this.modeSelector.getSelectedIndex());
                }
            }
        }
    }

    /**
     * Central click handler. It checks the tab strip first, then list items, other choice groups
     * and action buttons, and each branch returns, so a source is handled at most once.
     */
    @Override
    public final void handleCommand(Widget source) {
        // A tab change resets the info panel and the new view's fields, requests its data, then
        // rebuilds; the reply later reaches a set* method and rebuilds again.
        if (source == this.modeSelector) {
            this.getInfoPanel().setState(0);
            if (this.modeSelector.getSelectedIndex() == 1) {
                this.statusLabel.setText("");
                this.annotationSource = null;
                this.commandSink.pushView(PacketDecoder.buildStatsRequest((int) this.memberId), false);
            } else if (this.modeSelector.getSelectedIndex() == 2) {
                this.statusLabel.setText("");
                this.overrideMember = null;
                // 0 rather than -1, though both fail the positive check in actions 1 and 5.
                this.pendingId = 0L;
                this.selectedNameIndex = -1;
            } else if (this.modeSelector.getSelectedIndex() == 3) {
                this.statusLabel.setText("");
                this.paramFields = null;
                this.paramNames = null;
                this.paramLimits = null;
                this.paramOffsets = null;
                this.commandSink.pushView(PacketDecoder.buildParamsRequest((int) this.memberId), false);
            } else if (this.modeSelector.getSelectedIndex() == 4) {
                this.statusLabel.setText("");
                this.selectedName = null;
                this.commandSink.pushView(PacketDecoder.buildNameListRequest(), false);
            }

            this.rebuildView(this.modeSelector.getSelectedIndex());
            return;
        }

        // Right-column units in view 2 offer viewing plus marking or unmarking; any other item
        // offers only viewing, except the target cell, which opens the picker and leaves options
        // null.
        if (source instanceof ListItem) {
            ListItem item = (ListItem) source;
            String[] options = null;
            if (this.modeSelector.getSelectedIndex() == 2) {
                if (item.column == 1) {
                    if (item.unit != null) {
                        if (item.unit.getIndex() == this.selectedNameIndex) {
                            options = new String[]{Messages.VIEW_OPTION, Messages.UNMARK_OPTION};
                        } else {
                            options = new String[]{Messages.VIEW_OPTION, Messages.MARK_OPTION};
                        }
                    } else {
                        options = new String[]{Messages.VIEW_OPTION};
                    }
                } else if (item == this.baseTypeField) {
                    this.showAlert(new PickerDialog(this, this.classFile, Messages.PICKER_TITLE, this.commandSink));
                } else {
                    options = new String[]{Messages.VIEW_OPTION};
                }
            } else {
                options = new String[]{Messages.VIEW_OPTION};
            }

            // Two or more options open a menu; a single option runs at once through the string
            // handler; null does nothing.
            if (options != null) {
                if (options.length > 1) {
                    this.showAlert(UiUtil.createOptionsMenu(options, 0, this, true));
                    return;
                }

                if (options.length > 0) {
                    this.handleCommand(options[0]);
                }
            }

            return;
        }

        // Reached only by choice groups other than the tab strip, which was handled above. It
        // closes the menu before acting, then runs the chosen item's text as a command.
        if (source instanceof ChoiceGroup2) {
            String label = ((ChoiceGroup2) source).getItemText(((ChoiceGroup2) source).getSelectedIndex());
            this.closeMenu();
            this.handleCommand(label);
            return;
        }

        if (source instanceof ActionButton) {
            ActionButton button = (ActionButton) source;
            // Action 0 (the pick button) opens the same picker as a click on the target cell.
            if (button.getActionId() == 0) {
                this.showAlert(new PickerDialog(this, this.classFile, Messages.PICKER_TITLE, this.commandSink));
                return;
            }

            // Actions 1 and 5 send the same compare request and differ only in the flag argument,
            // 0 or 1. Both need a positive memberId and pendingId, so a -1 or 0 pendingId shows
            // the no-target alert.
            if (button.getActionId() == 1) {
                if (this.memberId > 0L && this.pendingId > 0L) {
                    this.commandSink.pushView(PacketDecoder.buildCompareRequest(this.memberId, this.pendingId, 0, this.selectedNameIndex), false);
                    return;
                }

                this.showAlert(new Alert2(Messages.NO_TARGET_ALERT));
                return;
            }

            if (button.getActionId() == 5) {
                if (this.memberId > 0L && this.pendingId > 0L) {
                    this.commandSink.pushView(PacketDecoder.buildCompareRequest(this.memberId, this.pendingId, 1, this.selectedNameIndex), false);
                    return;
                }

                this.showAlert(new Alert2(Messages.NO_TARGET_ALERT));
                return;
            }

            // Action 2 sends the parameters confirm directly, without the non-empty check that
            // action 7 applies.
            if (button.getActionId() == 2) {
                this.commandSink.pushView(PacketDecoder.buildParamsConfirm((long) (int) this.memberId, this.ownerIndex), false);
                return;
            }

            if (button.getActionId() == 3) {
                if (this.selectedName != null && this.selectedName.length() > 0) {
                    this.commandSink.pushView(PacketDecoder.buildNameSelect(this.selectedName, false), false);
                    return;
                }

                this.showAlert(new Alert2(Messages.NO_NAME_ALERT));
                return;
            }

            if (button.getActionId() == 4) {
                if (this.selectedName != null && this.selectedName.length() > 0) {
                    this.commandSink.pushView(PacketDecoder.buildNameSelect(this.selectedName, true), false);
                    return;
                }

                this.showAlert(new Alert2(Messages.NO_NAME_ALERT));
                return;
            }

            // Back and close step back one level at a time: leave the info view, else close an
            // open dialog, else close the window.
            if (button.getActionId() == 6 || button.getActionId() == 53) {
                if (this.getInfoPanel().getState() == 1) {
                    this.getInfoPanel().setState(0);
                    return;
                }

                if (this.getDialog() != null) {
                    this.closeMenu();
                    return;
                }

                this.close();
                return;
            }

            // Action 7 confirms view 1's stats if a member is set, or view 3's parameters if any
            // arrived; in other views it does nothing.
            if (button.getActionId() == 7) {
                if (this.modeSelector.getSelectedIndex() == 1) {
                    if (this.memberId > 0L) {
                        this.commandSink.pushView(PacketDecoder.buildStatsConfirm((int) this.memberId), false);
                    }
                } else if (this.modeSelector.getSelectedIndex() == 3 && this.paramNames != null && this.paramNames.length > 0) {
                    this.commandSink.pushView(PacketDecoder.buildParamsConfirm((long) (int) this.memberId, this.ownerIndex), false);
                }
            }
        }
    }

    /**
     * Returns an empty string for every item and index.
     */
    @Override
    public final String getText(Object item, int index) {
        return "";
    }

    /**
     * Wraps an action code in a request and pushes it to the screen.
     */
    public final void sendAction(int action) {
        this.commandSink.pushView(PacketDecoder.buildActionRequest(action), false);
    }

    /**
     * Handles options picked in the view 4 item grid and ignores them in every other view. A
     * choice succeeds only when the record exists, names have arrived and the entity's name is in
     * selectableNames; the first match fills the name field, clears its pending flag and sends the
     * name as a string packet.
     */
    @Override
    public final void onAction(AnimationSource source, int index, String option, int flags) {
        RecordData[] records;
        Entity entity;
        if (this.modeSelector.getSelectedIndex() == 4) {
            if (option.equals(Messages.CHOOSE_OPTION)) {
                if ((records = source.getAnimations())[index] != null && this.selectableNames != null && (entity = EntityRegistry.instance.getEntry(records[index].timestamp)) != null) {
                    for (int i = 0; i < this.selectableNames.length; ++i) {
                        if (entity.getName().equals(this.selectableNames[i])) {
                            this.selectedName = entity.getName();
                            this.selectedNameField.setText(entity.getName());
                            this.selectedNameField.entityId = entity.getId();
                            this.selectedNameField.pending = false;
                            this.commandSink.pushView(PacketDecoder.buildStringPacket(entity.getName()), false);
                            break;
                        }
                    }

                }
            } else if (option.equals(Messages.VIEW_OPTION) && this.listField != null) {
                // View toggles the grid's own state rather than opening the info panel.
                this.listField.toggleState();
            }
        }
    }

    /**
     * Returns null for every record.
     */
    @Override
    public final String getLabel(RecordData record) {
        return null;
    }

    /**
     * Resolves a record's timestamp through the entity registry. If the tooltip render cache has
     * no entry for that entity, it requests one through buildPacket253 but still returns the
     * entity now. It returns null for an unknown entity or a timestamp of -1.
     */
    @Override
    public final Object getDetails(RecordData record) {
        Entity entity;
        if ((entity = EntityRegistry.instance.getEntry(record.timestamp)) != null && record.timestamp != -1L) {
            if (Tooltip.renderCache.get(entity) == null) {
                this.commandSink.pushView(PacketDecoder.buildPacket253(entity.getId()), false);
            }

            return entity;
        } else {
            return null;
        }
    }

    /**
     * In view 4, returns false for a record whose entity name is in selectableNames. It returns
     * true for every other record, for unknown entities, when names have not arrived, and in every
     * other view.
     */
    @Override
    public final boolean isMarked(RecordData record) {
        if (this.modeSelector.getSelectedIndex() == 4) {
            Entity entity = EntityRegistry.instance.getEntry(record.timestamp);
            if (this.selectableNames != null && entity != null) {
                for (int i = 0; i < this.selectableNames.length; ++i) {
                    if (entity.getName().equals(this.selectableNames[i])) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Stats reply for view 1; it is dropped if the user has switched tabs and is not checked
     * against memberId.
     */
    public final void setAnnotationSource(Stats stats, String status) {
        if (this.modeSelector.getSelectedIndex() == 1) {
            this.annotationSource = stats;
            this.statusLabel.setText(status);
            this.rebuildView(this.modeSelector.getSelectedIndex());
        }

    }

    /**
     * Parameter reply for view 3; it applies only when the id matches the shown member and view 3
     * is still selected. The arrays are kept as given.
     */
    public final void setParamInfo(long id, String status, String[] names, int[] limits, int[] offsets) {
        if (id == this.memberId && this.modeSelector.getSelectedIndex() == 3) {
            this.statusLabel.setText(status);
            this.paramNames = names;
            this.paramLimits = limits;
            this.paramOffsets = offsets;
            this.rebuildView(this.modeSelector.getSelectedIndex());
        }

    }

    /**
     * Routes an incoming member. Once a member is shown, a member with a different id is accepted
     * only as the comparison target whose id equals pendingId, and is otherwise dropped. Otherwise
     * it becomes the main member: with memberId -1 and id 42 it becomes the main member, and a
     * later id 42 refreshes it.
     */
    public final void setMember(MethodInfo member) {
        if (this.memberId != member.getId() && this.memberId > 0L) {
            if (this.pendingId == member.getId()) {
                // The target is always stored, but the view is rebuilt only when the comparison
                // view is showing.
                this.overrideMember = member;
                if (this.modeSelector.getSelectedIndex() == 2) {
                    this.rebuildView(this.modeSelector.getSelectedIndex());
                }
            }
        } else {
            // The view is rebuilt before the request goes out, so the member shows at once and the
            // tab data fills in when its reply arrives.
            this.memberId = member.getId();
            this.selectedMember = member;
            this.rebuildView(this.modeSelector.getSelectedIndex());
            if (this.modeSelector.getSelectedIndex() == 1) {
                this.commandSink.pushView(PacketDecoder.buildStatsRequest((int) this.memberId), false);
            } else if (this.modeSelector.getSelectedIndex() == 3) {
                this.commandSink.pushView(PacketDecoder.buildParamsRequest((int) this.memberId), false);
            } else if (this.modeSelector.getSelectedIndex() == 4) {
                this.commandSink.pushView(PacketDecoder.buildNameListRequest(), false);
            }
        }

    }

    /**
     * Value reply for view 4; it relies on valueField having been built by a view 4 rebuild.
     */
    public final void setValueText(long entityId, int total, int current, String status) {
        if (this.modeSelector.getSelectedIndex() == 4) {
            this.statusLabel.setText(status);
            // The text is the value prefix, the chosen name, then current/total, so current 2 of
            // total 5 ends in 2/5. The field is flagged pending and linked to the given entity.
            this.valueField.setText(new StringBuffer().append(Messages.VALUE_PREFIX).append(this.selectedName).append(" ").append(current).append("/").append(total).toString());
            this.valueField.pending = true;
            this.valueField.entityId = entityId;
        }

    }

    /**
     * Stores the selectable names only while view 4 is showing, then rebuilds so the grid reflects
     * which items can be chosen.
     */
    public final void setInterfaces(String[] names, int[] values) {
        if (this.modeSelector.getSelectedIndex() == 4) {
            this.selectableNames = names;
            this.rebuildView(this.modeSelector.getSelectedIndex());
        }

    }

    /**
     * Drops the comparison target and mark. pendingId -1 blocks compare and stops setMember from
     * accepting a target until a new id is set.
     */
    public final void clearSelection() {
        this.pendingId = -1L;
        this.overrideMember = null;
        this.selectedNameIndex = -1;
        if (this.modeSelector.getSelectedIndex() == 2) {
            this.rebuildView(this.modeSelector.getSelectedIndex());
        }

    }

    static {
        // Taken from the editor title message when the class loads.
        title = Messages.EDITOR_TITLE;
    }
}
