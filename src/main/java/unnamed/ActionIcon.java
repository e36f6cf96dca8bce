/*
 * Represents an action icon whose integer kind decides how it is drawn, labelled and priced, and
 * what it does when activated. Kinds 4 and up load their own image when constructed. Kinds 0 to 3
 * are painted from frames of the shared default icon sheet. activate switches on the kind to do
 * one of these: open a window on the current screen stack, send a message through
 * GameScreen.pushView, change the target selection, toggle the view mode, or toggle the auto
 * mover. It does nothing unless the session has both a player and an input state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import module.CharacterCreateScreen;
import module.PlayingModule;

public final class ActionIcon extends Element {
   /**
    * Indexed directly by kind in toString, so a kind outside 0 to 16 makes toString throw
    * ArrayIndexOutOfBoundsException.
    */
   private static final String[] LABELS = new String[]{Strings.ICON_LABEL_0, Strings.ICON_LABEL_1, Strings.ICON_LABEL_2, Strings.ICON_LABEL_3, Strings.ICON_LABEL_4, Strings.ICON_LABEL_5, Strings.ICON_LABEL_6, Strings.ICON_LABEL_7, Strings.ICON_LABEL_8, Strings.ICON_LABEL_9, Strings.ICON_LABEL_10, Strings.ICON_LABEL_11, Strings.ICON_LABEL_12, Strings.ICON_LABEL_13, Strings.ICON_LABEL_14, Strings.ICON_LABEL_15, Strings.ICON_LABEL_16};
   private int kind;
   private Image image;

   public ActionIcon(int kind) {
      this.kind = kind;
      // Kinds below 4 keep a null image because paint never uses it for them.
      if(kind >= 4) {
         this.image = ImageLoader.load("/ui/fs_" + kind + ".png");
      }

   }

   public final int getKind() {
      return this.kind;
   }

   /**
    * Each window case sets an ActionButton as the soft key on the given slot before showing the
    * window. The button's action id is 59 for the skill window and 55 for the others. The player
    * and input state are read once here and shared by all cases.
    */
   public final void activate(GameScreen screen, int slot, PlayingModule playingModule, boolean flag) {
      (new StringBuffer()).append("action = ").append(this.kind).toString();
      Stack screens = screen.getCurrentScreen();
      GameSession session;
      ChatSession player = (session = GameSession.instance()).getPlayer();
      TargetSelector selector = session.getInputState();
      if(player == null) {
         return;
      } else if(selector == null) {
         return;
      } else {
         switch(this.kind) {
         case 4: {
            KnapsackWindow knapsack;
            (knapsack = new KnapsackWindow(player, Strings.KNAPSACK_TITLE, 0, screen)).setSoftKey(slot, new ActionButton("", knapsack, 55));
            screens.show(knapsack);
            return;
         }
         case 5: {
            SkillWindow skills;
            (skills = new SkillWindow(0, player, session.getCamera())).setSoftKey(slot, new ActionButton("", skills, 59));
            screens.show(skills);
            return;
         }
         case 6: {
            TaskListWindow tasks;
            (tasks = new TaskListWindow(Strings.TASK_TITLE, player, 0, screen)).setSoftKey(slot, new ActionButton("", tasks, 55));
            screens.show(tasks);
            return;
         }
         case 7: {
            InfoPanel help;
            (help = new InfoPanel(false, Strings.gameHelp)).setSoftKey(slot, new ActionButton("", help, 55));
            screens.show(help);
            return;
         }
         case 8: {
            screen.pushView(PacketDecoder.encodeIntPair(0, 20), false);
            EmailListWindow mail;
            (mail = new EmailListWindow(screen)).setSoftKey(slot, new ActionButton("", mail, 55));
            screens.show(mail);
            return;
         }
         case 9:
            // With a team, kind 9 cycles the target through the team members. Without a team, it
            // targets the player.
            if(player.getTeam() != null) {
               ActorList actors = session.getMonsters();
               IdCache idCache = player.getTeam();
               ChatSession[] members = player.getTeam().getEntries();
               MapActor target = selector.getTarget();
               // current stays -1 when the present target is not in the team, so the search below
               // starts at member 0.
               int current = -1;
               if(target != null && idCache.contains(target.getUid())) {
                  for(int index = 0; index < members.length; ++index) {
                     if(members[index].getUid() == target.getUid()) {
                        current = index;
                     }
                  }
               }

               // select the next member after the current target that is present on the map
               for(int step = 1; step <= members.length; ++step) {
                  ChatSession next;
                  // Example with 3 members and the target at index 2: step 1 tries (2+1)%3 = 0,
                  // step 2 tries 1, and step 3 tries 2, the target itself. Members that the
                  // monster list cannot find by uid are skipped. If none are found, the selection
                  // is left as it was.
                  if((next = (ChatSession)actors.findByUid(members[(current + step) % members.length].getUid())) != null) {
                     selector.select(next, true);
                     return;
                  }
               }

               return;
            }

            selector.select(player, true);
            return;
         case 10:
            selector.select(session, 0, true);
            return;
         case 11:
            selector.select(session, true);
            return;
         case 12:
            screen.pushView(PacketDecoder.buildEmptyHeaderMessage(), false);
            return;
         case 13:
            screens.show(new ChatWindow(player, screen));
            return;
         case 14:
            selector.select(session, 1, true);
            return;
         case 15: {
            // Toggles the view mode between 4 and 1. scale is in halves: view option 0 gives 3/2 of
            // the screen and 1 gives 2/2. The settings are saved afterwards.
            session.networkTraffic = session.networkTraffic == 4?1:4;
            int scale = 3 - session.viewOption;
            screen.pushView(PacketDecoder.encodeThreeInts(session.networkTraffic, screen.getWidth() * scale / 2, screen.getHeight() * scale / 2), false);
            CharacterCreateScreen.saveSettings(true);
            return;
         }
         case 16:
            // Flips the auto mover's active flag. The break ends activate just as the returns do.
            playingModule.autoMover.setActive(!playingModule.autoMover.isActive());
            break;
         default:
            break;
         }
      }
   }

   /**
    * UiUtil.drawIcon is called first, before any kind-specific drawing. Anchor 3 is
    * HCENTER|VCENTER, so whole images are centred on (x, y). Frames are drawn by a top-left corner
    * instead, which is why half the sheet's size is subtracted.
    */
   public final void paint(Graphics graphics, int x, int y) {
      UiUtil.drawIcon(graphics, x, y);
      int frame;
      if(this.kind == 0) {
         graphics.drawImage(Resources.iconDefault, x, y, 3);
      } else if(this.kind > 0 && this.kind <= 3) {
         if(this.kind == 1) {
            // Kind 1 draws frame 3, kind 2 draws frame 6 and kind 3 draws frame 5 of the default
            // sheet.
            frame = 3;
         } else if(this.kind == 2) {
            frame = 6;
         } else {
            frame = 5;
         }

         ImageLoader.drawFrame(Resources.iconDefault, graphics, x - Resources.iconDefault.getWidth() / 2, y - Resources.iconDefault.getHeight() / 2, frame);
      } else {
         graphics.drawImage(this.image, x, y, 3);
      }
   }

   public final String toString() {
      return LABELS[this.kind];
   }

   public final int getPriority() {
      // Every action icon reports the same priority, -1.
      return -1;
   }

   public final int getCost() {
      // Kinds 0 to 3 cost 1, 6, 2 and 5 respectively. Every other kind costs 0.
      switch(this.kind) {
      case 0:
         return 1;
      case 1:
         return 6;
      case 2:
         return 2;
      case 3:
         return 5;
      default:
         return 0;
      }
   }
}
