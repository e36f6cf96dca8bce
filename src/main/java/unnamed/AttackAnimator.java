package unnamed;

/**
 * Shows the hits an actor deals: the amount floats above the target and a hit effect of the given
 * kind plays on it for HIT_MILLIS. Kind 0 shows no effect.
 */
public final class AttackAnimator {

    public static final int HIT_MILLIS = 400;

    /**
     * heal shows the amount as a green gain, critical as a yellow hit; other hits are red.
     */
    public final void play(int value, byte effect, MapActor target, int x, int y, boolean heal, boolean critical) {
        GameSession session = GameSession.instance();
        Character character = target instanceof Character ? (Character) target : null;
        if (character != null && character.getMap() != null) {
            int colour = heal ? 0x00FF00 : (critical ? 0xFFFF00 : 0xFF0000);
            character.getMap().addMessage(new MoveTrack((heal ? "+" : "-") + value, colour));
        }
        if (effect != 0) {
            session.getProjectiles().add(new TimedAction(null, character, x, y, effect, 0, HIT_MILLIS));
        }
    }
}
