package unnamed;

/**
 * The players that can be invited into the player's open room, asked for with
 * QUERY_INVITE_LIST_REQ; choosing a row sends the invitation (PacketDecoder.buildPacket3841).
 */
public final class InviteWindow extends RoomWindow {
    public InviteWindow(GameScreen screen, ChatSession player) {
        super(Strings.inviteOption, screen, player);
    }

    protected void choose(long id, String rowName) {
        this.screen.pushView(PacketDecoder.buildPacket3841(id), false);
        close();
    }
}
