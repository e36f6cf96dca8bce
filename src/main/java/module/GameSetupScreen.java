/*
 * Builds and drives a two-sided trade screen. The top holds both session names, an editable amount
 * checked against the player's gold, a total label and two grids of offered items; below a header
 * sit a grid of the first session's own items and a score bar. Every user action becomes a packet
 * pushed through the GameScreen controller, while the public fields hold state that refreshLabels
 * copies into the widgets. The item grids call back through getLabel, getDetails, isMarked and
 * onAction, resolving each record through EntityRegistry by its timestamp, and picking a stack of
 * more than one item opens a count dialog whose answer returns as action 5.
 */
package module;

import unnamed.Alert2;
import unnamed.AnimationSource;
import unnamed.BaseWindow;
import unnamed.ChatSession;
import unnamed.CommandListener2;
import unnamed.Display2;
import unnamed.Entity;
import unnamed.EntityRegistry;
import unnamed.GameScreen;
import unnamed.GameSession;
import unnamed.Header;
import unnamed.ItemGrid;
import unnamed.Label;
import unnamed.Listener;
import unnamed.NumberField;
import unnamed.PacketDecoder;
import unnamed.RecordData;
import unnamed.Resources;
import unnamed.ScoreBar;
import unnamed.SlotList;
import unnamed.Strings;
import unnamed.Theme;
import unnamed.Tooltip;
import unnamed.Unit;
import unnamed.UiUtil;
import unnamed.UnlockCondition;
import unnamed.ActionButton;
import unnamed.Widget;

public final class GameSetupScreen implements CommandListener2, Listener
{
    private GameScreen controller;
    /**
     * Records shown by the upper-left grid; extraItems feeds the upper-right one.
     */
    public SlotList pageItems = new SlotList();
    /**
     * refreshLabels shows pageNumber in the number field and totalCount in the total label; paused
     * picks the action button's text and icon, and flagged picks the status text.
     */
    public long pageNumber = 0L;
    public boolean paused = false;
    public SlotList extraItems = new SlotList();
    public long totalCount = 0L;
    public boolean flagged = false;
    private ItemGrid primaryList = null;
    private ItemGrid secondaryList = null;
    private ItemGrid detailList = null;
    private NumberField numberField = null;
    private Label totalLabel = null;
    private ActionButton actionButton = null;
    private Label statusLabel = null;
    private BaseWindow panel = null;
    /**
     * selectedIndex, selectedValue and maxCount remember the stack chosen in onAction until the
     * count dialog answers with action 5.
     */
    private int selectedIndex = 0;
    private long selectedValue = 0L;
    private int maxCount = 0;
    /**
     * Last amount sent, so the number field only sends a packet when its text actually changes.
     */
    private String lastValue;

    public GameSetupScreen(ChatSession first, ChatSession second, GameScreen controller)
    {
        panel = new BaseWindow(Strings.setupTitle);
        this.controller = controller;

        int top = BaseWindow.CONTENT_TOP;
        Label firstLabel = new Label(first.getDisplayName());
        firstLabel.setX(8);
        firstLabel.setY(top);
        // Each name takes half the inner width, the second starting at the panel's horizontal
        // middle.
        firstLabel.setWidth(panel.getInnerWidth() / 2);
        panel.addChild(firstLabel);

        Label secondLabel = new Label(second.getDisplayName());
        secondLabel.setX(panel.getWidth() / 2);
        secondLabel.setY(top);
        secondLabel.setWidth(panel.getInnerWidth() / 2);
        panel.addChild(secondLabel);

        int rowY = top + Theme.fontHeight;
        Label leftIcon = new Label(Resources.valueIcon);
        leftIcon.setX(8);
        // Centres the icon vertically in a text row: with font height 16 and icon height 10 it
        // sits 3 pixels below rowY.
        leftIcon.setY(rowY + (Theme.fontHeight - Resources.valueIcon.getHeight()) / 2);
        panel.addChild(leftIcon);

        // The field runs from just after the left icon to 20 pixels short of the middle, leaving
        // the right half for the total.
        numberField = new NumberField("0", 9, panel.getWidth() / 2 - 20 - leftIcon.getWidth(), controller, this);
        numberField.setConstraints(new int[] { 2 });
        numberField.setX(8 + leftIcon.getWidth());
        numberField.setY(rowY);
        lastValue = numberField.getText();
        panel.addChild(numberField);

        Label rightIcon = new Label(Resources.valueIcon);
        rightIcon.setX(panel.getWidth() / 2);
        rightIcon.setY(rowY + (Theme.fontHeight - Resources.valueIcon.getHeight()) / 2);

        panel.addChild(rightIcon);
        totalLabel = new Label(new StringBuffer().append(totalCount).append(Strings.countSuffix).toString());
        totalLabel.setX(10 + leftIcon.getWidth() + panel.getWidth() / 2);
        totalLabel.setY(rowY);
        panel.addChild(totalLabel);

        int secondRowY = rowY + (numberField.getHeight() + 2);
        primaryList = new ItemGrid(pageItems, new String[] { Strings.primaryItemCommand, Strings.backCommand, Strings.exitCommand }, this);
        primaryList.setX(20);
        primaryList.setY(secondRowY);
        primaryList.setSixColumnWidth(panel.getInnerWidth() / 2 - 12);

        // Shift binds looser than addition, so this tests whether eight cells of CELL_WIDTH + 1
        // fit: with CELL_WIDTH 20 the grid needs at least 168 pixels. When they fit, 1 goes to
        // setRowsHeight, otherwise 2, and both upper grids get the same value so their heights
        // match.
        boolean useWide = ItemGrid.CELL_WIDTH + 1 << 3 <= primaryList.getWidth();
        int columns = useWide ? 1 : 2;
        primaryList.setRowsHeight(columns);
        primaryList.scrollable = false;
        panel.addChild(primaryList);

        secondaryList = new ItemGrid(extraItems, null, this);
        secondaryList.setSixColumnWidth(panel.getInnerWidth() / 2 - 12);
        secondaryList.setRowsHeight(columns);
        secondaryList.setY(secondRowY);
        // Right-aligned with an 8-pixel margin, mirroring the primary grid on the left.
        secondaryList.setX(panel.getWidth() - 8 - secondaryList.getWidth());
        secondaryList.scrollable = false;
        panel.addChild(secondaryList);

        // The button row is placed from the primary grid's height alone, which is valid because
        // the secondary grid was sized the same way.
        int buttonY = secondRowY + primaryList.getHeight();
        actionButton = new ActionButton(Strings.actionTextOff, this, 2);
        actionButton.setX(14);
        actionButton.setY(buttonY);
        panel.addChild(actionButton);

        statusLabel = new Label(Strings.actionTextOff);
        statusLabel.setX(panel.getWidth() / 2);
        statusLabel.setY(buttonY);
        panel.addChild(statusLabel);

        int footerY = buttonY + actionButton.getHeight();
        panel.addChild(new Header(footerY, panel.getWidth()));
        footerY += 8;

        ScoreBar scoreBar = new ScoreBar(first, true, false, false);
        scoreBar.setX(8);
        // The score bar sits at the bottom of the controller's area, above the window's bottom
        // margin plus an 8-pixel gap, and the detail grid fills the space between the header and
        // it.
        scoreBar.setY(controller.getHeight() - 8 - BaseWindow.BOTTOM_MARGIN - scoreBar.getHeight());

        detailList = new ItemGrid(first.getItems(), new String[] { Strings.detailItemCommand, Strings.backCommand, Strings.exitCommand }, this);
        detailList.setX(8);
        detailList.setY(footerY);
        detailList.setSixColumnWidth(panel.getInnerWidth());
        detailList.setHeight(scoreBar.getY() - footerY);
        panel.addChild(detailList);
        panel.addChild(scoreBar);
        // Applies the field values to the number field, total label, action button and status
        // label.
        refreshLabels();

        // The right soft key maps to action 4, handled in handleCommand.
        panel.setSoftKey(-7, new ActionButton("", this, 4));
        // The left soft key confirms the trade once both sides are locked.
        panel.setSoftKey(-6, new ActionButton("", this, 3));
    }

    /**
     * Button ids are: 2 for the action button, 3 and 4 for the soft keys, 5 for the count dialog's
     * answer and 51 to close the menu. Edits to the amount arrive as the NumberField itself.
     */
    @Override
    public final void handleCommand(Widget widget)
    {
        if (widget instanceof ActionButton)
        {
            switch (((ActionButton) widget).getActionId())
            {
            case 2:
                controller.pushView(PacketDecoder.encodeEmptyRequest(), false);
                break;
            case 3:
                controller.pushView(PacketDecoder.encodeEmptyQuery(), false);
                break;
            case 4:
                // With the info panel in state 1 the key returns it to state 0 and refreshes the
                // focused grid's info; otherwise it sends the same empty-string packet as the exit
                // command.
                if (panel.getInfoPanel().getState() == 1)
                {
                    panel.getInfoPanel().setState(0);
                    if (panel.getFocused() instanceof ItemGrid)
                    {
                        ((ItemGrid) panel.getFocused()).refreshInfo();
                    }
                }
                else
                {
                    controller.pushView(PacketDecoder.encodeStringValue(""), false);
                }
                break;
            case 5:
                panel.closeMenu();

                // Count dialog: an empty answer counts as 0, an answer above maxCount is rejected
                // with an alert, and non-numeric text lands in the catch with the invalid-number
                // alert. For a stack of 7, typing 9 alerts and typing 3 sends (selectedIndex,
                // selectedValue, 3).
                try
                {
                    if (UiUtil.choiceGroup.getText().equals(""))
                    {
                        UiUtil.choiceGroup.setText("0");
                    }

                    if (Integer.parseInt(UiUtil.choiceGroup.getText()) > maxCount)
                    {
                        panel.showAlert(new Alert2(Strings.countTooLargeMessage, true));
                        return;
                    }

                    controller.pushView(PacketDecoder.encodeIntLongInt(selectedIndex, selectedValue, Integer.parseInt(UiUtil.choiceGroup.getText())), false);
                    // This break leaves the switch, so the catch and its alert are skipped after a
                    // successful send.
                    break;
                }
                catch (Exception e)
                {
                    panel.showAlert(new Alert2(Strings.invalidNumberMessage, true));
                }
                break;
            case 51:
                panel.closeMenu();
                break;
            }
        }
        else if (widget instanceof NumberField)
        {
            try
            {
                if (numberField.getText().equals(""))
                {
                    numberField.setText("0");
                }

                // An amount above the player's gold resets the field to "0" before the change
                // check. With lastValue "200", typing 500 against 300 gold sends 0; with lastValue
                // "0" it sends nothing.
                if (Integer.parseInt(numberField.getText()) > GameSession.instance().getPlayer().getGold())
                {
                    numberField.setText("0");
                    panel.showAlert(new Alert2(Strings.limitExceededMessage, true));
                }

                if (!numberField.getText().equals(lastValue))
                {
                    controller.pushView(PacketDecoder.encodeIntNotice(Integer.parseInt(numberField.getText())), false);
                    lastValue = numberField.getText();
                }
            }
            catch (Exception e)
            {
                panel.showAlert(new Alert2(Strings.invalidNumberMessage, true));
            }
        }
    }

    /**
     * Grid label callback in which the record's timestamp is the registry key. An UnlockCondition
     * gets unmetSuffix when it is not met or its type key is 0; a Unit gets levelTooLowSuffix when
     * the player's level is below its required level; anything else keeps its display name.
     */
    @Override
    public final String getLabel(RecordData record)
    {
        Entity entity = EntityRegistry.instance.getEntry(record.timestamp);
        String text = entity.getDisplayName();

        if (entity instanceof UnlockCondition)
        {
            if (!((UnlockCondition) entity).isMet() || ((UnlockCondition) entity).getTypeKey() == 0)
            {
                text = new StringBuffer().append(text).append(Strings.unmetSuffix).toString();
            }
        }
        else if (entity instanceof Unit)
        {
            if (GameSession.instance().getPlayer().getLevel() < ((Unit) entity).getRequiredLevel())
            {
                text = new StringBuffer().append(text).append(Strings.levelTooLowSuffix).toString();
            }
        }
        return text;
    }

    /**
     * Returns null for a missing entity or the -1 timestamp. When the tooltip render cache has
     * nothing for the entity, it requests that entity's data by id, but it still returns the
     * entity without waiting.
     */
    @Override
    public final Object getDetails(RecordData record)
    {
        Entity entity = EntityRegistry.instance.getEntry(record.timestamp);
        if (entity != null && record.timestamp != -1L)
        {
            if (Tooltip.renderCache.get(entity) == null)
            {
                controller.pushView(PacketDecoder.buildPacket253(entity.getId()), false);
            }
            return entity;
        }
        return null;
    }

    @Override
    public final void onAction(AnimationSource source, int index, String label, int kind)
    {
        RecordData[] records = source.getAnimations();
        if (label.equals(Strings.primaryItemCommand))
        {
            // The primary command sends only the grid index.
            controller.pushView(PacketDecoder.encodeIntRequest(index), false);
        }
        else if (label.equals(Strings.detailItemCommand))
        {
            Entity entity = EntityRegistry.instance.getEntry(records[index].timestamp);
            if (entity == null || entity.isHidden())
            {
                panel.showAlert(new Alert2(Strings.itemUnavailableMessage, true));
                return;
            }

            // A stack of one or fewer is sent at once with its own count. Larger stacks open a
            // count dialog with action id 5 and stash the index, timestamp and count for
            // handleCommand.
            if (records[index].count <= 1)
            {
                controller.pushView(PacketDecoder.encodeIntLongInt(index, records[index].timestamp, records[index].count), false);
            }
            else
            {
                panel.showAlert(UiUtil.createMessageDialog(5, this, new StringBuffer().append(Strings.countPrompt).append(records[index].count).toString(), controller));
                selectedIndex = index;
                selectedValue = records[index].timestamp;
                maxCount = records[index].count;
            }
        }
        else if (!label.equals(Strings.backCommand) && !label.equals(""))
        {
            if (label.equals(Strings.exitCommand))
            {
                controller.pushView(PacketDecoder.encodeStringValue(""), false);
            }
        }
        else if (panel.getFocused() instanceof ItemGrid)
        {
            ((ItemGrid) panel.getFocused()).toggleState();
        }
    }

    /**
     * Writes pageNumber and totalCount as plain numbers, and chooses texts from paused (with icon
     * 3 versus 2) and from flagged.
     */
    public final void refreshLabels()
    {
        numberField.setText(new StringBuffer().append(pageNumber).append("").toString());
        totalLabel.setText(new StringBuffer().append(totalCount).append("").toString());

        if (paused)
        {
            actionButton.setText(Strings.actionTextOn);
            actionButton.setIcon(3);
        }
        else
        {
            actionButton.setText(Strings.actionTextOff);
            actionButton.setIcon(2);
        }

        if (flagged)
        {
            statusLabel.setText(Strings.statusTextOn);
        }
        else
        {
            statusLabel.setText(Strings.statusTextOff);
        }
    }

    public final Display2 getPanel()
    {
        return panel;
    }

    /**
     * Drops the lists and widget references and closes the panel; the null check makes a second
     * call skip the close.
     */
    public final void dispose()
    {
        pageItems = null;
        extraItems = null;
        if (panel != null)
        {
            panel.close();
            panel = null;
        }
        primaryList = null;
        secondaryList = null;
        detailList = null;
        numberField = null;
        totalLabel = null;
        actionButton = null;
        statusLabel = null;
    }

    /**
     * Entries for hidden entities are marked, the same hidden test that blocks their selection in
     * onAction.
     */
    @Override
    public final boolean isMarked(RecordData record)
    {
        Entity entity = EntityRegistry.instance.getEntry(record.timestamp);
        return entity.isHidden();
    }
}
