package unnamed;

/**
 * An item kind that can be used: the level it needs and the key of its cooldown timer in
 * GameSession.timers.
 */
public class Unit extends Entity {
    private int requiredLevel;
    private String timerKey;

    public final int getRequiredLevel() {
        return this.requiredLevel;
    }

    public final void setRequiredLevel(int requiredLevel) {
        this.requiredLevel = requiredLevel;
    }

    public final String getTimerKey() {
        return this.timerKey;
    }

    public final void setTimerKey(String timerKey) {
        this.timerKey = timerKey;
    }
}
