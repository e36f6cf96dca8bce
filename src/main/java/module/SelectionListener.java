/*
 * Two-stage option picker driven by the owner's optionGroups and data arrays. In the group named
 * optionGroupName, an option with several sub-options opens a sub-dialog listing them with this
 * same listener, and an option with one sub-option is sent at once. Any group with another name is
 * taken as that sub-dialog and uses the pendingAction and pendingName stored by the first stage.
 */
package module;

import unnamed.ChoiceGroup2;
import unnamed.CommandListener2;
import unnamed.PacketDecoder;
import unnamed.Strings;
import unnamed.Widget;

final class SelectionListener implements CommandListener2
{
    private final PlayingModule owner;

    SelectionListener(PlayingModule owner)
    {
        this.owner = owner;
    }

    @Override
    public final void handleCommand(Widget widget)
    {
        ChoiceGroup2 group = (ChoiceGroup2) widget;
        if (group.getName().equals(Strings.optionGroupName))
        {
            // With optionGroups[2] = {"a", "b"} a dialog opens, and picking index 1 there sends
            // (pendingName, "b"); with optionGroups[2] = {"a"} the pair (item text, "a") is sent
            // now.
            if (this.owner.optionGroups[group.getSelectedIndex()].length > 1)
            {
                this.owner.pendingAction = group.getSelectedIndex();
                this.owner.pendingName = group.getItemText(group.getSelectedIndex());
                this.owner.showPanel(this.owner.createDialog(this.owner.pendingName, this.owner.optionGroups[group.getSelectedIndex()], this));
            }
            else
            {
                this.owner.pendingName = group.getItemText(group.getSelectedIndex());
                // flags is copied from data at the option's index before the request is sent, in
                // both stages.
                this.owner.flags = this.owner.data[group.getSelectedIndex()];
                PlayingModule.getWindow(owner).pushView(PacketDecoder.buildStringPairRequest(group.getItemText(group.getSelectedIndex()), this.owner.optionGroups[group.getSelectedIndex()][0]), false);
            }
        }
        else
        {
            this.owner.flags = this.owner.data[this.owner.pendingAction];
            PlayingModule.getWindow(owner).pushView(PacketDecoder.buildStringPairRequest(this.owner.pendingName, this.owner.optionGroups[this.owner.pendingAction][group.getSelectedIndex()]), false);
        }
    }
}
