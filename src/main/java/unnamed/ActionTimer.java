package unnamed;

/**
 * A timed action of the player on an NPC, such as gathering: it runs for a fixed time and then
 * sends the NPC's interaction request. Moving, casting or a new action stops it.
 */
public final class ActionTimer {
    public static final int NPC_ACTION = 1;
    private static final ActionTimer INSTANCE = new ActionTimer();
    private ChatSession player;
    private NpcTemplate npc;
    private int kind;
    private int param;
    private long startTime;
    private long duration;
    private boolean running;

    private ActionTimer() {
    }

    public static ActionTimer getInstance() {
        return INSTANCE;
    }

    public final void start(ChatSession player, NpcTemplate npc, int kind, short duration, int param) {
        this.player = player;
        this.npc = npc;
        this.kind = kind;
        this.param = param;
        this.duration = duration;
        this.startTime = System.currentTimeMillis();
        this.running = true;
    }

    public final void stop() {
        this.running = false;
        this.player = null;
        this.npc = null;
    }

    /**
     * Ends the action once its time is up: the request goes out unless the NPC has gone from the
     * scene or the player died meanwhile.
     */
    public final void update(GameSession session, NetworkClient client) {
        if (!this.running || System.currentTimeMillis() - this.startTime < this.duration) {
            return;
        }
        NpcTemplate target = this.npc;
        ChatSession owner = this.player;
        this.stop();
        if (this.kind == NPC_ACTION && target != null && owner != null && !owner.isDead()
                && session.getItems().containsUid(target.getUid())) {
            client.send(PacketDecoder.encodeLongStatus(target.getId()), true);
        }
    }
}
