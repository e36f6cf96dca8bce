package unnamed;

/**
 * Ordering used by Heap.
 */
public interface ObjectComparator {
    int compare(Object a, Object b);
}
