/*
 * Sends a choice for a dungeon: the pressed button's action id, cast to a byte, goes with the
 * stored dungeon id in a packet through the playing module's window, and the button's window then
 * closes.
 */
package module;

import unnamed.CommandListener2;
import unnamed.PacketDecoder;
import unnamed.ActionButton;
import unnamed.Widget;

final class ResultHandler implements CommandListener2 {
    public final void handleCommand(Widget commandable) {
        byte b = (byte) ((ActionButton) commandable).getActionId();
        PlayingModule.getWindow(this.controller).pushView(PacketDecoder.buildPacket3843(b, this.dungeonId), false);
        commandable.getWindow().close();
    }

    ResultHandler(PlayingModule controller, long dungeonId) {
        this.controller = controller;
        this.dungeonId = dungeonId;
    }

    private final PlayingModule controller;
    private final long dungeonId;
}
