/*
 * Callback pair: one receives a chosen index, the other a cancelled item id.
 */
package unnamed;

public interface ItemSelectionListener {
    void onSelect(int index);
    void onCancel(int itemId);
}
