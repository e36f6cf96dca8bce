package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The item jobs against one stand-in, through the builders the windows call (KnapsackWindow,
 * StrengthenWindow, ResourceWindow, InlayWindow, CraftWindow, ItemSelectWindow, PickUpWindow,
 * PlayerInfoWindow/MemberEditor) and the real dispatch and records: bag and item use,
 * strengthening, drilling, inlay, compounding, loot into a full bag, the magic weapon.
 */
public class ItemsTest extends StandIn {

    // the stand-in's item kinds
    static final int POTION = 1, SHORT_SWORD = 2, LONG_SWORD = 3, SKIN = 5, STONE = 6, DRILL = 7, RUBY = 8;

    @BeforeClass
    public static void stillMonsters() {
        server.monstersAct = false;
    }

    /** The shared client, with the item replies recorded too. */
    static final class Hero extends StandIn.Client {
        final String name;
        final NpcTemplate[] npcs;

        Hero(String name) throws Exception {
            super(new StandIn.Capture() {
                public void onNotifyEquipmentTablechangeReq(byte kind, short slot, long id) { add("equip", slot, id); }
                public void onNotifySelfchangeReq(BetInfo[] changes) { add("self", changes); }
                public void onQueryArticleRes(Entity[] plain, Unit[] units, UnlockCondition[] gear) { add("articles", plain, gear); }
                public void onQueryEquipmentUpgradeRes(byte r, String m, long id, int cur, int next, String material,
                        int need, int have, String[] accepted) { add("upgradeInfo", r, m, id, next, material, need, have, accepted); }
                public void onEquipmentUpgradeRes(byte r, String m, long id, int level) { add("upgrade", r, m, id, level); }
                public void onEquipmentDrillRes(byte r, byte action, String m, long id, long[] sockets, int open, int max,
                        String drill, int need, String[] names, int drilled, int index) { add("drill", r, action, m, sockets, open, need); }
                public void onQueryEquipmentInlayRes(long id, byte count, long[] gems, String[] texts) { add("inlay", id, count, gems, texts); }
                public void onEquipmentCompoundPrepareReq(long id, String preview, long[] materials, int[] need, int[] have,
                        int level, boolean all) { add("prepare", id, preview, need, have, all); }
                public void onEquipmentCompoundRes(byte r, String m) { add("compound", r, m); }
                public void onQueryMagicWeaponRes(MethodInfo weapon, UnitData[] skills, String[] texts) { add("weapon", weapon); }
                public void onQueryMagicWeaponRecastRes(String info, String status) { add("weaponInfo", info, status); }
                public void onQueryWindowRes(NpcInfo npc, Option[] options) { add("dialogue", options); }
                public void onOpenArticleComposeRes(byte[] modes) { add("fuseOpen", modes); }
                public void onInsertArticleComposeRes(long result, int slots, int cost, String[] labels) { add("fuseInfo", result, slots, cost, labels); }
                public void onArticleComposeRes() { add("fused"); }
                public void onEquipmentResetRes(int slot, long id, String name, String text) { add("reset", slot, id, name, text); }
            });
            this.name = name;
            enter(newAccount(), name);
            npcs = (NpcTemplate[]) capture.next("around")[2];
        }

        /** Items granted into the bag: their slot, item id and the count there. */
        long[] given(int kind, int count) throws Exception {
            server.grant(name, kind, count);
            Object[] e = capture.next("bag");
            return new long[] { ((Short) e[1]).longValue(), ((Long) e[2]).longValue(), ((Short) e[3]).longValue() };
        }

        Object[] next(String event) throws InterruptedException {
            return capture.next(event);
        }

        /** NpcWindow: talks to the merchant and picks the option of that text. */
        void merchantOption(String text) throws Exception {
            long merchant = 0;
            for (NpcTemplate n : npcs) if (n.getName().equals("Mercador")) merchant = n.getId();
            send(PacketDecoder.encodeLongStatus(merchant));
            Option[] options = (Option[]) next("dialogue")[1];
            for (int i = 0; i < options.length; i++)
                if (options[i].text.equals(text)) send(Requests.selectOption(merchant, 1, i));
        }

        String hint(String start) throws InterruptedException {
            return capture.notice(start);
        }
    }

    @Test
    public void bagItemUseHealsEquipsAndRefusesTooHighALevel() throws Exception {
        Hero h = new Hero("Usuario");
        long[] potion = h.given(POTION, 2);
        // KnapsackWindow's use (ChatSession.sendUseItem): bag 0, slot; the potion is used up one at a time
        h.send(PacketDecoder.buildPacket246((byte) 0, (short) potion[0], (byte) 1));
        assertEquals(new Byte((byte) 5), h.next("event")[1]); // healed
        assertEquals(new Short((short) (potion[2] - 1)), h.next("bag")[3]);
        long[] sword = h.given(SHORT_SWORD, 1);
        h.send(PacketDecoder.buildPacket246((byte) 0, (short) sword[0], (byte) 1));
        assertEquals(new Long(-1), h.next("bag")[2]); // its bag slot emptied
        assertEquals(new Long(sword[1]), h.next("equip")[2]); // worn now
        long[] big = h.given(LONG_SWORD, 1);
        h.send(PacketDecoder.buildPacket246((byte) 0, (short) big[0], (byte) 1));
        assertTrue(h.hint("Nível 5").indexOf("Espada Longa") > 0);
        // the bag as KnapsackWindow asks for it: the long sword still in its slot
        h.send(PacketDecoder.buildPacket243(new long[] { big[1] }));
        UnlockCondition[] gear = (UnlockCondition[]) h.next("articles")[2];
        assertEquals("Espada Longa", gear[0].getName());
        assertEquals(big[0], gear[0].getPosition());
    }

    @Test
    public void strengtheningCostsItsStonesAndRaisesTheLevel() throws Exception {
        Hero h = new Hero("Ferreiro");
        long[] sword = h.given(SHORT_SWORD, 1);
        long[] stone = h.given(STONE, 1);
        // StrengthenWindow: the equipment is queried, then strengthened with the accepted stone
        h.send(PacketDecoder.encodeLongQ(sword[1]));
        Object[] info = h.next("upgradeInfo");
        assertEquals(new Byte((byte) 0), info[1]);
        assertEquals(new Integer(1), info[4]); // to +1
        assertEquals("Pedra de Fortalecimento", info[5]);
        assertEquals(new Integer(1), info[6]);
        assertEquals(new Integer(1), info[7]);
        h.send(PacketDecoder.buildStrengthenPacket(sword[1], stone[1], (int) stone[0]));
        assertEquals(new Short((short) 0), h.next("bag")[3]); // the stone is spent
        Object[] done = h.next("upgrade");
        assertEquals(new Byte((byte) 0), done[1]); // +0 -> +1 always succeeds
        assertEquals(new Integer(1), done[4]);
        h.send(PacketDecoder.buildPacket243(new long[] { sword[1] }));
        assertEquals(1, ((UnlockCondition[]) h.next("articles")[2])[0].getGroupKey());
        // the next level needs two stones: refused with none
        h.send(PacketDecoder.buildStrengthenPacket(sword[1], stone[1], (int) stone[0]));
        done = h.next("upgrade");
        assertEquals(new Byte((byte) 2), done[1]);
        assertEquals(new Integer(1), done[4]);
        // only equipment can be strengthened
        long[] potion = h.given(POTION, 1);
        h.send(PacketDecoder.encodeLongQ(potion[1]));
        assertEquals(new Byte((byte) 1), h.next("upgradeInfo")[1]);
    }

    @Test
    public void drillingAsksForConfirmationThenOpensASocket() throws Exception {
        Hero h = new Hero("Perfurador");
        long[] sword = h.given(SHORT_SWORD, 1);
        // ResourceWindow without drills: chosen, then refused
        h.send(PacketDecoder.encodeLongByteTwoInts(sword[1], (byte) 0, 0, (int) sword[0]));
        Object[] chosen = h.next("drill");
        assertEquals(new Integer(3), chosen[5]); // three sockets can be opened
        assertEquals(new Integer(1), chosen[6]); // one drill for the first
        h.send(PacketDecoder.encodeLongByteTwoInts(sword[1], (byte) 1, 1, (int) sword[0]));
        assertEquals(new Byte((byte) 1), h.next("drill")[1]);
        h.given(DRILL, 1);
        h.send(PacketDecoder.encodeLongByteTwoInts(sword[1], (byte) 1, 1, (int) sword[0]));
        Object[] ask = h.next("drill");
        assertEquals(new Byte((byte) 2), ask[1]); // the confirmation prompt
        assertTrue(((String) ask[3]).indexOf("ouro") > 0);
        h.send(PacketDecoder.encodeLongByteTwoInts(sword[1], (byte) 3, 0, (int) sword[0])); // its Accept
        assertEquals(90, ((BetInfo[]) h.next("self")[1])[0].getValue()); // its gold
        Object[] done = h.next("drill");
        assertEquals(new Byte((byte) 0), done[1]);
        assertEquals(new Byte((byte) 1), done[2]);
        assertEquals(1, ((long[]) done[4]).length);
        assertEquals(new Integer(2), done[5]);
    }

    @Test
    public void aGemGoesIntoADrilledSocketAndComesBackOut() throws Exception {
        Hero h = new Hero("Joalheiro");
        long[] sword = h.given(SHORT_SWORD, 1);
        h.given(DRILL, 1);
        h.send(PacketDecoder.encodeLongByteTwoInts(sword[1], (byte) 1, 1, (int) sword[0]));
        h.next("drill");
        h.send(PacketDecoder.encodeLongByteTwoInts(sword[1], (byte) 3, 0, (int) sword[0]));
        while (((Byte) h.next("drill")[1]).byteValue() != 0) { }
        long[] ruby = h.given(RUBY, 1);
        long[] stone = h.given(STONE, 1);
        // InlayWindow: choose the equipment, insert a gem into its free socket, take it out again
        h.send(Requests.buildInlayQuery(sword[1]));
        Object[] inlay = h.next("inlay");
        assertEquals(new Byte((byte) 1), inlay[2]);
        assertEquals(-1L, ((long[]) inlay[3])[0]);
        h.send(Requests.buildInlayRequest(sword[1], (byte) 0, stone[1], 0));
        h.hint("Só pedras preciosas");
        assertEquals(-1L, ((long[]) h.next("inlay")[3])[0]);
        h.send(Requests.buildInlayRequest(sword[1], (byte) 0, ruby[1], 0));
        assertEquals(new Long(-1), h.next("bag")[2]); // the ruby left the bag
        inlay = h.next("inlay");
        long gem = ((long[]) inlay[3])[0];
        assertTrue(gem > 0);
        assertEquals("Rubi: ataque +3", ((String[]) inlay[4])[0]);
        h.send(Requests.buildInlayRequest(sword[1], (byte) 1, gem, 0));
        assertTrue(((Long) h.next("bag")[2]).longValue() > 0); // back in the bag
        assertEquals(-1L, ((long[]) h.next("inlay")[3])[0]);
    }

    @Test
    public void compoundingTakesTheInputsAndGivesTheResult() throws Exception {
        Hero h = new Hero("Artesao");
        long[] sword = h.given(SHORT_SWORD, 1);
        // CraftWindow's choice: the recipe, then ItemSelectWindow's confirm refused without materials
        h.send(Requests.buildCompoundQuery(sword[1]));
        Object[] prepare = h.next("prepare");
        assertEquals(2, ((int[]) prepare[3])[0]); // two wolf skins
        assertEquals(0, ((int[]) prepare[4])[0]);
        assertEquals(Boolean.FALSE, prepare[5]);
        h.send(PacketDecoder.encodeLongR(sword[1]));
        Object[] refused = h.next("compound");
        assertEquals(new Byte((byte) 1), refused[1]);
        h.given(SKIN, 2);
        h.given(STONE, 1);
        h.send(Requests.buildCompoundQuery(sword[1]));
        assertEquals(Boolean.TRUE, h.next("prepare")[5]);
        h.send(PacketDecoder.encodeLongR(sword[1]));
        long made = 0;
        while (made == 0) { // the materials spent, the result in the sword's slot
            Object[] e = h.next("bag");
            if (((Short) e[1]).longValue() == sword[0]) made = ((Long) e[2]).longValue();
        }
        assertEquals(new Byte((byte) 0), h.next("compound")[1]);
        h.send(PacketDecoder.buildPacket243(new long[] { made }));
        assertEquals("Espada Longa", ((UnlockCondition[]) h.next("articles")[2])[0].getName());
    }

    @Test
    public void fusingThreeSkinsInTheSlotMenuMakesAStone() throws Exception {
        Hero h = new Hero("Fundidor");
        long[] skins = h.given(SKIN, 3);
        h.merchantOption("Fundir itens"); // OPEN_ARTICLE_COMPOSE_RES opens SlotMenuScreen
        assertEquals(0, ((byte[]) h.next("fuseOpen")[1])[0]);
        int slot = (int) skins[0];
        // SlotMenuScreen: the first pick asks what it makes, then confirm sends the three slots
        h.send(PacketDecoder.buildIntLongRequest(slot, skins[1]));
        Object[] info = h.next("fuseInfo");
        assertEquals(new Integer(3), info[2]);
        h.send(PacketDecoder.buildArrayRequest(new int[] { slot, slot, slot }, new long[] { skins[1], skins[1], skins[1] }));
        Object[] e = h.next("bag");
        assertEquals(new Short((short) 0), e[3]); // the skins are spent
        e = h.next("bag");
        h.next("fused");
        h.send(PacketDecoder.buildPacket243(new long[] { ((Long) e[2]).longValue() }));
        assertEquals("Pedra de Fortalecimento", ((Entity[]) h.next("articles")[1])[0].getName());
    }

    @Test
    public void resettingAStrengthenedSwordGivesItsStonesBack() throws Exception {
        Hero h = new Hero("Restaurador");
        long[] sword = h.given(SHORT_SWORD, 1);
        long[] stone = h.given(STONE, 1);
        h.send(PacketDecoder.buildStrengthenPacket(sword[1], stone[1], (int) stone[0]));
        assertEquals(new Integer(1), h.next("upgrade")[4]); // +1
        h.merchantOption("Restaurar item"); // EQUIPMENT_RESET_RES opens ItemScreen
        Object[] offer = h.next("reset");
        assertEquals(new Long(sword[1]), offer[2]);
        // ItemScreen's confirmation
        h.send(PacketDecoder.buildPacket254(((Integer) offer[1]).intValue(), (byte) 1, sword[1]));
        assertEquals(new Short((short) 1), h.next("bag")[3]); // a stone back
        h.send(PacketDecoder.buildPacket243(new long[] { sword[1] }));
        assertEquals(0, ((UnlockCondition[]) h.next("articles")[2])[0].getGroupKey());
        // nothing strengthened left: refused
        h.merchantOption("Restaurar item");
        h.hint("Nenhum equipamento");
    }

    @Test
    public void lootWaitsWhenTheBagIsFullAndGoesInOnceThereIsRoom() throws Exception {
        Hero h = new Hero("Saqueador");
        long rat = 0;
        for (NpcTemplate n : h.npcs) if (n.getName().equals("Rato")) rat = n.getId();
        long[] potions = h.given(POTION, 1); // the loot is a potion: none may be left to stack on
        for (int i = 0; i < potions[2]; i++) h.send(PacketDecoder.buildPacket246((byte) 0, (short) potions[0], (byte) 1));
        while (((Short) h.next("bag")[3]).shortValue() > 0) { }
        long first = h.given(SHORT_SWORD, 1)[0];
        do server.grant(h.name, SHORT_SWORD, 1); while (h.capture.next("bag", 1) != null); // a full bag
        StandIn.killTheRat(h, h.capture, rat);
        // PickUpWindow: the list, then one item taken: refused while the bag is full
        h.send(PacketDecoder.encodeLongStatus(rat));
        Entity[] loot = (Entity[]) h.next("loot")[2];
        assertEquals(1, loot.length);
        h.send(PacketDecoder.buildTwoLongMessage(rat, loot[0].getId()));
        h.hint("Mochila cheia");
        assertEquals(1, ((Entity[]) h.next("loot")[2]).length); // still lying there: the list comes back, its row stays
        h.send(PacketDecoder.buildPacket246((byte) 0, (short) first, (byte) 1)); // wearing a sword frees its slot
        h.next("equip");
        h.send(PacketDecoder.buildTwoLongMessage(rat, loot[0].getId()));
        Object[] in = h.next("bag");
        while (((Long) in[2]).longValue() != loot[0].getId()) in = h.next("bag");
        assertEquals(new Short((short) 0), in[1]);
    }

    @Test
    public void theMagicWeaponIsShownOnItsTabAndUpgradedForGold() throws Exception {
        Hero h = new Hero("Mago");
        h.next("weapon"); // the spare weapon, pushed on entering before the main one
        MethodInfo weapon = (MethodInfo) h.next("weapon")[1];
        assertEquals(1, weapon.getLevel());
        ChatSession me = new ChatSession();
        me.setMagicWeapon(weapon); // what PlayingModule does with a weapon of its own (owner 0)
        assertEquals(0L, weapon.getOwnerId());
        assertEquals(weapon.getId(), me.getTargetId()); // the weapon tab shows and queries it
        h.send(PacketDecoder.buildLongPacket(me.getTargetId()));
        assertEquals(weapon.getId(), ((MethodInfo) h.next("weapon")[1]).getId());
        // MemberEditor's upgrade tab: what the next level gives, then the upgrade for 20 gold
        h.send(PacketDecoder.buildStatsRequest((int) weapon.getId()));
        Object[] info = h.next("weaponInfo");
        assertTrue(((String) info[1]).startsWith("Nível 1 -> 2"));
        assertEquals("Custo: 20 de ouro", info[2]);
        h.send(PacketDecoder.buildStatsConfirm((int) weapon.getId()));
        assertEquals(80, ((BetInfo[]) h.next("self")[1])[0].getValue());
        me.setMagicWeapon((MethodInfo) h.next("weapon")[1]);
        assertEquals(2, me.findMethod(me.getTargetId()).getLevel()); // the tab shows the new level
        h.send(PacketDecoder.buildStatsConfirm((int) weapon.getId())); // 40 more: 40 left
        h.next("weaponInfo");
        h.send(PacketDecoder.buildStatsConfirm((int) weapon.getId())); // 60 needed
        for (info = h.next("weaponInfo"); !((String) info[2]).startsWith("Ouro"); info = h.next("weaponInfo")) { }
        assertTrue(((String) info[1]).startsWith("Nível 3 -> 4"));
    }

    /** The player at the device: the magic weapon's replies go to the real PlayingModule handlers. */
    static final class Game extends StandIn.Game {
        Game(String hero) throws Exception {
            StandIn.enter(this, this, newAccount(), hero, true);
            send(PacketDecoder.enterGameRequest());
            next("weapon"); // the spare, then the main weapon: the last one is the active weapon
            next("weapon");
        }

        public void onQueryMagicWeaponRes(MethodInfo w, UnitData[] seals, String[] texts) {
            module.onQueryMagicWeaponRes(w, seals, texts);
            add("weapon", w);
        }
        public void onQueryMagicWeaponUpgradeRes(long id, String status, int level, String[] names, int[] need, int[] have) {
            module.onQueryMagicWeaponUpgradeRes(id, status, level, names, need, have);
            add("grade", status);
        }
        public void onMagicWeaponMixRes(byte result) {
            module.onMagicWeaponMixRes(result);
            add("mixed", new Byte(result));
        }
        public void onQueryMagicTalismanCompoundRes(String[] names, int[] need) {
            module.onQueryMagicTalismanCompoundRes(names, need);
            add("talismans", names);
        }
        public void onMagicTalismanInsertRes(long id, int need, int have, String text) {
            module.onMagicTalismanInsertRes(id, need, have, text);
            add("talisman", new Integer(have));
        }
        public void onNotifyKnapsackchangeReq(short pos, short count, long id) {
            module.onNotifyKnapsackchangeReq(pos, count, id);
            add("bag", pos, id, count);
        }
        public void onQueryArticleRes(Entity[] plain, Unit[] units, UnlockCondition[] gear) {
            module.onQueryArticleRes(plain, units, gear);
            add("articles");
        }

        /** The editor as the weapon tab's command opens it (PlayerInfoWindow, action 99) and shows it. */
        MemberEditor editor(MethodInfo weapon, int mode) throws Exception {
            MemberEditor editor = new MemberEditor(MemberEditor.title, player, weapon, weapon.getEntityId(), 0, canvas, mode);
            editor.setMember(weapon);
            set(module, "activeWindow", null);
            module.showPanel(editor);
            return editor;
        }
    }

    /** A tab of the editor chosen on its selector. */
    private static void tab(MemberEditor editor, int index) throws Exception {
        ChoiceGroup2 tabs = (ChoiceGroup2) get(editor, "modeSelector");
        tabs.setSelectedIndex(index);
        editor.handleCommand(tabs);
    }

    private static MethodInfo sealed(Game g, String name, int seals) throws InterruptedException {
        MethodInfo w = (MethodInfo) g.next("weapon")[1];
        assertEquals(name, w.getName());
        assertEquals(seals, w.getUnits().length);
        return w;
    }

    /** The editor's tabs: the grade raised with stones, a seal of the other weapon moved over, all seals swapped. */
    @Test
    public void theWeaponEditorRaisesTheGradeAndMovesSealsFromTheOtherWeapon() throws Exception {
        Game g = new Game("Tita");
        MethodInfo main = g.player.findMethod(g.player.getTargetId());
        assertEquals("Espada Espiritual", main.getName());
        MemberEditor editor = g.editor(main, 0);

        tab(editor, 3); // parameters: two stones a grade
        assertEquals("Qualidade 1 -> 2", g.next("grade")[1]);
        editor.handleCommand(new ActionButton("", editor, 7));
        assertEquals("Faltam pedras para elevar a qualidade.", g.notice("Faltam"));
        server.grant("Tita", STONE, 2);
        short stones = ((Short) g.next("bag")[1]).shortValue();
        editor.handleCommand(new ActionButton("", editor, 7));
        Object[] bag = g.next("bag");
        assertEquals(new Short(stones), bag[1]);
        assertEquals(new Short((short) 0), bag[3]); // both stones taken
        assertEquals(2, ((MethodInfo) g.next("weapon")[1]).getGrade());
        assertEquals("Qualidade 2 -> 3", g.next("grade")[1]); // the editor asks again for the new grade

        tab(editor, 2); // the other weapon picked, its second seal marked, moved over
        editor.handleCommand(new ActionButton("", editor, 0));
        PickerDialog picker = (PickerDialog) editor.getDialog();
        picker.handleCommand((Widget) get(picker, "list"));
        ListItem seal = null;
        WidgetGroup grid = (WidgetGroup) ((WidgetGroup) editor.getChild(2)).getChild(0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            Widget cell = grid.getChild(i);
            if (cell instanceof ListItem && ((ListItem) cell).column == 1 && ((ListItem) cell).unit != null) seal = (ListItem) cell;
        }
        assertEquals("Selo do Vento", seal.unit.getLabel());
        editor.setFocus(seal);
        editor.handleCommand(seal);
        editor.handleCommand(new ChoiceGroup2(0, 1, new String[] { Messages.VIEW_OPTION, Messages.MARK_OPTION }));
        editor.handleCommand(new ActionButton("", editor, 1));
        sealed(g, "Lâmina Antiga", 1);
        assertEquals("Selo do Vento", sealed(g, "Espada Espiritual", 2).getUnits()[1].getLabel());
        assertEquals(new Byte((byte) 0), g.next("mixed")[1]);
        assertEquals(-1L, editor.pendingId); // the pick is cleared for the next one

        editor.handleCommand(new ActionButton("", editor, 1)); // nothing picked: refused on the client
        editor.handleCommand(new ActionButton("", editor, 0));
        picker = (PickerDialog) editor.getDialog();
        picker.handleCommand((Widget) get(picker, "list"));
        editor.handleCommand(new ActionButton("", editor, 5)); // swap
        sealed(g, "Lâmina Antiga", 2);
        assertEquals("Selo do Gelo", sealed(g, "Espada Espiritual", 1).getUnits()[0].getLabel());
    }

    /** The name tab (the editor without tabs): wolf skins compound into talismans, once or all. */
    @Test
    public void theNameTabCompoundsTalismansFromTheChosenSkins() throws Exception {
        Game g = new Game("Nilo");
        server.grant("Nilo", SKIN, 7);
        short slot = ((Short) g.next("bag")[1]).shortValue();
        g.next("articles");
        MemberEditor editor = g.editor(g.player.findMethod(g.player.getTargetId()), 4);
        assertEquals("Pele de Lobo", ((String[]) g.next("talismans")[1])[0]);
        assertTrue(!editor.isMarked(g.player.getItems().getAnimations()[slot])); // skins can be chosen
        editor.onAction(g.player.getItems(), slot, Messages.CHOOSE_OPTION, 0);
        assertEquals(new Integer(7), g.next("talisman")[1]);
        editor.handleCommand(new ActionButton("", editor, 3)); // once
        assertEquals("1 x Talismã feito!", g.notice("1 x"));
        assertEquals(new Integer(4), g.next("talisman")[1]);
        editor.handleCommand(new ActionButton("", editor, 4)); // all the skins allow
        assertEquals("1 x Talismã feito!", g.notice("1 x"));
        assertEquals(new Integer(1), g.next("talisman")[1]);
    }
}
