/*
 * Answers a yes/no dialog about a target id: action 0 sends encodeByteLongD with byte 0, any other
 * action sends byte 1 and flushes the session at once. The window closes in both cases.
 */
package module;

import unnamed.ActionButton;
import unnamed.CommandListener2;
import unnamed.PacketDecoder;
import unnamed.Widget;

final class ToggleResponseListener implements CommandListener2
{
    private final long targetId;
    private final PlayingModule owner;

    ToggleResponseListener(PlayingModule owner, long targetId)
    {
        this.owner = owner;
        this.targetId = targetId;
    }

    @Override
    public final void handleCommand(Widget widget)
    {
        ActionButton button = (ActionButton) widget;
        if (button.getActionId() == 0)
        {
            PlayingModule.getWindow(owner).pushView(PacketDecoder.encodeByteLongD((byte) 0, this.targetId), false);
        }
        else
        {
            // The flush follows only the byte-1 answer, as in DelayedCommandTask.
            PlayingModule.getWindow(owner).pushView(PacketDecoder.encodeByteLongD((byte) 1, this.targetId), false);
            PlayingModule.getSession(owner).flush();
        }
        widget.getWindow().close();
    }
}
