/*
 * Declares one lookup that returns the elements belonging to an entry.
 */
package unnamed;

public interface ListModel {
    Object[] getElements(Object entry);
}
