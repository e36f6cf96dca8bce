/*
 * Builds a scrolling settings form inside one WidgetGroup, stacking rows with a running y offset.
 * It then fills the two number fields and two check boxes from the AutoHunt settings. The three
 * ActionPanels share one quick-slot array, skill window, knapsack window and text panel. The two
 * soft keys send action ids to handleCommand: 0 validates the input and writes all four values
 * back before closing, and 55 closes without changes.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import module.AutoHunt;

/**
 * Settings screen for AutoHunt: two thresholds and two flags. They are written back to the settings
 * only when Save passes validation.
 */
public final class ConfigScreen extends BaseWindow implements CommandListener {

    /**
     * Its checked state goes to setLimitRange on save.
     */
    private CheckBox firstBox;
    /**
     * Its checked state goes to setWideMode on save.
     */
    private CheckBox secondBox;
    /**
     * Its text becomes thresholdX on save.
     */
    private EditorField minField;
    /**
     * Its text becomes thresholdY on save.
     */
    private EditorField maxField;
    private AutoHunt settings;
    /**
     * Gives child widgets their display and settings, and provides the screen that shows error
     * alerts.
     */
    private GameScreen host;

    public ConfigScreen(GameScreen host, ChatSession chatSession, AutoHunt settings) {
        super(Strings.configTitle);
        this.host = host;
        this.settings = settings;

        // All three ActionPanels get this one slot array; they differ only in their first argument
        // (0, 1, 2) and their option labels.
        Element[] secondarySlots = QuickSlots.INSTANCE.getSecondarySlots();

        // Each window is created once, marked changed and shared by every ActionPanel below.
        SkillWindow skillWindow = new SkillWindow(1, chatSession, GameSession.instance().getCamera());
        skillWindow.markChanged(true);

        KnapsackWindow knapsack = new KnapsackWindow(GameSession.instance().getPlayer(), Strings.knapsackTitle, 1, host);
        knapsack.markChanged(true);

        WidgetGroup group = new WidgetGroup(8, CONTENT_TOP, this.getInnerWidth(), this.getInnerHeight());
        TextPanel titleLabel = new TextPanel(group.getInnerWidth(), 130, Strings.autoHuntHint, 14337974);

        // Each row is placed at y, then y grows by the row's height, so rows stack in insertion
        // order. The final y becomes the group's scroll length.
        int y = 0;
        titleLabel.setY(y);
        group.addChild(titleLabel);
        y += titleLabel.getHeight();

        Label levelHeader = new Label(Strings.levelLabel);
        levelHeader.setY(y);
        group.addChild(levelHeader);
        y += levelHeader.getHeight();

        Label minHeader = new Label(Strings.minLabel);
        Label maxHeader = new Label(Strings.maxLabel);
        this.minField = new EditorField("0", 3, 40, host);
        minHeader.setY(y);
        maxHeader.setY(y);
        this.minField.setY(y);

        // x grows by each widget's width so the label, field and second label sit side by side.
        // With a 30-pixel label and the 40-pixel field, the field lands at 30 and the second label
        // at 70.
        int x = 0;
        this.minField.setX(x += minHeader.getWidth());
        maxHeader.setX(x += this.minField.getWidth());

        group.addChild(minHeader);
        group.addChild(this.minField);
        group.addChild(maxHeader);
        // The 3 adds a gap below the row, and the same gap follows each later row.
        y += minHeader.getHeight() + 3;

        // All three ActionPanels share this text panel.
        TextPanel panel = new TextPanel(host.getWidth(), 30);
        Label choiceLabel1 = new Label(Strings.choiceLabel1);
        ActionPanel panel1 = new ActionPanel(0, secondarySlots,
            new String[] {Strings.optionOff, Strings.optionOn},
            panel, skillWindow, knapsack, null, host.getSettings(), true);
        // Centres the label against the taller panel: a 30-pixel panel and a 14-pixel label put
        // the label 8 pixels below the row top.
        choiceLabel1.setY(y + ((panel1.getHeight() - choiceLabel1.getHeight()) / 2));
        x = 0;
        group.addChild(choiceLabel1);
        panel1.setX(x += choiceLabel1.getWidth());
        panel1.setY(y);
        group.addChild(panel1);
        y += panel1.getHeight() + 3;

        Label minLabel2 = new Label(Strings.minLabel2);
        Label maxLabel2 = new Label(Strings.maxLabel2);
        this.maxField = new EditorField("0", 3, 40, host);
        x = 0;
        this.maxField.setX(x += minLabel2.getWidth());
        maxLabel2.setX(x += this.maxField.getWidth());
        minLabel2.setY(y);
        this.maxField.setY(y);
        maxLabel2.setY(y);

        group.addChild(minLabel2);
        group.addChild(this.maxField);
        group.addChild(maxLabel2);
        y += minLabel2.getHeight() + 3;

        Label choiceLabel2 = new Label(Strings.choiceLabel2);
        ActionPanel panel2 = new ActionPanel(1, secondarySlots,
            new String[] { Strings.optionOff, Strings.optionOn }, panel, skillWindow, knapsack, null, host.getSettings(), true);
        choiceLabel2.setY(y + ((panel2.getHeight() - choiceLabel2.getHeight()) / 2));
        x = 0;
        group.addChild(choiceLabel2);
        panel2.setX(x += choiceLabel2.getWidth());
        panel2.setY(y);
        group.addChild(panel2);
        y += panel2.getHeight() + 3;

        Label optionLabel = new Label(Strings.optionAlways);
        // This label gets its own row before y advances, with no widget beside it.
        optionLabel.setY(y);
        y += optionLabel.getHeight() + 3;
        group.addChild(optionLabel);

        Label labelX = new Label(Strings.labelX);
        labelX.setY(y);
        // The third panel sits 3 pixels right of its label, on the same row.
        x = labelX.getWidth() + 3;
        group.addChild(labelX);

        ActionPanel panel3 = new ActionPanel(2, secondarySlots,
            new String[] { Strings.optionAlways, Strings.optionOn }, panel, skillWindow, knapsack, null, host.getSettings(), true);
        panel3.setX(x);
        panel3.setY(y);
        group.addChild(panel3);
        y += panel3.getHeight() + 3;

        this.firstBox = new CheckBox(Strings.firstCheckText);
        this.secondBox = new CheckBox(Strings.wideModeText);
        this.firstBox.setY(y);
        this.firstBox.setChecked(settings.getLimitRange());
        y += this.firstBox.getHeight();
        this.secondBox.setY(y);
        this.secondBox.setChecked(settings.getWideMode());
        y += this.secondBox.getHeight();

        group.addChild(this.firstBox);
        group.addChild(this.secondBox);

        // Soft key -6 carries action id 0 (validate and save) and -7 carries 55 (close); both
        // buttons have empty labels.
        this.setSoftKey(-6, new ActionButton("", this, 0));
        this.setSoftKey(-7, new ActionButton("", this, 55));
        // The scroll length is the sum of the row heights and gaps computed above.
        group.setScrollLength(y, true);
        this.addChild(group);

        // The controls are seeded from the settings after layout, and the numbers are shown as
        // decimal text built by string concatenation.
        int thresholdX = settings.getThresholdX();
        int thresholdY = settings.getThresholdY();
        boolean limitRange = settings.getLimitRange();
        boolean wideMode = settings.getWideMode();
        this.minField.setText("" + thresholdX);
        this.maxField.setText("" + thresholdY);
        this.firstBox.setChecked(limitRange);
        this.secondBox.setChecked(wideMode);
    }

    public final void commandAction(Command command, Displayable displayable) {
    }

    @Override
    public final void handleCommand(Widget widget) {
        // Only ActionButtons carry an action id, so other widgets are ignored.
        if (!(widget instanceof ActionButton))
            return;
        switch (((ActionButton)widget).getActionId()) {
            case 0:
                String minText = this.minField.getText();
                String maxText = this.maxField.getText();

                // If either field is empty, the fieldRequired alert is shown and the screen stays
                // open.
                if (minText.length() != 0 && maxText.length() != 0) {
                    try {
                        // Text that does not parse as an int throws and is caught below, which
                        // gives the same rangeError alert as an out-of-range number.
                        int thresholdX = Integer.parseInt(minText);
                        int thresholdY = Integer.parseInt(maxText);

                        // Both values must lie in 0 to 99, so 100 or -1 is rejected, and nothing
                        // is written unless both pass.
                        if (thresholdX >= 0 && thresholdX < 100 && thresholdY >= 0 && thresholdY < 100) {
                            this.settings.setLimitRange(this.firstBox.isChecked());
                            this.settings.setWideMode(this.secondBox.isChecked());
                            this.settings.setThresholdX(thresholdX);
                            this.settings.setThresholdY(thresholdY);
                            // Saving happens after all four setters, so the stored state holds the
                            // whole new set; then the window closes.
                            this.settings.saveState();
                            this.close();
                            return;
                        } else {
                            Alert2 alert = new Alert2(Strings.rangeError);
                            // The alert appears on the host's current screen, and this window
                            // stays open so the input can be corrected.
                            this.host.getCurrentScreen().show(alert);
                            return;
                        }
                    } catch (Exception e) {
                        Alert2 alert = new Alert2(Strings.rangeError);
                        this.host.getCurrentScreen().show(alert);
                        return;
                    }
                } else {
                    Alert2 alert = new Alert2(Strings.fieldRequired);
                    this.host.getCurrentScreen().show(alert);
                    return;
                }

            case 55:
                // Closes without touching the settings.
                this.close();
                break;

            default:
                break;
        }
    }
}
