package unnamed;

/**
 * Callback that receives an opcode with its payload, address and routing key.
 */
public interface ResponseHandler {

    /** Deliver a response to the handler. */
    void handleResponse(int opcode, byte[] payload, String address, String routingKey);
}
