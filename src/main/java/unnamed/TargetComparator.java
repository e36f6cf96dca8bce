/*
 * Orders MapActors for targeting around an anchor unit, which always sorts after the others.
 * Actors with screenX below 484 come before the rest and are ordered among themselves by
 * compareValues. Those at 484 or above put actors in front of the anchor's facing first, then
 * smaller screenY, and then fall back to compareValues on screenX.
 */
package unnamed;

final class TargetComparator implements ObjectComparator {

    private final ChatSession anchor;

    private final TargetFinder sorter;

    TargetComparator(TargetFinder finder, ChatSession anchor) {
        this.sorter = finder;
        this.anchor = anchor;
    }

    public final int compare(Object a, Object b) {
        // The anchor is checked by identity before any cast.
        if (a == anchor) {
            return 1;
        }
        if (b == anchor) {
            return -1;
        }
        MapActor dla = (MapActor) a;
        MapActor dlb = (MapActor) b;
        int v1 = dla.screenX;
        int v2 = dlb.screenX;
        if (v1 < 484 && v2 >= 484)
            return -1;
        else if (v1 >= 484 && v2 < 484)
            return 1;
        else if (v1 < 484 && v2 < 484)
            return TargetFinder.compareValues(sorter, v1, v2);
        else {// v1>=484,v2>=484
            boolean v1_lrFacing = isInFront(dla);
            boolean v2_lrFacing = isInFront(dlb);

            if (v1_lrFacing && !v2_lrFacing)
                return -1;
            else if (v2_lrFacing && !v1_lrFacing)
                return 1;
            else {
                if (dla.screenY < dlb.screenY)
                    return -1;
                else if (dla.screenY > dlb.screenY)
                    return 1;
                else
                    return TargetFinder.compareValues(sorter, v1, v2);
            }
        }
    }

    /**
     * 当前对象是否在玩家角色的面朝方向。
     */
    private boolean isInFront(MapActor dla) {
        // Facing values 0, 1 and 2 test lower Y, higher Y and lower X than the anchor; any other
        // value tests higher X.
        switch (anchor.getFacing()) {
        case 0:
            return (dla.getY() < anchor.getY()) ? true : false;
        case 1:
            return (dla.getY() > anchor.getY()) ? true : false;
        case 2:
            return (dla.getX() < anchor.getX()) ? true : false;
        default:
            return (dla.getX() > anchor.getX()) ? true : false;
        }
    }
}
