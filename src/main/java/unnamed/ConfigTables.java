package unnamed;

/**
 * The record tables of SEND_ACTIVESKILL_REQ that are not skills (the skills go to SkillTable).
 */
public final class ConfigTables {
    public static TaskEntity[] players = new TaskEntity[0];
    public static ActionRecord[] skillEntities = new ActionRecord[0];
    public static PotInfo[] potions = new PotInfo[0];
    public static PlayerRecord[] recallInfos = new PlayerRecord[0];

    public static void load(TaskEntity[] table) {
        players = table;
    }

    public static void load(ActionRecord[] table) {
        skillEntities = table;
    }

    public static void load(PotInfo[] table) {
        potions = table;
    }

    public static void load(PlayerRecord[] table) {
        recallInfos = table;
    }
}
