package unnamed;

/**
 * Gives the text of a data-bound Label.
 */
public interface ItemProvider {
    String getText(Object data, int index);
}
