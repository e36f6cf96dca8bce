/*
 * Stand-in for the phone's Wireless Messaging API (JSR 120), which MicroEmulator
 * lacks; the build adds it to the class path. It acts as a billing service that answers unpaid: this stand-in has no connection for
 * the "sms" scheme, so Connector.open("sms://...") fails with an IOException
 * (ConnectionNotFoundException) and no message is ever sent as paid. No start, setting or date
 * changes that; only a test's own code can set it otherwise, by supplying its own connection for
 * the scheme.
 */
package javax.wireless.messaging;

import java.io.IOException;
import java.io.InterruptedIOException;
import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException, InterruptedIOException;
}
