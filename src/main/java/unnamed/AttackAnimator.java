package unnamed;

/**
 * Shows the hits an actor deals: a hit effect of the given kind plays on the target for
 * HIT_MILLIS. Kind 0 shows no effect. The damage floats up from its own event (effect 7).
 */
public final class AttackAnimator {

    public static final int HIT_MILLIS = 400;

    /**
     * value is the skill used (the broadcast's skill type), not an amount to show.
     */
    public final void play(int value, byte effect, MapActor target, int x, int y, boolean heal, boolean critical) {
        GameSession session = GameSession.instance();
        Character character = target instanceof Character ? (Character) target : null;
        if (effect != 0) {
            session.getProjectiles().add(new TimedAction(null, character, x, y, effect, 0, HIT_MILLIS));
        }
    }
}
