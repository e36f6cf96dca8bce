/*
 * Handles the buttons of an indexed input dialog. Action 100 only reactivates the inventory and
 * leaves the dialog open. Action 0 sends the index with the entered text, and every id except 100
 * then closes the active window's dialog, or clears the owner when there is none.
 */
package module;

import unnamed.ActionButton;
import unnamed.CommandListener2;
import unnamed.PacketDecoder;
import unnamed.Widget;

final class OptionSelectListener implements CommandListener2
{
    private final int index;
    private final PlayingModule owner;

    OptionSelectListener(PlayingModule owner, int index)
    {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void handleCommand(Widget widget)
    {
        ActionButton button = (ActionButton) widget;
        if (button.getActionId() == 100)
        {
            PlayingModule.getInventory(owner).setActive(true);
        }
        else
        {
            if (button.getActionId() == 0)
            {
                String text;
                // The text comes from the item table when one exists, otherwise from the map
                // region.
                if (PlayingModule.getItemTable(owner) != null)
                {
                    text = PlayingModule.getItemTable(owner).getText();
                }
                else
                {
                    text = PlayingModule.getMapRegion(owner).getText();
                }
                PlayingModule.getWindow(owner).pushView(PacketDecoder.encodeIntString(this.index, text), false);
            }
            if (PlayingModule.getActiveWindow(owner).getDialog() != null)
            {
                PlayingModule.getActiveWindow(owner).getDialog().close();
            }
            else
            {
                this.owner.clear();
            }
        }
    }
}
