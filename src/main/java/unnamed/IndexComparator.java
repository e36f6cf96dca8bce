package unnamed;

/**
 * Ordering is decided only by the sorter comparing screenX.
 */
final class IndexComparator implements ObjectComparator {

    private final TargetSorter sorter;

    IndexComparator(TargetSorter sorter) {
        this.sorter = sorter;
    }

    public final int compare(Object a, Object c) {
        int v1 = ((MapActor) a).screenX;
        int v2 = ((MapActor) c).screenX;
        return TargetSorter.compareValues(sorter, v1, v2);
    }
}
