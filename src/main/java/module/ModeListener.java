/*
 * Handles three mode buttons. Ids 0 and 1 each queue a one-byte packet carrying that id on the
 * module's window, id 2 opens the chat window, and other ids do nothing.
 */
package module;

import unnamed.ActionButton;
import unnamed.ChatWindow;
import unnamed.CommandListener2;
import unnamed.PacketDecoder;
import unnamed.Widget;

final class ModeListener implements CommandListener2 {

    private final PlayingModule controller;

    ModeListener(PlayingModule controller) {
        this.controller = controller;
    }

    @Override
    public final void handleCommand(Widget widget) {
        // The widget must be an ActionButton, or the cast throws. Whether a case returns or
        // breaks, the method ends after it.
        switch (((ActionButton) widget).getActionId()) {
            case 0: // '\0'
                PlayingModule.getWindow(controller).pushView(PacketDecoder.encodeByteOnly((byte) 0), false);
                return;

            case 1: // '\001'
                PlayingModule.getWindow(controller).pushView(PacketDecoder.encodeByteOnly((byte) 1), false);
                return;

            case 2: // '\002'
                controller.showPanel(new ChatWindow(PlayingModule.getPlayer(controller), PlayingModule.getWindow(controller)));
                break;
        }
    }
}
