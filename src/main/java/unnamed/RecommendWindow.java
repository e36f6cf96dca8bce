/*
 * Lets the player enter a phone number and ask the server either to send a recommendation to it
 * or, with an empty number, to answer for this player. A label and phone field sit at the top,
 * with the two action buttons side by side below them. Button 1 checks the trimmed input and sends
 * it, button 2 sends an empty number, and action 53 closes the window. The server's reply is shown
 * through showAlert as a message box over this window.
 */
package unnamed;

/**
 * Friend recommendation: the friend's phone number is sent to the server, which answers with
 * the SMS to send (or, for an empty number, with who recommended this player); the answer is
 * shown over this window.
 */
public final class RecommendWindow extends BaseWindow {
    private GameScreen screen;
    private EditorField phoneField;

    public RecommendWindow(GameScreen screen) {
        super(Strings.recommendWindowTitle);
        this.name = Strings.recommendWindowTitle;
        this.screen = screen;
        int y = CONTENT_TOP;
        Label label = new Label(Strings.phone);
        label.setX(getPadding());
        label.setY(y);
        addChild(label);
        y += label.getHeight();
        this.phoneField = new EditorField("", 20, getInnerWidth(), screen);
        this.phoneField.setX(getPadding());
        this.phoneField.setY(y);
        addChild(this.phoneField);
        y += this.phoneField.getHeight() + 4;
        ActionButton send = new ActionButton(Strings.freeSms, this, 1);
        send.setX(getPadding());
        send.setY(y);
        addChild(send);
        ActionButton query = new ActionButton(Strings.recommend, this, 2);
        // The second button sits on the same row, 8 pixels right of the first.
        query.setX(send.getX() + send.getWidth() + 8);
        query.setY(y);
        addChild(query);
        setSoftKey(-7, new ActionButton("", this, 53));
        layoutChildren();
    }

    /** The server's answer: a message box titled title. */
    public final void showAlert(String title, String message) {
        Alert2 alert = new Alert2(title, true);
        alert.setMessage(message);
        showAlert(alert);
    }

    public final void handleCommand(Widget source) {
        if (source instanceof ActionButton) {
            switch (((ActionButton) source).getActionId()) {
            case 1: {
                // The input is trimmed first, so "  0123 " is checked and sent as "0123".
                String phone = this.phoneField.getText().trim();
                // Only digits make a phone number.
                boolean valid = phone.length() > 0;
                // An empty number starts out invalid and the loop leaves it so; any character
                // outside '0'..'9', such as the '-' in "12-34", makes it invalid.
                for (int i = 0; i < phone.length(); i++) {
                    if (phone.charAt(i) < '0' || phone.charAt(i) > '9') {
                        valid = false;
                    }
                }
                if (!valid) {
                    showMessage(Strings.phoneInputError);
                    return;
                }
                this.screen.pushView(Requests.buildRecommendRequest(phone), false);
                // The wait message is shown only after the request has been pushed; on invalid
                // input nothing is sent.
                showMessage(Strings.pleaseWait);
                return;
            }
            case 2:
                this.screen.pushView(Requests.buildRecommendRequest(""), false);
                return;
            case 53:
                close();
                return;
            default:
                return;
            }
        }
    }
}
