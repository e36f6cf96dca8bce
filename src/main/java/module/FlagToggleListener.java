/*
 * Accepts or declines the pending target stored by ConfirmListener. Both answers send
 * encodeBooleanString with pendingTarget, but only acceptance (action id 0) also updates the local
 * player's guild, role and label index. The window closes either way.
 */
package module;

import unnamed.ActionButton;
import unnamed.CommandListener2;
import unnamed.PacketDecoder;
import unnamed.Widget;

final class FlagToggleListener implements CommandListener2
{
    private final PlayingModule owner;

    FlagToggleListener(PlayingModule owner)
    {
        this.owner = owner;
    }

    @Override
    public final void handleCommand(Widget widget)
    {
        ActionButton button = (ActionButton) widget;
        if (button.getActionId() == 0)
        {
            PlayingModule.getWindow(owner).pushView(PacketDecoder.encodeBooleanString(true, owner.pendingTarget), false);
            PlayingModule.getPlayer(owner).setGuild(owner.pendingTarget);
            PlayingModule.getPlayer(owner).setRole((byte) 3); // a new member (MemberListForm.rankNames[3])
            PlayingModule.getPlayer(owner).setLabelIndex(3);
        }
        else
        {
            // Any action id other than 0 counts as declining.
            PlayingModule.getWindow(owner).pushView(PacketDecoder.encodeBooleanString(false, owner.pendingTarget), false);
        }
        widget.getWindow().close();
    }
}
