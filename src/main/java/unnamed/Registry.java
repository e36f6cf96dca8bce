package unnamed;

import java.util.Hashtable;

/**
 * Item cooldown timers keyed by an item's timer key: each a long[] {start, end} in Clock.now() time.
 */
public class Registry extends Hashtable {
    /** The knapsack slot profiles (count and cooldown per slot) of the last knapsack query. */
    private Profile[] slotProfiles = new Profile[0];

    public Registry() {
        super(Config.tableCapacity);
    }

    /** Timer of key, or null when none is running. */
    public final long[] getTimer(String key) {
        if (key == null) {
            return null;
        }
        long[] timer = (long[]) this.get(key);
        if (timer != null && timer[1] <= Clock.now()) {
            this.remove(key);
            return null;
        }
        return timer;
    }

    /** Starts (cooldown > 0) or stops the timer of an item kind. */
    public final void updatePropCooldown(String key, long cooldown, byte type) {
        if (cooldown <= 0L) {
            this.remove(key);
            return;
        }
        long now = Clock.now();
        this.put(key, new long[] { now, now + cooldown });
    }

    public final void update(Profile[] profiles) {
        this.slotProfiles = profiles == null ? new Profile[0] : profiles;
    }

    /** Cooldown state of an item kind as a profile (count 1, remaining ms); null when it is ready. */
    public final Profile findProfile(String key) {
        long[] timer = this.getTimer(key);
        if (timer == null) {
            return null;
        }
        Profile p = new Profile();
        p.setCount(1);
        p.setCooldown(timer[1] - Clock.now());
        return p;
    }

    /** Why the player cannot use the item now, or null. */
    public final String validateTarget(ChatSession player, Unit unit) {
        if (player.getLevel() < unit.getRequiredLevel()) {
            return Strings.levelInsufficient;
        }
        if (this.getTimer(unit.getTimerKey()) != null) {
            return Strings.itemCooling;
        }
        return null;
    }
}
