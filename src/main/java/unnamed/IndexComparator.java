/*
 * Orders MapActors by screenX, deferring to TargetFinder.compareValues with the stored finder;
 * non-MapActor arguments fail the cast with a ClassCastException.
 */
package unnamed;

final class IndexComparator implements ObjectComparator {

    private final TargetFinder sorter;

    IndexComparator(TargetFinder sorter) {
        this.sorter = sorter;
    }

    public final int compare(Object a, Object c) {
        int v1 = ((MapActor) a).screenX;
        int v2 = ((MapActor) c).screenX;
        return TargetFinder.compareValues(sorter, v1, v2);
    }
}
