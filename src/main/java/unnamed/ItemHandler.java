package unnamed;

/**
 * Receiver of NetworkClient events.
 */
public interface ItemHandler {
    /** A packet arrived. */
    void selectItem(Packet packet);

    /** An acknowledged request got no answer in time. */
    void selectItemFrom(NetworkClient client, Packet packet);

    /** The connection could not be made (codes 0-2). */
    void showMessage(int code, String text);

    /** The connection closed; the packets still waiting for an answer. */
    void updateItems(Packet[] pending, boolean closedByClient);
}
