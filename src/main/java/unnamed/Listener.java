package unnamed;

/**
 * ItemGrid's handler: the chosen menu action for a cell, and per-cell mark, label and details.
 */
public interface Listener {
    void onAction(AnimationSource items, int index, String option, int optionIndex);

    boolean isMarked(RecordData cell);

    String getLabel(RecordData cell);

    Object getDetails(RecordData cell);
}
