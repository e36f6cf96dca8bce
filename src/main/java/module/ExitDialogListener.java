/*
 * Answers a two-button dialog about a ChatSession: action 0 sends that session's uid, action 1
 * sends an empty string, and every path ends by clearing the owner.
 */
package module;

import unnamed.ActionButton;
import unnamed.ChatSession;
import unnamed.CommandListener2;
import unnamed.PacketDecoder;
import unnamed.Widget;

final class ExitDialogListener implements CommandListener2
{
    private final ChatSession hostInfo;
    private final PlayingModule owner;

    ExitDialogListener(PlayingModule owner, ChatSession hostInfo)
    {
        this.owner = owner;
        this.hostInfo = hostInfo;
    }

    @Override
    public final void handleCommand(Widget widget)
    {
        // The widget is cast without a check, so only ActionButtons may reach this listener; ids
        // other than 0 and 1 send nothing but still clear the owner.
        switch (((ActionButton) widget).getActionId())
        {
        case 0:
            PlayingModule.getWindow(owner).pushView(PacketDecoder.encodeLongValue(hostInfo.getUid()), false);
            break;
        case 1:
            PlayingModule.getWindow(owner).pushView(PacketDecoder.encodeStringValue(""), false);
            break;
        }

        this.owner.clear();
    }
}
