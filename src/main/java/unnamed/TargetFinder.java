/*
 * Builds heaps of actors near the player, each heap ordered by a comparator that is given this
 * finder, and the player too in findTargets. The searches walk a NodeList and filter by kind,
 * relation, death and a box of maxDx by maxDy around the player or a given point. Each actor kept
 * gets its squared distance from the player written into screenX before insertion. compareValues
 * is the three-way compare shared with the comparators.
 */
package unnamed;

public final class TargetFinder {

    /**
     * Half sizes of the range box; an actor must be strictly closer than these on both axes.
     */
    private int maxDx;
    private int maxDy;

    public TargetFinder(int dx, int dy) {
        maxDy = dy;
        maxDx = dx;
    }

    public final Heap findTargets(GameSession session, boolean checkVisibility) {
        ChatSession player = session.getPlayer();
        Heap heap = new Heap(new TargetComparator(this, player));

        // Items are skipped while the player's targeting is locked; monsters are scanned in every
        // case. With checkVisibility, only live actors of relation 0 are taken.
        if (!player.isTargetingLocked()) {
            NodeList items = session.getItems().getList();
            ListNode node = items.first();
            while (node != null) {
                NpcTemplate npc = (NpcTemplate) node.getValue();
                // Kind 1 items of subkind 9 are skipped unless special, and those of subkind 10
                // are always skipped.
                if (npc.getKind() != 1 || npc.getSubKind() != 9 || npc.isSpecial()) {
                    if (npc.getKind() != 1 || npc.getSubKind() != 10) {
                        if (!checkVisibility || (!npc.isDead() && player.relationTo(npc) == 0)) {
                            if (isInRange(player, npc)) {
                                npc.screenX = distanceSq(player, npc);
                                // Category 3 for dead items, 1 for live ones; dead ones get this
                                // far only without checkVisibility.
                                npc.category = npc.isDead() ? 3 : 1;
                                heap.insert(npc);
                            }
                        }
                    }
                }
                node = items.next(node);
            }
        }

        NodeList monsters = session.getMonsters().getList();
        ListNode node = monsters.first();
        while (node != null) {
            ChatSession rider = (ChatSession) node.getValue();
            if (!checkVisibility || (!rider.isDead() && player.relationTo(rider) == 0)) {
                if (isInRange(player, rider)) {
                    rider.screenX = distanceSq(player, rider);
                    // Relation 0 gives category 0, relation 2 gives 2, any other gives 4; with
                    // checkVisibility only relation 0 reaches here.
                    switch (player.relationTo(rider)) {
                        case 0:
                            rider.category = 0;
                            break;
                        case 2:
                            rider.category = 2;
                            break;
                        default:
                            rider.category = 4;
                            break;
                    }
                    heap.insert(rider);
                }
            }
            node = monsters.next(node);
        }

        return heap;
    }

    public final Heap findAllies(ChatSession player, NodeList sources) {
        Heap result = new Heap(new UnitComparator(this));
        ListNode node = sources.first();
        while (node != null) {
            ChatSession ally = (ChatSession) node.getValue();
            // Keeps live actors whose team differs from the player's by reference; those with
            // alwaysVisible skip the range box.
            if (!ally.isDead() && ally.getTeam() != player.getTeam() && (ally.alwaysVisible || isInRange(player, ally))) {
                ally.screenX = distanceSq(player, ally);
                result.insert(ally);
            }
            node = sources.next(node);
        }
        return result;
    }

    public final Heap findEnemies(ChatSession player, NodeList sources) {
        Heap result = new Heap(new IndexComparator(this));
        ListNode node = sources.first();
        while (node != null) {
            Object obj = node.getValue();
            // Entries that are not NpcTemplate are skipped.
            if (obj instanceof NpcTemplate) {
                NpcTemplate npc = (NpcTemplate) obj;
                if (player.relationTo(npc) == 0 && !npc.isDead() && isInRange(player, (MapActor) npc)) {
                    ((MapActor) npc).screenX = distanceSq(player, (MapActor) npc);
                    result.insert(npc);
                }
            }
            node = sources.next(node);
        }
        return result;
    }

    /**
     * Find NPCs within a box around the given point, or within range of the player.
     */
    public final Heap findInRect(ChatSession player, NodeList sources, int dx, int dy, int width, int height, boolean exclude) {
        Heap result = new Heap(new SlotComparator(this));
        ListNode node = sources.first();
        while (node != null) {
            Object obj = node.getValue();
            if (obj instanceof NpcTemplate) {
                NpcTemplate npc = (NpcTemplate) obj;
                if (player.relationTo(npc) == 0 && !npc.isDead()) {
                    // With exclude, the box is centred on (dx, dy) with half sizes width and
                    // height; otherwise the player's range box is used. screenX is measured from
                    // the player either way.
                    if (exclude) {
                        if (isWithinBox(dx, dy, width, height, (MapActor) npc)) {
                            ((MapActor) npc).screenX = distanceSq(player, (MapActor) npc);
                            result.insert(npc);
                        }
                    } else if (isInRange(player, (MapActor) npc)) {
                        ((MapActor) npc).screenX = distanceSq(player, (MapActor) npc);
                        result.insert(npc);
                    }
                }
            }
            node = sources.next(node);
        }
        return result;
    }

    public final Heap findVisibleUnits(ChatSession player, NodeList sources) {
        Heap result = new Heap(new SortKeyComparator(this));
        // Empty while targeting is locked; otherwise takes every live kind 1 entry, with no range
        // check.
        if (player.isTargetingLocked()) return result;
        ListNode node = sources.first();
        while (node != null) {
            NpcTemplate npc = (NpcTemplate) node.getValue();
            if (!npc.isDead() && npc.getKind() == 1) {
                npc.screenX = distanceSq(player, npc);
                result.insert(npc);
            }
            node = sources.next(node);
        }
        return result;
    }

    private boolean isInRange(ChatSession player, MapActor target) {
        return isWithinBox(player.getX(), player.getY(), maxDx, maxDy, target);
    }

    /**
     * Strict on both axes: with px 10 and dx 5, x from 6 to 14 passes and 5 or 15 does not.
     */
    private static boolean isWithinBox(int px, int py, int dx, int dy, MapActor target) {
        int xDist = px - target.getX();
        if (xDist < 0) xDist = -xDist;
        int yDist = py - target.getY();
        if (yDist < 0) yDist = -yDist;
        return xDist < dx && yDist < dy;
    }

    /**
     * Squared distance in int: actors 3 and 4 apart on the two axes give 25.
     */
    private static int distanceSq(MapActor a, MapActor b) {
        int dx = a.getX() - b.getX();
        int dy = a.getY() - b.getY();
        return dx * dx + dy * dy;
    }

    /**
     * The finder argument is not used; comparing instead of subtracting keeps the result right for
     * values far apart.
     */
    static int compareValues(TargetFinder tf, int a, int b) {
        if (a < b) return -1;
        if (a > b) return 1;
        return 0;
    }
}
