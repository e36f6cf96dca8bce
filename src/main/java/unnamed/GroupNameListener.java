/*
 * Handles the OK and Cancel commands of a text box where a name is typed for a member list form.
 * OK with a non-empty name encodes the name with PacketDecoder.encodeStringE, sends it through the
 * owner's canvas, stores it as the form's selectedName, and returns the display to
 * GameCanvas.instance. A null or empty name leaves the box showing. Cancel returns to the game
 * canvas without sending anything, and other commands are ignored.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import module.GameCanvas;

final class GroupNameListener implements CommandListener {
   private final Command okCommand;
   private final TextBox nameBox;
   private final Command cancelCommand;
   private final MemberListForm owner;

   GroupNameListener(MemberListForm owner, Command okCommand, TextBox nameBox, Command cancelCommand) {
      this.owner = owner;
      this.okCommand = okCommand;
      this.nameBox = nameBox;
      this.cancelCommand = cancelCommand;
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.okCommand) {
         if(this.nameBox.getString() != null && !this.nameBox.getString().equals("")) {
            MemberListForm.getCanvas(this.owner).pushView(PacketDecoder.encodeStringE(this.nameBox.getString()), true);
            this.owner.selectedName = this.nameBox.getString();
            (new StringBuffer()).append("GroupWindow:").append(this.nameBox.getString()).toString();
            MemberListForm.getCanvas(this.owner).getDisplay().setCurrent(GameCanvas.instance);
            return;
         }
      } else if(command == this.cancelCommand) {
         MemberListForm.getCanvas(this.owner).getDisplay().setCurrent(GameCanvas.instance);
         return;
      }

   }
}
