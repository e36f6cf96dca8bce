/*
 * Orders MapActors by screenX, deferring to TargetFinder.compareValues with the stored finder;
 * non-MapActor arguments fail the cast with a ClassCastException.
 */
package unnamed;

final class SlotComparator implements ObjectComparator {

    private final TargetFinder sorter;

    SlotComparator(TargetFinder sorter) {
        this.sorter = sorter;
    }

    public final int compare(Object a, Object b) {
        int id1 = ((MapActor) a).screenX;
        int id2 = ((MapActor) b).screenX;
        return TargetFinder.compareValues(sorter, id1, id2);
    }
}
