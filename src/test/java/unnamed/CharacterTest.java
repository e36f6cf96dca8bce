package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

/**
 * Skills (learn, refusals, cost), quick slots kept over a login, against the stand-in started in
 * process: requests go out through the real GameCanvas.pushView and the builders the windows call,
 * replies come back through PacketDecoder.dispatch into the real PlayingModule handlers.
 */
public class CharacterTest extends StandIn {

    /** The player at the device, with the replies of these jobs recorded. */
    static final class Game extends StandIn.Game {
        volatile NpcTemplate[] npcs;

        Game() throws Exception {
            super();
        }

        public void onAroundChangeReq(ChatSession[] p, NpcTemplate[] n, ItemData[] i, ChatSession[] rp,
                NpcTemplate[] rn, ItemData[] ri, DataRecord[] routes, BetInfo[] bets) { if (n.length > 0) npcs = n; }
        public void onQueryHonorRes(MenuItemData[] titles) { add("titles", titles); }
        public void onQueryAllAchievementSeriesRes(int[] ids, String[] names, int[] scores, int page, int pages) {
            add("achievements", names, scores);
        }

        // the real handlers of these jobs
        public void onNotifySelfchangeReq(BetInfo[] changes) {
            module.onNotifySelfchangeReq(changes);
            add("self", changes);
        }
        public void onQueryCareerInfoRes(ChannelData c, ItemBag[] sides, UnitData[] skills, byte count) {
            module.onQueryCareerInfoRes(c, sides, skills, count);
            add("career", c);
        }
        public void onQueryShortcutRes(byte[] data) {
            module.onQueryShortcutRes(data);
            add("shortcut");
        }
        public void onQuerySkillinfoRes(short id, byte mode, String text) {
            module.onQuerySkillinfoRes(id, mode, text);
            add("skillinfo", new Short(id));
        }
        public void onSendActiveskillReq(int[] a, ShotRule[] b, TaskEntity[] c, ActionRecord[] d, PotInfo[] e,
                ShotPattern[] f, ProjectileAttack[] g, PlayerRecord[] h, ConditionalSkill[] i) {
            module.onSendActiveskillReq(a, b, c, d, e, f, g, h, i);
            add("skills");
        }

        /** Register (first time), log in, create (first time), choose the character and enter its map. */
        void enter(String user, String hero, boolean create) throws Exception {
            StandIn.enter(this, this, user, hero, create);
            // what PlayingModule asks on entering (PM.onEnterGameRes): quick slots, then the career
            send(PacketDecoder.encodeEmptyMessage());
            send(PacketDecoder.encodeEmptyQ());
            send(PacketDecoder.enterGameRequest());
            next("shortcut");
            next("skills");
        }

        UnitData skill(int side, int place) {
            ChannelData c = GameSession.instance().getCamera();
            return (side == 0 ? c.startPoint : c.endPoint).getItems()[place];
        }

        /** What SkillWindow sends for "Melhorar" on the chosen skill. */
        void learn(int side, UnitData s) {
            send(PacketDecoder.buildPacket229(side, (byte) s.getWeight()));
        }
    }

    @Test
    public void learningASkillSpendsAPointOfItsSideAndRaisesItsLevel() throws Exception {
        Game g = new Game();
        g.enter("lia", "Lia", true);
        ChatSession me = g.player;
        UnitData cut = g.skill(0, 1);
        assertEquals("Corte duplo", cut.getLabel());
        assertEquals(0, me.calcCost(cut));
        assertEquals(1, me.calcCost(g.skill(0, 0))); // the normal attack comes learned
        assertEquals(1, me.startCount);

        g.learn(0, cut);
        assertEquals("Corte duplo agora no nível 1.", g.notice("Corte"));
        assertEquals(1, me.calcCost(cut));
        assertEquals(0, me.startCount);
        assertEquals(1, me.endCount); // the other side's points are untouched

        // its details, as SkillPanel asks for a skill without them, land on the entry
        UnitData learned = g.skill(0, 1);
        g.send(PacketDecoder.buildPacket225((short) learned.getLevel(), (short) me.calcCost(learned), (byte) 1));
        g.next("skillinfo");
        assertTrue(learned.getOwner().toString().indexOf("Nível 1/5") >= 0);
    }

    @Test
    public void learningIsRefusedWithoutPointsOrBelowTheSkillsLevel() throws Exception {
        Game g = new Game();
        g.enter("rui", "Rui", true);
        ChatSession me = g.player;
        UnitData blast = g.skill(1, 0); // needs level 3; the character is level 1 with a point on that side
        g.learn(1, blast);
        assertEquals("É preciso o nível 3 para aprender Rajada.", g.notice("É preciso"));
        assertEquals(0, me.calcCost(blast));

        UnitData cut = g.skill(0, 1);
        g.learn(0, cut);
        g.notice("Corte duplo agora");
        g.learn(0, g.skill(0, 1)); // the side's only point is spent
        assertEquals("Sem pontos de Técnica.", g.notice("Sem pontos"));
        assertEquals(1, me.calcCost(cut));
        assertEquals(0, me.startCount);
    }

    @Test
    public void anAssignedQuickSlotComesBackAtTheNextLogin() throws Exception {
        Element[] slots = QuickSlots.INSTANCE.getPrimarySlots();
        Game g = new Game();
        g.enter("eva", "Eva", true);
        // SkillWindow "Pôr no atalho" → "Atalho 3": the skill into slot 2, then the slots are saved
        slots[2] = new SkillSlot(g.skill(0, 0));
        QuickSlots.INSTANCE.saveIfNeeded(false);
        g.send(PacketDecoder.buildStringMessage("Vila")); // answered after the save: it has arrived
        g.next("gamedata");
        g.close();
        slots[2] = Element.EMPTY;
        Game again = new Game();
        try {
            again.enter("eva", "Eva", false);
            Element slot = QuickSlots.INSTANCE.getPrimarySlots()[2];
            assertTrue(slot instanceof SkillSlot);
            assertEquals(1, ((SkillSlot) slot).getSkill().getLevel());
            assertEquals("Golpe", slot.toString());
        } finally {
            QuickSlots.INSTANCE.getPrimarySlots()[2] = Element.EMPTY;
        }
    }

    @Test
    public void aSkillCostsStaminaAsTheClientChecksIt() throws Exception {
        Game g = new Game();
        g.enter("ivo", "Ivo", true);
        ChatSession me = g.player;
        long rat = g.npcs[1].getId();
        int stamina = me.getStamina();
        int mana = me.getMana();
        Skill cut = SkillTable.getSkill(2);
        assertTrue(cut instanceof ShotPattern);
        assertEquals(0, cut.computeCost(me, null, 1) & Skill.ERR_COST);

        g.send(PacketDecoder.buildRecordMessage(StandIn.route(StandIn.TO_THE_RAT)));
        g.send(PacketDecoder.buildShortByteLongMessage((short) 0, (short) 0, (byte) 1, rat, (short) 2));
        g.next("event");
        long end = System.currentTimeMillis() + 3000;
        while (me.getStamina() == stamina && System.currentTimeMillis() < end) Thread.sleep(20);
        assertEquals(stamina - 8, me.getStamina()); // skill 2 costs 8, paid in stamina
        assertEquals(mana, me.getMana());

        me.setStamina(7); // below the cost: the client refuses it, as the stand-in would
        assertEquals(Skill.ERR_COST, cut.computeCost(me, null, 1) & Skill.ERR_COST);
    }

    @Test
    public void characterInfoShowsTheAttributesTheServerSends() throws Exception {
        Game g = new Game();
        g.enter("ana", "Ana", true);
        // what the left menu's "Personagem" sends before opening PlayerInfoWindow
        g.send(PacketDecoder.buildPacket228());
        g.next("self");
        PlayerInfoWindow window = (PlayerInfoWindow) allocate(PlayerInfoWindow.class);
        window.player = g.player;
        assertEquals("Força:50/50", window.getText(g.player, 5)); // the pool skills spend
        assertEquals("Ataque:10-14", window.getText(g.player, 10));
        assertEquals("Defesa:3", window.getText(g.player, 11));
        assertEquals(Strings.goldLabel + "100", window.getText(g.player, 17));
    }

    @Test
    public void titlesAndAchievementsComeFromWhatTheCharacterDid() throws Exception {
        Game g = new Game();
        g.enter("teo", "Teo", true);
        g.send(PacketDecoder.buildInfoRequest()); // sent with the character info window
        assertEquals(1, ((MenuItemData[]) g.next("titles")[1]).length);
        g.send(PacketDecoder.buildIntPairPacket(0, 8)); // the catalogue tab's first page
        assertEquals("Caçador: 0/10 monstros", ((String[]) g.next("achievements")[1])[0]);

        long rat = g.npcs[1].getId();
        StandIn.killTheRat(g, g, rat);
        g.send(PacketDecoder.buildInfoRequest());
        MenuItemData[] titles = (MenuItemData[]) g.next("titles")[1];
        assertEquals(2, titles.length);
        assertEquals("Caçador", titles[1].getDescription());
        g.send(PacketDecoder.buildIntPairPacket(0, 8));
        Object[] a = g.next("achievements");
        assertEquals("Caçador: 1/10 monstros", ((String[]) a[1])[0]);
        assertEquals(10, ((int[]) a[2])[0]);
    }
}
