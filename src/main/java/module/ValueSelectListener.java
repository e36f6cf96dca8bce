/*
 * Sends the pressed button's action id as the answer through encodeConfirmAnswer, together with
 * the stored index and a fixed -1 id, then closes the button's window. Every button sends,
 * whatever its id.
 */
package module;

import unnamed.ActionButton;
import unnamed.CommandListener2;
import unnamed.PacketDecoder;
import unnamed.Widget;

final class ValueSelectListener implements CommandListener2
{
    private final int index;
    private final PlayingModule owner;

    ValueSelectListener(PlayingModule owner, int index)
    {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void handleCommand(Widget widget)
    {
        ActionButton button = (ActionButton) widget;
        PlayingModule.getWindow(owner).pushView(PacketDecoder.encodeConfirmAnswer(-1L, this.index, button.getActionId()), false);
        button.getWindow().close();
    }
}
