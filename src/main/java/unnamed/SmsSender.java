package unnamed;

import java.io.IOException;
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends a text message (the billing and binding SMS) from the phone, in its own thread so the
 * game does not wait on the messaging API. count copies are sent; report shows the success in
 * the message log. A failed send (no network, refused, not paid) is only logged.
 */
public final class SmsSender implements Runnable {
    private final String number;
    private final String text;
    private final int count;
    private final boolean report;
    /** The window that shows a reported failure, when one is open for it (the recharge window). */
    public BaseWindow window;

    public SmsSender(String number, String text, int count, boolean report) {
        this.number = number;
        this.text = text;
        this.count = count;
        this.report = report;
    }

    public final void startSending() {
        new Thread(this).start();
    }

    public final void run() {
        MessageConnection connection = null;
        try {
            connection = (MessageConnection) Connector.open("sms://" + this.number);
            for (int i = 0; i < this.count; i++) {
                TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                message.setPayloadText(this.text);
                connection.send(message);
            }
            if (this.report) {
                GameState.addMessage(Strings.messageSent);
            }
        } catch (Exception e) {
            Clock.logError(e, "SmsSender");
            if (this.report) {
                GameState.showMessage(Strings.smsUnpaid);
                GameState.addMessage(Strings.smsUnpaid);
                if (this.window != null) {
                    this.window.showMessage(Strings.smsUnpaid);
                }
            }
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
