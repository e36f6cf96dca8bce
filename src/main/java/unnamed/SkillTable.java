/*
 * Keeps a static registry of skills by id, with a side list of the ones that are ShotRule, and
 * finds a weapon type's normal attack through the id array set by setWeaponSkillIds.
 */
package unnamed;

import java.util.Vector;

public final class SkillTable {

    private static LongHashMap registry = new LongHashMap();
    private static Vector normalAttackSkills = new Vector(Config.menuItems);

    private static int[] weaponSkillIds = null;

    public static void setWeaponSkillIds(int[] ids) {
        weaponSkillIds = ids;
    }

    public static void registerSkills(Skill[] skills) {
        for (int i = 0; i < skills.length; i++) {
            registry.put(skills[i].getId(), skills[i]);
            if (skills[i] instanceof ShotRule) {
                normalAttackSkills.addElement(skills[i]);
            }
        }
    }

    /**
     * Returns null when no ids are set, the type is at or past the array's length, or the skill
     * found is missing or not a ShotRule. The type must not be negative, since only the upper
     * bound is checked. Example: ids {101, 205} with type 1 give skill 205.
     */
    public static ShotRule getNormalAttack(int weaponType) {
        Skill skill;
        if (weaponSkillIds != null && weaponSkillIds.length > weaponType
                && (skill = getSkill(weaponSkillIds[weaponType])) instanceof ShotRule) {
            return (ShotRule) skill;
        }
        new StringBuffer().append("Weapon Type [").append(weaponType).append("\u3011 Corresponding normal attack skill does not exist!").toString();
        return null;
    }

    /**
     * Empties the registry and the side list; the weapon id array stays as set.
     */
    public static void clearSkills() {
        registry.clear();
        normalAttackSkills.removeAllElements();
    }

    public static Skill getSkill(int id) {
        return (Skill) registry.get(id);
    }
}
