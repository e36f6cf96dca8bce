/*
 * Confirms a stored name: action 0 sends encodeTwoStringsBoolean("", name, true), and every
 * button, confirm or not, then clears the owner.
 */
package module;

import unnamed.ActionButton;
import unnamed.CommandListener2;
import unnamed.PacketDecoder;
import unnamed.Widget;

final class NameEntryListener implements CommandListener2
{
    private final String name;
    private final PlayingModule owner;

    NameEntryListener(PlayingModule owner, String name)
    {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public final void handleCommand(Widget widget)
    {
        ActionButton button = (ActionButton) widget;
        if (button.getActionId() == 0)
        {
            PlayingModule.getWindow(owner).pushView(PacketDecoder.encodeTwoStringsBoolean("", this.name, true), false);
        }
        this.owner.clear();
    }
}
