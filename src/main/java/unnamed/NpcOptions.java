package unnamed;

/**
 * Task marks of the scene's function NPCs: the task (channel) ids an NPC gives or takes back,
 * found by the NPC's name, the badge drawn over it, and the task states kept when the server
 * sends a task entity.
 */
public final class NpcOptions {
    /** Task states of ChatSession.getOptionState: 0 offered, 1 in progress, 2 ready, 3 handed in. */
    public static final int STATE_OFFERED = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_DONE = 3;

    /** The task ids of the scene's function NPC with this name, or null. */
    public static int[] parse(String npcName) {
        MapScene scene = GameSession.instance().getScene();
        if (npcName == null || scene == null || scene.functionNpcs == null) {
            return null;
        }
        for (int i = 0; i < scene.functionNpcs.length; i++) {
            if (npcName.equals(scene.functionNpcs[i].nameText)) {
                return scene.functionNpcs[i].ints;
            }
        }
        return null;
    }

    /**
     * 0 for no badge, else the column of Resources.arrowImages plus 1: 1 a task to hand in, 2 a
     * task on offer, 3 a task in progress; a task to hand in wins over an offer, an offer over one
     * in progress.
     */
    public static int getBadgeIndex(String npcName) {
        int[] ids = parse(npcName);
        ChatSession player = GameSession.instance().getPlayer();
        if (ids == null || player == null) {
            return 0;
        }
        int badge = 0;
        for (int i = 0; i < ids.length; i++) {
            int state = player.getOptionState(ids[i]);
            if (state == STATE_READY) {
                return 1;
            }
            if (state == STATE_OFFERED && ChannelRegistry.getInstance().get(ids[i]) != null) {
                badge = 2;
            } else if (state == STATE_RUNNING && badge == 0) {
                badge = 3;
            }
        }
        return badge;
    }

    /**
     * Keeps the task state of a task entity the server sent: action 1 removes the entity (the task
     * is handed in), any other adds or updates it; its last detail line is Strings.TASK_END_MARK
     * once the task is ready to be handed in.
     */
    public static void dispatch(TaskEntity entity, byte action) {
        ChatSession player = GameSession.instance().getPlayer();
        if (player == null || entity == null) {
            return;
        }
        int state;
        if (action == 1) {
            state = STATE_DONE;
        } else {
            String[] lines = entity.getDetails();
            state = lines != null && lines.length > 0 && Strings.TASK_END_MARK.equals(lines[lines.length - 1])
                    ? STATE_READY : STATE_RUNNING;
        }
        player.setOptionState(entity.getChannelId(), state);
    }
}
