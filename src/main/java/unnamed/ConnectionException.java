package unnamed;

/**
 * Thrown while handling a received message when the connection must be closed.
 */
public class ConnectionException extends RuntimeException {

    public ConnectionException(String message) {
        super(message);
    }
}
