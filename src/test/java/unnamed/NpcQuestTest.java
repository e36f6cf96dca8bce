package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import javax.microedition.lcdui.Canvas;

import module.PlayingModule;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;


/**
 * NPC dialogue, quests, pets and help (issue 15) through the real windows (NpcWindow, DialogScreen,
 * TaskListWindow, PetWindow, InfoPanel) on a MicroEmulator device without a display, driven by
 * their keys; requests leave through the real GameCanvas, replies come back through
 * PacketDecoder.dispatch into the real PlayingModule handlers, against the stand-in in process.
 */
public class NpcQuestTest extends StandIn {
    private Game game;

    @BeforeClass
    public static void pictures() throws Exception {
        startDevice(); // the pictures need the device
        if (Resources.moreIcon == null) {
            Resources.init(); // the pictures the windows draw, as the game loads them at start
        }
    }

    /** The player at the device, with the replies of these jobs recorded. */
    static final class Game extends StandIn.Game {
        long merchant, rat;

        Game(String hero) throws Exception {
            HudRenderer hud = (HudRenderer) allocate(HudRenderer.class);
            set(hud, "flashEnd", new long[4]);
            set(module, "chatPanel2", hud);
            set(canvas, "currentScreen", module);
            GameSession.instance().clearAll();
            StandIn.enter(this, this, newAccount(), hero, true);
            send(PacketDecoder.enterGameRequest());
            next("log"); // the quest log closes the entry
            GameSession.instance().setInputState(new TargetSelector(null, player)); // what the quick icons need
        }

        public void onAroundChangeReq(ChatSession[] p, NpcTemplate[] n, ItemData[] i, ChatSession[] rp,
                NpcTemplate[] rn, ItemData[] ri, DataRecord[] routes, BetInfo[] bets) {
            for (int k = 0; k < n.length; k++) {
                if (GameSession.instance().getItems().findByUid(n[k].getId()) == null) {
                    GameSession.instance().getItems().add(n[k]); // as PM.swapEntities keeps them
                }
                if (n[k].getName().equals("Mercador")) merchant = n[k].getId();
                if (n[k].getName().equals("Rato")) rat = n[k].getId();
            }
        }

        // the real handlers of these jobs
        public void onFunctionNpcRes(AuctionData[] npcs) { module.onFunctionNpcRes(npcs); }
        public void onTaskQueryTaskRes(ChannelInfo quest, PlayerEntry[] attachments) { module.onTaskQueryTaskRes(quest, attachments); }
        public void onTaskQueryEntitiesRes(TaskEntity[] records, String[] names, int[] values) {
            module.onTaskQueryEntitiesRes(records, names, values);
            add("log");
        }
        public void onTaskSendEntityReq(byte action, TaskEntity entity) {
            module.onTaskSendEntityReq(action, entity);
            add("entity", entity);
        }
        public void onTaskSendActionRes(byte flag, String message) {
            module.onTaskSendActionRes(flag, message);
            add("action", message);
        }
        public void onQueryWindowRes(NpcInfo npc, Option[] options) {
            module.onQueryWindowRes(npc, options);
            add("dialogue");
        }
        public void onQueryMagicWeaponRes(MethodInfo weapon, UnitData[] skills, String[] texts) {
            module.onQueryMagicWeaponRes(weapon, skills, texts);
        }

        void loaded(MapScene scene) {
            GameSession.instance().setScene(scene);
        }

        /** Talks to the merchant (PM.showNpcDialog): its NpcWindow becomes the first window. */
        NpcWindow talk() throws Exception {
            set(module, "activeWindow", null);
            send(PacketDecoder.encodeLongStatus(merchant));
            next("dialogue");
            return (NpcWindow) root();
        }

        /** A key pressed and released, as PlayingModule passes the device's keys to its windows. */
        void press(int keyCode) throws Exception {
            root().handleKey(keyCode, 1, true);
            root().handleKey(keyCode, 0, true);
        }

        /** Moves down the list to the row of that label and fires it. */
        void choose(BaseWindow window, ItemList list, String label) throws Exception {
            for (int i = 0; i < list.getItemCount() && !label.equals(window.getLabel(list.getSelected())); i++) {
                press(canvas.getKeyCode(Canvas.DOWN));
            }
            assertEquals(label, window.getLabel(list.getSelected()));
            press(canvas.getKeyCode(Canvas.FIRE));
        }

        void chooseInNpc(NpcWindow npc, String label) throws Exception {
            choose(npc, (ItemList) get(npc, "optionList"), label);
        }

        int state(int quest) {
            return player.getOptionState(quest);
        }
    }

    private static String[] rows(BaseWindow window, ItemList list) throws Exception {
        String[] rows = new String[list.getItemCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = window.getLabel(((java.util.Vector) get(list, "rows")).elementAt(i));
        return rows;
    }

    private static boolean has(String[] rows, String label) {
        for (int i = 0; i < rows.length; i++) if (label.equals(rows[i])) return true;
        return false;
    }

    @Test
    public void npcDialogueListsFunctionsAndQuestsAndItsHelpReturnsToIt() throws Exception {
        game = new Game("Ouvinte");
        assertEquals(2, NpcOptions.getBadgeIndex("Mercador")); // quests on offer over the merchant
        NpcWindow npc = game.talk();
        String[] rows = rows(npc, (ItemList) get(npc, "optionList"));
        assertEquals("Loja", rows[0]);
        assertTrue(has(rows, "Companheiros") && has(rows, "Ajuda"));
        assertEquals("Caça aos Ratos", rows[rows.length - 3]); // the quest rows after the functions
        assertEquals("Poções para a Vila", rows[rows.length - 1]);
        game.chooseInNpc(npc, "Ajuda");
        InfoPanel help = (InfoPanel) game.top();
        game.press(-7);
        assertEquals(npc, game.top()); // back from the help leaves the NPC open
    }

    @Test
    public void questAcceptedAdvancesByKillsAndIsHandedInForTheReward() throws Exception {
        game = new Game("Cacador");
        game.chooseInNpc(game.talk(), "Caça aos Ratos");
        assertTrue(game.top() instanceof DialogScreen);
        game.press(-6); // accept
        assertEquals("Missão aceita: Caça aos Ratos", game.next("action")[1]);
        assertEquals(NpcOptions.STATE_RUNNING, game.state(1));

        // the rat killed next to it: the quest is ready
        StandIn.killTheRat(game, game, game.rat);
        TaskEntity done = (TaskEntity) game.next("entity")[1];
        assertEquals("Mate Rato: 1/1", done.getDetails()[0]);
        assertEquals(NpcOptions.STATE_READY, game.state(1));
        assertEquals(1, NpcOptions.getBadgeIndex("Mercador"));

        game.send(PacketDecoder.buildRecordMessage(StandIn.route(StandIn.BACK_FROM_THE_RAT)));
        game.chooseInNpc(game.talk(), "Caça aos Ratos");
        game.press(-6); // hand in
        assertEquals("Missão concluída: Caça aos Ratos (+50 exp, +30 ouro)", game.next("action")[1]);
        assertEquals(NpcOptions.STATE_DONE, game.state(1));
        assertEquals(0, game.player.records.size()); // gone from the quest log
    }

    @Test
    public void itemQuestCountsTheBagAndIsHandedInFromTheQuestLog() throws Exception {
        game = new Game("Boticario");
        game.chooseInNpc(game.talk(), "Poções para a Vila");
        game.press(-6);
        assertEquals("Traga Poção de Vida: 2/2", ((TaskEntity) game.next("entity")[1]).getDetails()[0]); // the bag's potions
        assertEquals("Missão aceita: Poções para a Vila", game.next("action")[1]);
        assertEquals(NpcOptions.STATE_READY, game.state(3));

        // the answer closed the windows; the quest log (left menu "Tarefas", quick icon 6)
        assertNull(game.root());
        new ActionIcon(6).activate(canvas, -7, game.module, false);
        TaskListWindow log = (TaskListWindow) game.top();
        game.choose(log, (ItemList) get(log, "list"), "Poções para a Vila");
        game.press(-6); // hand in
        game.next("bag"); // the potions taken
        assertEquals("Missão concluída: Poções para a Vila (+30 exp, +20 ouro)", game.next("action")[1]);
        assertEquals(NpcOptions.STATE_DONE, game.state(3));
    }

    @Test
    public void questAboveThePlayersLevelIsRefused() throws Exception {
        game = new Game("Novato");
        game.chooseInNpc(game.talk(), "Lobos da Floresta");
        game.press(-6);
        assertEquals("Nível 5 necessário para Lobos da Floresta.", game.next("action")[1]);
        assertNull(game.next("entity", 1));
        assertEquals(NpcOptions.STATE_OFFERED, game.state(2));
    }

    @Test
    public void petsOptionListsTheCompanionsAndOpensOne() throws Exception {
        game = new Game("Domador");
        game.chooseInNpc(game.talk(), "Companheiros");
        PetWindow pets = (PetWindow) game.top();
        ItemList list = (ItemList) get(pets, "list");
        assertEquals("Lâmina Antiga " + Strings.level + " 1", pets.getLabel(list.getSelected())); // the first of the two weapons
        game.press(canvas.getKeyCode(Canvas.FIRE));
        assertTrue(game.top() instanceof MemberEditor);
    }

    @Test
    public void helpIconShowsTheHelpText() throws Exception {
        game = new Game("Leitor");
        set(game.module, "activeWindow", null);
        new ActionIcon(7).activate(canvas, -7, game.module, false);
        InfoPanel help = (InfoPanel) game.root();
        assertEquals(Strings.gameHelp, help.title);
        game.press(-7);
        assertNull(game.root());
    }
}
