/*
 * Turns a pressed action button into a request: its action id, narrowed to a byte, is packed with
 * the stored long value and queued on the module's window.
 */
package module;

import unnamed.ActionButton;
import unnamed.CommandListener2;
import unnamed.PacketDecoder;
import unnamed.Packet;
import unnamed.Widget;

final class ItemUseListener implements CommandListener2 {

    private final long value;
    private final PlayingModule controller;

    ItemUseListener(PlayingModule controller, long value) {
        this.controller = controller;
        this.value = value;
    }

    @Override
    public final void handleCommand(Widget widget) {
        // The widget must be an ActionButton, or this cast throws; the button's own window is
        // closed after queuing.
        byte code = (byte) ((ActionButton) widget).getActionId();
        Packet packet;
        PlayingModule.getWindow(controller).pushView(packet = PacketDecoder.buildPacket3847(code, value), false);
        widget.getWindow().close();
    }
}
