package unnamed;

/**
 * A skill kind of the active-skill list (registered in SkillTable with the others) whose effect
 * the server carries out: only the checks every skill shares apply, and nothing is spawned here.
 */
public final class ActionRecord extends Skill {

    public final int computeCost(Character user, Character target, int level) {
        return checkFlags(user, 0);
    }

    public final void attack(EntityHolder holder, Character target, GameSession session, int level, int x, int y) {
    }
}
