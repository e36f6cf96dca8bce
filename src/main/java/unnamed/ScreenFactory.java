package unnamed;

import java.util.Vector;

import module.GameCanvas;

/**
 * The window the client opens by itself for an NPC with a screen of its own (NpcTemplate
 * opensScreen): the NPC's name, its line and the tasks it gives, with no dialog from the server.
 */
public final class ScreenFactory {

    public static Display2 forNpc(long npcId) {
        NpcInfo info = new NpcInfo();
        Vector actors = GameSession.instance().getItems().toVector();
        for (int i = 0; i < actors.size(); i++) {
            NpcTemplate npc;
            if (actors.elementAt(i) instanceof NpcTemplate && (npc = (NpcTemplate) actors.elementAt(i)).getId() == npcId) {
                // NpcWindow finds its NPC by the scene uid.
                info.setNpcId(npc.getUid());
                info.setTitle(npc.getName());
                info.setText(npc.getSubtitle());
                break;
            }
        }
        info.setShowsQuests(true);
        return new NpcWindow(info, GameCanvas.instance);
    }
}
