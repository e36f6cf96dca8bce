/*
 * Handles the buttons of a text-entry panel. The confirm button (action id 0) sends the trimmed
 * text and remembers it in the owner's pendingTarget, which FlagToggleListener later sends and
 * stores as the player's guild. Any other button only closes its window.
 */
package module;

import unnamed.ActionButton;
import unnamed.BaseWindow;
import unnamed.CommandListener2;
import unnamed.PacketDecoder;
import unnamed.TextInput;
import unnamed.Widget;

final class ConfirmListener implements CommandListener2
{
    private final TextInput source;
    private final BaseWindow panel;
    private final PlayingModule owner;

    ConfirmListener(PlayingModule owner, TextInput source, BaseWindow panel)
    {
        this.owner = owner;
        this.source = source;
        this.panel = panel;
    }

    @Override
    public final void handleCommand(Widget widget)
    {
        // Widgets that are not ActionButtons are ignored.
        if (widget instanceof ActionButton)
        {
            ActionButton button = (ActionButton) widget;
            if (button.getActionId() == 0)
            {
                String text;
                // Blank or null text sends nothing. The trimmed text is what is sent.
                if (this.source.getText() != null && (text = this.source.getText().trim()).length() > 0)
                {
                    PlayingModule.getWindow(owner).pushView(PacketDecoder.encodeString(text), false);
                    owner.pendingTarget = text; // the guild the player belongs to once GANG_CREATE_RES succeeds
                }
                // The panel closes after confirm even when nothing was sent: "   " trims to "" and
                // closes without a packet.
                this.panel.close();
            }
            else
            {
                widget.getWindow().close();
            }
        }
    }
}
