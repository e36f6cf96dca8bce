/*
 * Shows a letter in one of two layouts picked by the compose flag. Read mode fills a paged
 * TextPanel and an ItemGrid from Mailbox's openMail. Compose mode stacks labels and EditorFields
 * from top to bottom. Every button routes through handleCommand by action id: 1 sends the letter,
 * 3 pushes a request built from the selected mail's id, 4 opens a compose window addressed to the
 * sender, and 55 closes. The window is also the grid's Listener, so it supplies the attachment
 * labels.
 */
package unnamed;

/**
 * A letter. Read (compose false): the mail the mailbox has open, its money and attachments, with
 * taking the attachments and replying; the module refreshes it by the title
 * Strings.mailDetailTitle when MAIL_GET_RES arrives. Compose (compose true): receiver, title and
 * text, sent as kind 1 to a character by name or kind 2 to the sender's group (the receiver is
 * then only a label).
 */
public final class MailComposeWindow extends BaseWindow implements Listener {
    private final boolean compose;
    private final int kind;
    private final GameScreen screen;
    private TextPanel text;
    private ItemGrid attachments;
    private EditorField receiver;
    private EditorField subject;
    private EditorField body;
    /**
     * In read mode refreshView overwrites this with the open mail's sender, which is what a reply
     * (action 4) is addressed to; for a kind 2 letter it is the only receiver sent.
     */
    private String receiverName;

    public MailComposeWindow(boolean compose, String receiverName, int kind, GameScreen screen) {
        super(compose ? Strings.fz : Strings.mailDetailTitle);
        this.compose = compose;
        this.kind = kind;
        this.screen = screen;
        this.receiverName = receiverName == null ? "" : receiverName;
        // Running top of the next row: each add helper places its widget at y and returns the y
        // just below it.
        int y = CONTENT_TOP;
        if (compose) {
            this.name = "MailComposeWindow";
            y = addLine(Strings.toLabel, y);
            // For kind 2 the receiver is a fixed label and the receiver field stays null, so
            // sending must read receiverName rather than the field.
            if (kind == 2) {
                y = addLine(this.receiverName, y);
            } else {
                this.receiver = new EditorField(this.receiverName, 20, getInnerWidth(), screen);
                y = addField(this.receiver, y);
            }
            y = addLine(Strings.titleLabel, y);
            this.subject = new EditorField("", 20, getInnerWidth(), screen);
            y = addField(this.subject, y);
            y = addLine(Strings.contentLabel, y);
            this.body = new EditorField("", 200, getInnerWidth(), screen);
            addField(this.body, y);
            setSoftKey(-6, new ActionButton(Strings.send, this, 1));
        } else {
            this.name = Strings.mailDetailTitle;
            // The text panel takes two thirds of the inner height; for example, an inner height of
            // 180 gives a 120-pixel panel.
            this.text = new TextPanel(getInnerWidth(), getInnerHeight() * 2 / 3, "", 0xffffff);
            this.text.setX(getPadding());
            this.text.setY(y);
            addChild(this.text);
            y += this.text.getHeight() + 2;
            y = addLine(Strings.attachmentsLabel, y);
            this.attachments = new ItemGrid(Mailbox.get().openMail.attachments, new String[0], this);
            this.attachments.setX(getPadding());
            this.attachments.setY(y);
            this.attachments.setWidth(getInnerWidth() - 60);
            // The grid fills what is left of the height down to the bottom margin.
            this.attachments.setHeight(getHeight() - BOTTOM_MARGIN - y);
            addChild(this.attachments);
            ActionButton take = new ActionButton(Strings.extractAttachmentsAlt, this, 3);
            take.setX(getWidth() - getPadding() - take.getWidth());
            take.setY(y);
            addChild(take);
            setSoftKey(-6, new ActionButton(Strings.replyMail, this, 4));
            // This runs only after the text panel and the grid exist, because refreshView uses
            // both.
            refreshView(false);
        }
        // Both modes get the right soft key, with an empty label, which closes the window through
        // id 55.
        setSoftKey(-7, new ActionButton("", this, 55));
        layoutChildren();
    }

    private int addLine(String s, int y) {
        Label label = new Label(s);
        label.setX(getPadding());
        label.setY(y);
        addChild(label);
        // Labels advance y by their height alone; addField below adds a further 2-pixel gap.
        return y + label.getHeight();
    }

    private int addField(EditorField field, int y) {
        field.setX(getPadding());
        field.setY(y);
        addChild(field);
        return y + field.getHeight() + 2;
    }

    /** Shows the open mail again; keepPage stays on the text page shown. */
    public final void refreshView(boolean keepPage) {
        // A compose window has no text panel or grid, so returning here keeps them from being
        // used.
        if (this.compose) {
            return;
        }
        Mailbox.Mail mail = Mailbox.get().openMail;
        this.receiverName = mail.sender;
        StringBuffer s = new StringBuffer();
        s.append(Strings.fromLabel).append(mail.sender).append('\n');
        s.append(Strings.titleLabel).append(mail.subject).append('\n');
        // A null body shows the no-content text; any other body has its colour tags dropped by
        // Localizer.localize.
        s.append(mail.body == null ? Strings.noContent : Localizer.localize(mail.body)).append('\n');
        // Money and gold lines appear only when the amount is above zero.
        if (mail.money > 0) {
            s.append(Strings.extraMoneyLabel).append(mail.money).append('\n');
        }
        if (mail.gold > 0) {
            s.append(Strings.tollfreeLabel).append(mail.gold).append('\n');
        }
        // The page is remembered before the text is replaced. The loop then turns forward until
        // the panel is back at that page or turnPage(true) reports no further page. For example,
        // page 3 of a text that now has 2 pages stops on page 2.
        int page = this.text.getCurrentPage();
        this.text.setText(s.toString());
        while (keepPage && this.text.getCurrentPage() < page && this.text.turnPage(true)) {
        }
        this.attachments.setItems(mail.attachments);
    }

    @Override
    public void handleCommand(Widget source) {
        if (!(source instanceof ActionButton)) {
            return;
        }
        switch (((ActionButton) source).getActionId()) {
            case 1: {
                // Kind 2 sends to the label name; any other kind sends to whatever was typed in
                // the receiver field. The kind is narrowed to a byte for the request.
                String to = this.kind == 2 ? this.receiverName : this.receiver.getText();
                this.screen.pushView(Requests.sendMail(to, this.subject.getText(), this.body.getText(), (byte) this.kind), false);
                // The window closes as soon as the request is queued; it does not wait for a
                // reply.
                close();
                return;
            }
            case 3: {
                // This uses the mailbox's selected list entry, not openMail. It is null when
                // nothing is selected or the index is out of range, and then nothing is sent.
                MailItem current = Mailbox.get().getCurrent();
                if (current != null) {
                    this.screen.pushView(PacketDecoder.encodeLongNotice(current.id), false);
                }
                return;
            }
            case 4:
                // A reply is always kind 1 and is addressed to receiverName, which refreshView set
                // to the sender.
                push(new MailComposeWindow(true, this.receiverName, 1, this.screen));
                return;
            case 55:
                close();
                return;
            default:
                return;
        }
    }

    // ---- the attachment grid's callbacks: it only shows the attachments

    @Override
    public void onAction(AnimationSource items, int index, String option, int optionIndex) {
    }

    /**
     * No attachment cell is ever drawn as marked.
     */
    @Override
    public boolean isMarked(RecordData cell) {
        return false;
    }

    @Override
    public String getLabel(RecordData cell) {
        // The cell's timestamp field is the key looked up in EntityRegistry; a null cell or an
        // unknown key gives a null label.
        Entity entity = cell == null ? null : EntityRegistry.instance.getEntry(cell.timestamp);
        return entity == null ? null : entity.getDisplayName();
    }

    @Override
    public Object getDetails(RecordData cell) {
        return null;
    }
}
