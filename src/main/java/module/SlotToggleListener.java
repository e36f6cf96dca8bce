/*
 * Answers a two-button choice tied to one mode code. Id 0 queues a packet carrying the code with
 * the flag true, and other ids send nothing. Afterwards, a chat window that is active has its
 * pending state reset; otherwise the controller is cleared.
 */
package module;

import unnamed.ActionButton;
import unnamed.ChatWindow;
import unnamed.CommandListener2;
import unnamed.PacketDecoder;
import unnamed.Widget;

final class SlotToggleListener implements CommandListener2 {

    private final byte modeCode;
    private final PlayingModule controller;

    SlotToggleListener(PlayingModule controller, byte modeCode) {
        this.controller = controller;
        this.modeCode = modeCode;
    }

    @Override
    public final void handleCommand(Widget widget) {
        // The widget must be an ActionButton, or this cast throws.
        switch (((ActionButton) widget).getActionId()) {
            case 0: // '\0'
                PlayingModule.getWindow(controller).pushView(PacketDecoder.buildPacket3588(modeCode, true), false);
                break;

            case 1: // '\001'
            default:
                break;
        }
        // This follow-up runs for every action id, including 0 after its packet is queued.
        if (PlayingModule.getActiveWindow(controller) instanceof ChatWindow) {
            ((ChatWindow) PlayingModule.getActiveWindow(controller)).resetPending();
            return;
        } else {
            controller.clear();
            return;
        }
    }
}
