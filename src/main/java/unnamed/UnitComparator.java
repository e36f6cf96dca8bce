/*
 * Orders ChatSessions so those with engaged set come first. Pairs with the same engaged value fall
 * back to TargetFinder.compareValues on screenX.
 */
package unnamed;

final class UnitComparator implements ObjectComparator {

    private final TargetFinder sorter;

    UnitComparator(TargetFinder sorter) {
        this.sorter = sorter;
    }

    public final int compare(Object a, Object c) {

        ChatSession unitA = (ChatSession) a;
        ChatSession unitB = (ChatSession) c;

        if (unitA.engaged && !unitB.engaged)
            return -1;
        else if (unitB.engaged && !unitA.engaged)
            return 1;
        else {
            return TargetFinder.compareValues(sorter, unitA.screenX, unitB.screenX);
        }
    }
}
