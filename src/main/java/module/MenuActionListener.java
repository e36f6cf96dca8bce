/*
 * Dispatches the main menu and the sub-menus it opens. It first clears the owner's active window,
 * takes a command string from the selected choice item or the button's command, and matches it
 * against the menu command strings to send a request, show a window, or both. A choice inside a
 * BaseWindow that matches no command is treated as a sub-menu answer: either the room menu's
 * options or a chat line built from ChatTemplates and sent as a character request. This same
 * listener is passed to the dialogs it creates, so their selections come back here.
 */
package module;

import unnamed.Alert2;
import unnamed.ActivityWindow;
import unnamed.BaseWindow;
import unnamed.Character;
import unnamed.ChatTemplates;
import unnamed.CharacterInfo;
import unnamed.ChoiceGroup2;
import unnamed.Clock;
import unnamed.CommandListener2;
import unnamed.ConfigScreen;
import unnamed.Display2;
import unnamed.EmailListWindow;
import unnamed.InviteWindow;
import unnamed.MailComposeWindow;
import unnamed.PacketDecoder;
import unnamed.RoomWindow;
import unnamed.Strings;
import unnamed.ActionButton;
import unnamed.Widget;

final class MenuActionListener implements CommandListener2
{
    private final PlayingModule owner;

    MenuActionListener(PlayingModule owner)
    {
        this.owner = owner;
    }

    @Override
    public final void handleCommand(Widget widget)
    {
        // Runs for every widget, before any command is matched.
        PlayingModule.clearActiveWindow(owner, (Display2) null);
        String command = "";
        if (widget instanceof ChoiceGroup2)
        {
            ChoiceGroup2 group = (ChoiceGroup2) widget;
            command = group.getItemText(group.getSelectedIndex());
        }
        else if (widget instanceof ActionButton)
        {
            ActionButton button = (ActionButton) widget;
            command = button.getCommand();
            // Buttons 51 and 53 act first, and their command text is still matched below.
            switch (button.getActionId())
            {
            case 51:
                this.owner.clear();
                break;
            case 53:
                widget.getWindow().close();
            }
        }
        // Only the first matching command runs; unmatched text falls to the sub-menu branch, which
        // needs a ChoiceGroup2 inside a BaseWindow.
        if (command.equals(Strings.activityCommand))
        {
            // Activity, mail, room list and invite each send their request before showing their
            // window.
            PlayingModule.getWindow(owner).pushView(PacketDecoder.buildWorldRequest(), false);
            this.owner.showPanel(new ActivityWindow(PlayingModule.getWindow(owner)));
        }
        else if (command.equals(Strings.roomMenuCommand))
        {
            this.owner.showPanel(this.owner.createDialog(Strings.roomMenuTitle, new String[]
            {
                Strings.roomListOption, Strings.inviteOption, Strings.roomNpcOption
            }, this));
        }
        else if (command.equals(Strings.configCommand))
        {
            this.owner.showPanel(new ConfigScreen(PlayingModule.getWindow(owner), PlayingModule.getPlayer(owner), this.owner.autoMover));
        }
        else if (command.equals(Strings.actionMenuCommand))
        {
            this.owner.showPanel(this.owner.createDialog(Strings.actionMenuTitle, ChatTemplates.MENU_OPTIONS, this));
        }
        else if (command.equals(Strings.mailCommand))
        {
            // The mail list request carries the pair (0, 20).
            PlayingModule.getWindow(owner).pushView(PacketDecoder.encodeIntPair(0, 20), false);
            this.owner.showPanel(new EmailListWindow(PlayingModule.getWindow(owner)));
        }
        else if (command.equals(Strings.timeCommand))
        {
            PlayingModule.getWindow(owner).pushView(PacketDecoder.buildTimeRequest(), false);
        }
        else if (command.equals(Strings.extraRequestCommand))
        {
            PlayingModule.getWindow(owner).pushView(PacketDecoder.buildThirdEmptyPacket(), false);
        }
        else if (command.equals(Strings.roleMenuCommand))
        {
            this.owner.showPanel(this.owner.createDialog(Strings.roleMenuTitle, ChatTemplates.ROLE_TEXTS, this));
        }
        else if (command.equals("GM"))
        {
            // The literal "GM" command opens a compose window addressed to "GM01".
            this.owner.showPanel(new MailComposeWindow(true, "GM01", 1, PlayingModule.getWindow(owner)));
        }
        else if (command.equals(Strings.firstNpcCommand))
        {
            // Each NPC command passes its own fixed negative id with the default NPC name.
            this.owner.showNpcDialog(-100L, ChatTemplates.DEFAULT_NPC_NAME);
        }
        else if (command.equals(Strings.secondNpcCommand))
        {
            this.owner.showNpcDialog(-101L, ChatTemplates.DEFAULT_NPC_NAME);
        }
        else if (command.equals(Strings.thirdNpcCommand))
        {
            this.owner.showNpcDialog(-112L, ChatTemplates.DEFAULT_NPC_NAME);
        }
        else if (widget instanceof ChoiceGroup2 && widget.getParent() instanceof BaseWindow)
        {
            BaseWindow window = (BaseWindow) widget.getParent();
            // The room sub-menu is told apart from the others only by its window title.
            if (window.title.equals(Strings.roomMenuTitle))
            {
                ChoiceGroup2 group = (ChoiceGroup2) widget;
                String choice = group.getItemText(group.getSelectedIndex());
                if (choice.equals(Strings.roomListOption))
                {
                    PlayingModule.getWindow(owner).pushView(PacketDecoder.buildAckRequest(), false);
                    this.owner.showPanel(new RoomWindow(PlayingModule.getWindow(owner), PlayingModule.getPlayer(owner)));
                }
                else if (choice.equals(Strings.inviteOption))
                {
                    // Inviting is refused with an alert while the player is not open.
                    if (!PlayingModule.getPlayer(owner).isOpen())
                    {
                        this.owner.showPanel(new Alert2(Strings.roomClosedMessage, true));
                    }
                    else
                    {
                        PlayingModule.getWindow(owner).pushView(PacketDecoder.buildBeatRequest(), false);
                        this.owner.showPanel(new InviteWindow(PlayingModule.getWindow(owner), PlayingModule.getPlayer(owner)));
                    }
                }
                else if (choice.equals(Strings.roomNpcOption))
                {
                    this.owner.showNpcDialog(-111L, ChatTemplates.DEFAULT_NPC_NAME);
                }
            }
            else
            {
                ChoiceGroup2 group = (ChoiceGroup2) widget;
                CharacterInfo info = new CharacterInfo();
                // Role messages use mode 3 while the player has a pending trade and mode 0
                // otherwise, with the text at the selected index of ROLE_TEXTS.
                if (window.title.equals(Strings.roleMenuTitle))
                {
                    if (PlayingModule.getPlayer(owner).getPendingTrade() == null)
                    {
                        info.setMode(0);
                    }
                    else
                    {
                        info.setMode(3);
                    }
                    info.setMessage(ChatTemplates.ROLE_TEXTS[group.getSelectedIndex()]);
                }
                else
                {
                    // Any other titled window is handled as the action menu. With a Character
                    // targeted that is not the player, the text is PREFIX_TEXTS + "[name]" +
                    // SUFFIX_TEXTS at the chosen index; a non-Character target leaves the message
                    // unset; no target, or the player itself, uses ACTION_TEXTS.
                    info.setMode(0);
                    if (PlayingModule.getCamera(owner).getTarget() != null && PlayingModule.getCamera(owner).getTarget() != PlayingModule.getPlayer(owner))
                    {
                        if (PlayingModule.getCamera(owner).getTarget() instanceof Character)
                        {
                            info.setMessage(new StringBuffer().append(ChatTemplates.PREFIX_TEXTS[group.getSelectedIndex()]).append("[").append(((Character) PlayingModule.getCamera(owner).getTarget()).getName()).append("]").append(ChatTemplates.SUFFIX_TEXTS[group.getSelectedIndex()]).toString());
                        }
                    }
                    else
                    {
                        info.setMessage(ChatTemplates.ACTION_TEXTS[group.getSelectedIndex()]);
                    }
                }
                // Sender fields are filled the same way for both menus: owner id, class id
                // (through setLevel), name and the current Clock time.
                info.setOwnerId(PlayingModule.getPlayer(owner).getOwnerId());
                info.setLevel(PlayingModule.getPlayer(owner).getClassId());
                info.setSenderName(PlayingModule.getPlayer(owner).getName());
                info.setTimestamp(Clock.now());
                PlayingModule.getWindow(owner).pushView(PacketDecoder.buildCharacterRequest(info, info.getTagOne(), info.getTagTwo()), false);
            }
        }
    }
}
