/*
 * Routes menu selections by their label text. The label comes from a choice group's selected item
 * or from an action button's command, and it is then compared against a chain of known labels. A
 * matching label opens a panel, opens a nested menu, starts an NPC dialog with a fixed negative
 * id, or queues request packets on the module's window. Nested menus are built with this same
 * listener, so their choices come back through the same chain. A few labels match and do nothing.
 */
package module;

import unnamed.Alert2;
import unnamed.ActionButton;
import unnamed.ChatTemplates;
import unnamed.ChatWindow;
import unnamed.ChoiceGroup2;
import unnamed.CommandListener2;
import unnamed.EmptyScreen;
import unnamed.ImageLoader;
import unnamed.KnapsackWindow;
import unnamed.MemberListForm;
import unnamed.PacketDecoder;
import unnamed.RecommendWindow;
import unnamed.SettingWindow;
import unnamed.SkillWindow;
import unnamed.Strings;
import unnamed.TaskListWindow;
import unnamed.TeamWindow;
import unnamed.Widget;
import unnamed.GameSession;
import unnamed.PlayerInfoWindow;
import unnamed.MapRangeWindow;
import unnamed.ListWindow;
import unnamed.MapPreviewWindow;
import unnamed.NoticeScreen;
import unnamed.ContactWindow;
import unnamed.EmailListWindow;

final class MainMenuListener implements CommandListener2 {

    /**
     * The primary command opens the top menu of NPC entries. The secondary command is listed first
     * in that menu unless channelBuild is set, and when chosen it opens NPC dialog -100.
     */
    private final String primaryCommand;
    private final String secondaryCommand;
    private final PlayingModule controller;

    MainMenuListener(PlayingModule controller, String primaryCommand, String secondaryCommand) {
        this.controller = controller;
        this.primaryCommand = primaryCommand;
        this.secondaryCommand = secondaryCommand;
    }

    @Override
    public final void handleCommand(Widget widget) {
        // Widgets that are neither a choice group nor an action button leave this empty, and it is
        // still compared against each label below.
        String s = "";
        if (widget instanceof ChoiceGroup2) {
            ChoiceGroup2 choice;
            // Menus built by createDialog arrive here, so the text of the selected row is what
            // picks a branch below.
            s = (choice = (ChoiceGroup2) widget).getItemText(choice.getSelectedIndex());
        } else if (widget instanceof ActionButton) {
            ActionButton button;
            s = (button = (ActionButton) widget).getCommand();
            // This switch runs before the label matching, so a button with id 51 clears the
            // controller and still goes on to be matched by its command. Id 53 closes the button's
            // window, and other ids do nothing here.
            switch (button.getActionId()) {
                case 51: // '3'
                    controller.clear();
                    break;

                case 53: // '5'
                    widget.getWindow().close();
                    break;
            }
        }

        if (s.equals(primaryCommand)) {
            // With channelBuild the menu holds six NPC entries. Without it, the secondary command
            // comes first, giving seven entries.
            if (GameCanvas.channelBuild) {
                controller.showPanel(controller.createDialog(primaryCommand,
                        new String[]{
                                Strings.npcEntry101, Strings.npcEntry102, Strings.npcEntry103, Strings.npcEntry104, Strings.npcEntry105, Strings.npcEntry106
                        },
                        this));
            } else {
                controller.showPanel(controller.createDialog(primaryCommand,
                        new String[]{
                                secondaryCommand, Strings.npcEntry101, Strings.npcEntry102, Strings.npcEntry103, Strings.npcEntry104, Strings.npcEntry105,
                                Strings.npcEntry106
                        },
                        this));
            }
        } else if (s.equals(secondaryCommand)) {
            // Each NPC label maps to its own constant id. For example, npcEntry101 opens -101 and
            // npcEntry106 opens -106, all with the default chat template.
            controller.showNpcDialog(-100L, ChatTemplates.DEFAULT);
        } else if (s.equals(Strings.inactiveEntry)) {
        } else if (s.equals(Strings.blankScreenEntry)) {
            // The blank-screen entry shows an EmptyScreen as its panel.
            controller.showPanel(new EmptyScreen());
        } else if (s.equals(Strings.inactiveItem)) {
        } else if (s.equals(Strings.npcEntry101)) {
            controller.showNpcDialog(-101L, ChatTemplates.DEFAULT);
        } else if (s.equals(Strings.npcEntry102)) {
            controller.showNpcDialog(-102L, ChatTemplates.DEFAULT);
        } else if (s.equals(Strings.npcEntry103)) {
            controller.showNpcDialog(-103L, ChatTemplates.DEFAULT);
        } else if (s.equals(Strings.npcEntry104)) {
            controller.showNpcDialog(-104L, ChatTemplates.DEFAULT);
        } else if (s.equals(Strings.npcEntry105)) {
            controller.showNpcDialog(-105L, ChatTemplates.DEFAULT);
        } else if (s.equals(Strings.npcEntry106)) {
            controller.showNpcDialog(-106L, ChatTemplates.DEFAULT);
        } else if (s.equals(Strings.knapsackEntry)) {
            // Unlike the other windows here, the knapsack takes its player from the GameSession
            // singleton rather than from the module.
            controller.showPanel(new KnapsackWindow(GameSession.instance().getPlayer(), Strings.knapsackTitle, 0, PlayingModule.getWindow(controller)));
        } else if (s.equals(Strings.playerInfoEntry)) {
            // Three requests are queued in this order before the player info window is opened,
            // with true and tab index 0.
            PlayingModule.getWindow(controller).pushView(PacketDecoder.buildPacket228(), false);
            PlayingModule.getWindow(controller).pushView(PacketDecoder.buildInfoRequest(), false);
            PlayingModule.getWindow(controller).pushView(PacketDecoder.buildSecondEmptyPacket(), false); // the Itens tab
            controller.showPanel(new PlayerInfoWindow(PlayingModule.getPlayer(controller), true, 0, PlayingModule.getWindow(controller)));
        } else if (s.equals(Strings.npcEntry111)) {
            controller.showNpcDialog(-111L, ChatTemplates.DEFAULT);
        } else if (s.equals(Strings.groupEntry)) {
            controller.showPanel(new MemberListForm(PlayingModule.getPlayer(controller), PlayingModule.getWindow(controller)));
        } else if (s.equals(Strings.skillEntry)) {
            controller.showPanel(new SkillWindow(0, PlayingModule.getPlayer(controller), PlayingModule.getSession(controller).getCamera()));
        } else if (s.equals(Strings.listEntry)) {
            controller.showPanel(new ListWindow(0, PlayingModule.getWindow(controller)));
        } else if (s.equals(Strings.taskEntry)) {
            controller.showPanel(new TaskListWindow(Strings.taskEntry, PlayingModule.getPlayer(controller), 0, PlayingModule.getWindow(controller)));
        } else if (s.equals(Strings.mapMenuEntry)) {
            // A two-entry map submenu is built here. Its choices return through this listener to
            // the mapRangeEntry and mapPreviewEntry branches below.
            controller.showPanel(controller.createDialog(Strings.mapMenuEntry,
                    new String[]{
                            Strings.mapRangeEntry, Strings.mapPreviewEntry
                    },
                    this));
        } else if (s.equals(Strings.teamEntry)) {
            controller.showPanel(new TeamWindow(PlayingModule.getPlayer(controller).getTeam(), PlayingModule.getPlayer(controller), PlayingModule.getWindow(controller)));
        } else if (s.equals(Strings.recommendEntry)) {
            controller.showPanel(new RecommendWindow(PlayingModule.getWindow(controller)));
        } else if (s.equals(Strings.socialMenuEntry)) {
            // A null or empty guild puts the title key third in the social menu. Any other guild
            // puts the room key there instead. Both lists hold seven entries.
            if (PlayingModule.getPlayer(controller).getGuild() == null || PlayingModule.getPlayer(controller).getGuild().equals("")) {
                controller.showPanel(controller.createDialog(Strings.socialMenuEntry,
                        new String[]{
                                Strings.contactEntry, Strings.teamEntry, PlayingModule.getTitleKey(), Strings.pagedListEntry,
                                Strings.groupEntry, Strings.npcEntry110, Strings.recommendEntry
                        },
                        this));
            } else {
                controller.showPanel(controller.createDialog(Strings.socialMenuEntry,
                        new String[]{
                                Strings.contactEntry, Strings.teamEntry, PlayingModule.getRoomKey(), Strings.pagedListEntry, Strings.groupEntry,
                                Strings.npcEntry110, Strings.recommendEntry
                        },
                        this));
            }
        } else if (s.equals(PlayingModule.getRoomKey())) {
            // The room key opens the same member list form as the group entry.
            controller.showPanel(new MemberListForm(PlayingModule.getPlayer(controller), PlayingModule.getWindow(controller)));
        } else if (s.equals(PlayingModule.getHelpKey())) {
            // The help key only queues a ping packet and opens no panel.
            PlayingModule.getWindow(controller).pushView(PacketDecoder.buildPing(), false);
        } else if (s.equals(PlayingModule.getTitleKey())) {
            controller.showPanel(PlayingModule.buildDialog(controller));
        } else if (s.equals(Strings.chatEntry)) {
            controller.showPanel(new ChatWindow(PlayingModule.getPlayer(controller), PlayingModule.getWindow(controller)));
        } else if (s.equals(Strings.systemMenuEntry)) {
            // The system submenu has six entries, each handled by its own branch further down.
            controller.showPanel(controller.createDialog(Strings.systemMenuEntry,
                    new String[]{
                            Strings.categoryEntry, Strings.settingEntry, Strings.statusEntry, Strings.refreshEntry, Strings.errorDialogEntry, Strings.altPromptEntry
                    },
                    this));
        } else if (s.equals(Strings.categoryEntry)) {
            controller.showPanel(controller.buildCategoryView());
        } else if (s.equals(Strings.settingEntry)) {
            controller.showPanel(new SettingWindow(PlayingModule.getWindow(controller)));
        } else if (s.equals(Strings.statusEntry)) {
            PlayingModule.getWindow(controller).pushView(PacketDecoder.buildStatusRequest(), false);
        } else if (s.equals(Strings.refreshEntry)) {
            // Refresh and error-dialog entries act only when callCanProceed returns true for the
            // module.
            if (PlayingModule.callCanProceed(controller)) {
                PlayingModule.callShowDisconnectDialog(controller);
            }
        } else if (s.equals(Strings.errorDialogEntry)) {
            if (PlayingModule.callCanProceed(controller)) {
                controller.showErrorDialog();
            }
        } else if (s.equals(Strings.noticeEntry)) {
            // The notice screen gets the selected label itself as its text.
            controller.showPanel(new NoticeScreen(false, s));
        } else if (s.equals(Strings.promptEntry)) {
            Alert2 alert;
            // The buttons of both prompt alerts are bound to PlayingModule.instance, not to this
            // listener. Their ids 53, 50 and 62 are therefore handled there, not by the switch
            // above.
            alert = new Alert2(Strings.promptText, 2);
            alert.addButton(new ActionButton(ChatTemplates.CANCEL, PlayingModule.instance, 53));
            alert.addButton(new ActionButton(ChatTemplates.CONFIRM, PlayingModule.instance, 50));
            controller.showPanel(alert);
        } else if (s.equals(Strings.altPromptEntry)) {
            Alert2 alert;
            alert = new Alert2(Strings.altPromptText, 2);
            alert.addButton(new ActionButton(ChatTemplates.CANCEL, PlayingModule.instance, 53));
            alert.addButton(new ActionButton(ChatTemplates.CONFIRM, PlayingModule.instance, 62));
            controller.showPanel(alert);
        } else if (s.equals(Strings.mapRangeEntry)) {
            controller.showPanel(new MapRangeWindow(PlayingModule.getPlayer(controller), PlayingModule.getWindow(controller)));
        } else if (s.equals(Strings.mapPreviewEntry)) {
            // Map preview needs the module's dialog. When it is null the selection does nothing,
            // and otherwise the same dialog also supplies the preview image.
            if (PlayingModule.getDialog(controller) != null) {
                controller.showPanel(new MapPreviewWindow(PlayingModule.getDialog(controller), ImageLoader.INSTANCE.createImage(PlayingModule.getDialog(controller)), PlayingModule.getPlayer(controller)));
            }
        } else if (s.equals(Strings.contactEntry)) {
            controller.showPanel(new ContactWindow(PlayingModule.getWindow(controller), PlayingModule.getPlayer(controller)));
        } else if (s.equals(Strings.pagedListEntry)) {
            // The paged list first queues an int pair of 0 and 20, then opens the email list
            // window.
            PlayingModule.getWindow(controller).pushView(PacketDecoder.encodeIntPair(0, 20), false);
            controller.showPanel(new EmailListWindow(PlayingModule.getWindow(controller)));
        } else if (s.equals(Strings.npcEntry110)) {
            controller.showNpcDialog(-110L, ChatTemplates.DEFAULT);
        } else if (s.equals(Strings.inactiveOption)) {
        }
    }
}
