/*
 * Builds a recharge form from option tables that the caller fills in before buildPages, then
 * finish installs the page and the back key. Type 0 collects the account twice, a card number, a
 * password and a face value, and pushes a card request through the canvas. Any other type shows
 * SMS menu entries with today's balance and pays by SMS through SmsSender. The kind box's index
 * picks the row in every table. handleCommand routes all widget events: a kind change rebuilds the
 * amount box, an amount change refreshes the ingot label, and buttons 1, 2, 3 and 53 submit, open
 * the history, close the menu or close the window.
 */
package unnamed;

import module.GameCanvas;

/**
 * Recharge window. Type 0 is the card recharge: card type, account (typed twice), card number,
 * password and face value, sent to the server, which checks the card. Type 2 is the SMS
 * recharge: operator and amount; the payment SMS goes out through SmsSender. The server's
 * option tables are set in the public fields before buildPages and finish.
 */
public final class ChargeWindow extends BaseWindow {
    public static String defaultTitle = Strings.chargeTitle;
    public static String defaultHint = Strings.infoSent;

    private GameCanvas canvas;
    private byte type;
    private String account;
    private byte serverId;
    private String appTag;

    // card recharge tables, one row per card type
    public String[] itemTexts;
    public byte[] cardTypes;
    public String[] prompts;
    public String[] notes;
    public String[][] faceValues;
    public String[] labels;
    public String[][] amountTexts;

    // SMS recharge tables, one row per menu entry
    public String[] menuItems;
    public String[] headings;
    public int[] multipliers;
    public String[][] optionValues;
    public String[] serialNos;
    public String[] names;
    public int[] denoms;
    public int balance;
    public int quantity;
    public int pendingCount;
    public String[] titles;
    public String[] subtitles;

    private ChoiceGroup2 kindBox;
    private ChoiceGroup2 valueBox;
    private ChoiceGroup2 historyBox;
    private TextPanel promptPanel;
    private Label amountLabel;
    private EditorField accountField;
    private EditorField repeatField;
    private EditorField cardField;
    private EditorField passwordField;
    private WidgetGroup page;

    public ChargeWindow(String title, GameCanvas canvas, byte type, String account, byte serverId, String appTag) {
        super(title);
        this.name = Strings.chargeTitle;
        this.canvas = canvas;
        this.type = type;
        // A null account is stored as an empty string, so the account fields and the SMS text
        // start from "".
        this.account = account == null ? "" : account;
        this.serverId = serverId;
        this.appTag = appTag;
    }

    /** Builds the page of the window's type from the tables. */
    public final void buildPages() {
        // Children are placed with a running y inside the page, each followed by a 2-pixel gap.
        this.page = new WidgetGroup(getPadding(), CONTENT_TOP, getInnerWidth(), getInnerHeight());
        int y = 0;
        int width = getInnerWidth();
        // Card windows list itemTexts and SMS windows list menuItems. Its selected index i then
        // indexes prompts, faceValues, amountTexts and cardTypes, or the SMS tables.
        this.kindBox = new ChoiceGroup2(1, 0, this.type == 0 ? this.itemTexts : this.menuItems);
        this.kindBox.setWidth(width);
        this.kindBox.setListener(this);
        this.kindBox.setY(y);
        this.page.addChild(this.kindBox);
        y += this.kindBox.getHeight() + 2;
        this.promptPanel = new TextPanel(width, Theme.fontHeight * 3);
        this.promptPanel.setY(y);
        this.page.addChild(this.promptPanel);
        y += this.promptPanel.getHeight() + 2;
        if (this.type == 0) {
            // Both account fields start with the known account, so the repeat check passes until
            // the user edits one of them.
            this.accountField = new EditorField(this.account, 32, width, this.canvas);
            this.repeatField = new EditorField(this.account, 32, width, this.canvas);
            this.cardField = new EditorField("", 32, width, this.canvas);
            this.passwordField = new EditorField("", 32, width, this.canvas);
            this.passwordField.setMasked(true);
            y = addRow(Strings.accountNumber, this.accountField, y);
            y = addRow(Strings.repeatAccount, this.repeatField, y);
            y = addRow(Strings.card, this.cardField, y);
            y = addRow(Strings.password, this.passwordField, y);
        }
        // This empty box only reserves the slot. showKind(0) at the end of buildPages swaps in a
        // box filled with the first row's values at the same bounds.
        this.valueBox = new ChoiceGroup2(1, 0, new String[0]);
        this.valueBox.setWidth(width);
        this.valueBox.setListener(this);
        this.valueBox.setY(y);
        this.page.addChild(this.valueBox);
        y += this.valueBox.getHeight() + 2;
        this.amountLabel = new Label("");
        this.amountLabel.setY(y);
        this.page.addChild(this.amountLabel);
        y += this.amountLabel.getHeight() + 2;
        ActionButton submit = new ActionButton(Strings.confirm, this, 1);
        submit.setY(y);
        this.page.addChild(submit);
        if (this.type == 0) {
            ActionButton history = new ActionButton(Strings.rechargeHistory, this, 2);
            // The history button sits 8 pixels right of the confirm button, on the same row.
            history.setX(submit.getWidth() + 8);
            history.setY(y);
            this.page.addChild(history);
        }
        // The tables the chosen type reads must be set by now. For a card window these are
        // prompts, faceValues and amountTexts; otherwise titles, headings, subtitles, optionValues
        // and multipliers. A null table throws here.
        showKind(0);
    }

    /**
     * Puts the label above the field and returns the y for the next row.
     */
    private int addRow(String label, Widget field, int y) {
        Label l = new Label(label);
        l.setY(y);
        this.page.addChild(l);
        y += l.getHeight();
        field.setY(y);
        this.page.addChild(field);
        return y + field.getHeight() + 2;
    }

    /** Shows the prompt and the amounts of card type or menu entry i. */
    private void showKind(int i) {
        String[] values;
        if (this.type == 0) {
            // An index past the end of a table yields empty text or no values instead of throwing,
            // so tables shorter than the kind list are tolerated.
            this.promptPanel.setText(i < this.prompts.length ? this.prompts[i] : "");
            values = i < this.faceValues.length ? this.faceValues[i] : new String[0];
        } else {
            StringBuffer text = new StringBuffer();
            if (i < this.titles.length) {
                text.append(this.titles[i]).append('\n');
            }
            if (i < this.headings.length) {
                text.append(this.headings[i]).append('\n');
            }
            if (i < this.subtitles.length) {
                text.append(this.subtitles[i]).append('\n');
            }
            text.append(Strings.rechargeToday).append(this.balance).append(Strings.yuan);
            this.promptPanel.setText(text.toString());
            values = i < this.optionValues.length ? this.optionValues[i] : new String[0];
        }
        // Values are passed only when a ChoiceGroup2 is built, so a new box replaces the old one.
        // valueBox must point to it, because handleCommand matches events against that reference.
        ChoiceGroup2 box = new ChoiceGroup2(1, 0, values);
        box.setWidth(this.valueBox.getWidth());
        box.setX(this.valueBox.getX());
        box.setY(this.valueBox.getY());
        box.setListener(this);
        this.page.removeChild(this.valueBox);
        this.page.addChild(box);
        this.valueBox = box;
        showAmount();
    }

    /** The ingots the chosen amount converts to. */
    private void showAmount() {
        int i = this.kindBox.getSelectedIndex();
        int j = this.valueBox.getSelectedIndex();
        String text = "";
        if (this.type == 0) {
            // Index 0 of a card row gives no text; submitCard also rejects j <= 0. For example,
            // i=1 and j=2 show amountTexts[1][2].
            if (i < this.amountTexts.length && j < this.amountTexts[i].length && j > 0) {
                text = Strings.convertible + " " + this.amountTexts[i][j] + " " + Strings.ingotDot;
            }
        } else if (j < this.valueBox.getItemCount() && i < this.multipliers.length) {
            // The item text is parsed and multiplied by the row's multiplier. For example, an item
            // "10" with multiplier 10 shows 100 ingots.
            text = Strings.convertible + " " + UiUtil.parseIntSafe(this.valueBox.getItemText(j)) * this.multipliers[i] + " " + Strings.ingotDot;
        }
        this.amountLabel.setText(text);
    }

    /** Adds the page and the back key. */
    public final void finish() {
        setContent(this.page);
        // Soft key -7 maps to action 53, which closes the window.
        setSoftKey(-7, new ActionButton("", this, 53));
        layoutChildren();
    }

    /** A message over the window that closes itself after time milliseconds. */
    public final void showMessage(String message, int time) {
        // The alert closes itself after time milliseconds.
        Alert2 alert = new Alert2(message, true);
        alert.setTimeout(time);
        showAlert(alert);
    }

    /** The accounts recharged before: the chosen one fills both account fields. */
    public final void setChoices(String[] choices, int defaultIndex) {
        // SMS windows have no accountField, so they and empty choice lists show nothing.
        if (choices.length == 0 || this.accountField == null) {
            return;
        }
        if (this.historyBox != null) {
            this.page.removeChild(this.historyBox);
        }
        // Each call replaces the previous history box. It is shown centred in a dialog whose soft
        // key -7 maps to action 3, which closes the menu.
        this.historyBox = new ChoiceGroup2(0, defaultIndex, choices);
        this.historyBox.setListener(this);
        showAlert(new Display2(0, 0, 0, 0));
        getDialog().setLayout(new CenteredLayout());
        getDialog().addChild(this.historyBox);
        getDialog().setSoftKey(-7, new ActionButton("", this, 3));
        getDialog().setFocus(this.historyBox);
        getDialog().layoutChildren();
    }

    public final void handleCommand(Widget source) {
        if (source == this.kindBox) {
            showKind(this.kindBox.getSelectedIndex());
        } else if (source == this.valueBox) {
            showAmount();
        } else if (source == this.historyBox) {
            // The chosen account fills both fields, so the repeat check in submitCard passes.
            String chosen = this.historyBox.getItemText(this.historyBox.getSelectedIndex());
            this.accountField.setText(chosen);
            this.repeatField.setText(chosen);
            closeMenu();
        } else if (source instanceof ActionButton) {
            switch (((ActionButton) source).getActionId()) {
            case 1:
                if (this.type == 0) {
                    submitCard();
                } else {
                    submitSms();
                }
                break;
            case 2:
                // Asks for the history of whatever account is typed at the moment, not the one the
                // window was opened with.
                this.canvas.pushView(Requests.buildSavingHistoryRequest(this.accountField.getText()), false);
                break;
            case 3:
                closeMenu();
                break;
            case 53:
                close();
                break;
            default:
                break;
            }
        }
    }

    private void submitCard() {
        String accountText = this.accountField.getText();
        int i = this.kindBox.getSelectedIndex();
        int j = this.valueBox.getSelectedIndex();
        // The checks run in this order: matching non-empty accounts, card number, password, then a
        // face value above index 0 with a known card type. The first failure shows its message and
        // nothing is sent.
        if (accountText.length() == 0 || !accountText.equals(this.repeatField.getText())) {
            showMessage(Strings.accountTypoError);
        } else if (this.cardField.getText().length() == 0) {
            showMessage(Strings.cardInputError);
        } else if (this.passwordField.getText().length() == 0) {
            showMessage(Strings.passwordInputError);
        } else if (j <= 0 || i >= this.cardTypes.length) {
            showMessage(Strings.selectDenomination);
        } else {
            // The face value is parsed from the chosen item's text, and the card type comes from
            // cardTypes at the kind index.
            this.canvas.pushView(Requests.buildCardSavingRequest(accountText, this.cardTypes[i],
                    this.cardField.getText(), this.passwordField.getText(),
                    UiUtil.parseIntSafe(this.valueBox.getItemText(j)), this.serverId, this.appTag), false);
        }
    }

    /** One SMS pays denoms[i] cents; the amount is in yuan and may not pass today's balance. */
    private void submitSms() {
        int i = this.kindBox.getSelectedIndex();
        int j = this.valueBox.getSelectedIndex();
        // The selection must be in range and the row must have both a service number and a
        // denomination.
        if (j < 0 || j >= this.valueBox.getItemCount() || i >= this.serialNos.length || i >= this.denoms.length) {
            showMessage(Strings.selectDenomination);
            return;
        }
        int amount = UiUtil.parseIntSafe(this.valueBox.getItemText(j));
        // The amount is in yuan and is compared directly with today's remaining balance.
        if (amount > this.balance) {
            showMessage(Strings.rechargeLimitExceeded);
            return;
        }
        // Converts yuan to cents and divides by the price of one SMS, with integer division. For
        // example, 10 yuan at 200 cents gives 5 messages, and 1 yuan at 200 gives 0, which is
        // raised to 1 below. A non-positive price also sends one message.
        int count = this.denoms[i] > 0 ? amount * 100 / this.denoms[i] : 1;
        // The SMS body is the row name, the account, the server id and the app tag, joined by the
        // separator string.
        String text = new StringBuffer().append(i < this.names.length ? this.names[i] : "")
                .append(Strings.smsSeparator).append(this.account)
                .append(Strings.smsSeparator).append(this.serverId)
                .append(Strings.smsSeparator).append(this.appTag).toString();
        SmsSender sender = new SmsSender(this.serialNos[i], text, count < 1 ? 1 : count, true);
        // The sender keeps a reference to this window. The sent notice appears before sending
        // starts.
        sender.window = this;
        showMessage(Strings.infoSent);
        sender.startSending();
    }
}
