/*
 * Stand-in for the phone's Wireless Messaging API (JSR 120), which MicroEmulator
 * lacks; the build adds it to the class path. It acts as a billing service that answers unpaid: see MessageConnection, no message
 * is ever sent as paid unless a test's own code sets it otherwise.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
    void setPayloadText(String data);
}
