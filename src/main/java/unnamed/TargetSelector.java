package unnamed;

/**
 * The player's current target. It is picked directly, by cycling through the TargetFinder's
 * heaps in their order, or from a candidate list that auto-hunt walks with advance() and next().
 */
public final class TargetSelector {

    private TargetFinder finder;
    private ChatSession player;
    private MapActor target;
    // auto-hunt candidates, nearest first; null when a new list is to be built
    private Heap candidates;

    public TargetSelector(TargetFinder finder, ChatSession player) {
        this.finder = finder;
        this.player = player;
    }

    public final MapActor getTarget() {
        return this.target;
    }

    /**
     * Makes actor the target; announce shows its name.
     */
    public final void select(MapActor actor, boolean announce) {
        this.target = actor;
        if (announce && actor instanceof Character) {
            GameSession.instance().addMessage(Strings.targetLabel + ((Character) actor).getName());
        }
    }

    /**
     * Moves to the next actor of any kind in range, by the finder's order.
     */
    public final void select(GameSession session, boolean announce) {
        this.select(this.following(this.finder.findTargets(session, false)), announce);
    }

    /**
     * Moves to the next enemy NPC (mode 0) or the next player of the finder's ally search (other
     * modes) in range.
     */
    public final void select(GameSession session, int mode, boolean announce) {
        Heap heap;
        if (mode == 0) {
            heap = this.finder.findEnemies(this.player, session.getItems().getList());
        } else {
            heap = this.finder.findAllies(this.player, session.getMonsters().getList());
        }
        this.select(this.following(heap), announce);
    }

    /**
     * The heap's element after the current target, wrapping to the first; null for an empty heap.
     */
    private MapActor following(Heap heap) {
        MapActor first = (MapActor) heap.poll();
        MapActor actor = first;
        while (actor != null && actor != this.target) {
            actor = (MapActor) heap.poll();
        }
        if (actor == null) {
            return first;
        }
        actor = (MapActor) heap.poll();
        return actor != null ? actor : first;
    }

    /**
     * Leaves the player's own target for the nearest other actor.
     */
    public final void focus(GameSession session) {
        Heap heap = this.finder.findTargets(session, false);
        this.target = (MapActor) heap.poll();
        if (this.target == this.player) {
            this.target = (MapActor) heap.poll();
        }
    }

    /**
     * Keeps a living hostile target; otherwise takes the nearest living hostile in range.
     */
    public final void retarget(GameSession session) {
        if (this.target instanceof Character && this.target != this.player
                && !((Character) this.target).isDead() && this.player.relationTo((Character) this.target) == 0) {
            return;
        }
        this.target = (MapActor) this.finder.findTargets(session, true).poll();
    }

    /**
     * An actor acting on the player becomes the target when the player has none.
     */
    public final void track(MapActor actor) {
        if (this.target == null) {
            this.target = actor;
        }
    }

    /**
     * Forgets the auto-hunt candidates, so the next advance() searches afresh.
     */
    public final void clear() {
        this.candidates = null;
    }

    /**
     * Takes the nearest remaining candidate as the target; null when none is left.
     */
    public final MapActor next() {
        if (this.candidates == null || this.candidates.size() == 0) {
            return null;
        }
        this.target = (MapActor) this.candidates.poll();
        return this.target;
    }

    /**
     * True while a candidate is left for next(). Once the list runs out it answers false one
     * time, and the call after that builds a new list: living hostile NPCs within the w by h
     * half-extents around (x, y) when limit is set, else within the finder's range.
     */
    public final boolean advance(GameSession session, int x, int y, int w, int h, boolean limit) {
        if (this.candidates != null) {
            if (this.candidates.size() > 0) {
                return true;
            }
            this.candidates = null;
            return false;
        }
        this.candidates = this.finder.findInRect(this.player, session.getItems().getList(), x, y, w, h, limit);
        return this.candidates.size() > 0;
    }

    /**
     * Drops a target that has left its list.
     */
    public final void update(GameSession session) {
        if (this.target == null || this.target == this.player) {
            return;
        }
        ActorList list;
        switch (this.target.getType()) {
            case 0:
                list = session.getMonsters();
                break;
            case 1:
                list = session.getItems();
                break;
            default:
                list = session.getProjectiles();
                break;
        }
        if (!list.contains(this.target)) {
            this.target = null;
        }
    }
}
