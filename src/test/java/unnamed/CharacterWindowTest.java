package unnamed;

import static org.junit.Assert.*;
import static unnamed.Program.*;

import module.GameCanvas;

import org.junit.Before;
import org.junit.Test;

/** The character window (left menu › Personagem, or another character's Ver informações) and the skills' details. */
public class CharacterWindowTest {
    @Before
    public void start() throws Exception {
        Program.start();
    }

    private static PlayerInfoWindow open() throws Exception {
        keys(SOFT_LEFT, DOWN, DOWN, FIRE); // Personagem
        return window(PlayerInfoWindow.class);
    }

    /** Taps the spot of the map at (x, y), clamped to the screen. */
    private static void tapAt(int x, int y) throws Exception {
        Object map = get(module(), "renderer");
        int left = (Integer) get(map, "left") - (Integer) get(map, "viewX");
        int top = (Integer) get(map, "top") - (Integer) get(map, "viewY");
        tap(Math.min(x + left, GameCanvas.instance.getWidth() - 20), Math.min(y + top, GameCanvas.instance.getHeight() - 60));
    }

    @Test
    public void theRightSoftKeyClosesTheWindowFromEachTab() throws Exception {
        for (int tab = 0; tab < 6; tab++) {
            open();
            for (int i = 0; i < tab; i++) key(RIGHT);
            key(SOFT_RIGHT);
            assertFalse("tab " + tab, top() instanceof PlayerInfoWindow);
            closeWindows();
        }
    }

    @Test
    public void statsShowTheCreatedClassAndSexScrollToExperienceAndItensListsTheBag() throws Exception {
        PlayerInfoWindow w = open();
        ChatSession me = player();
        assertEquals(Strings.classLabel + ChatTemplates.jobLabels[me.getClassIndex()], w.getText(me, 2));
        assertTrue(w.getText(me, 1).startsWith(new String[] { "Masculino", "Feminino" }[me.getRaceIndex()] + " (Nível "));
        WidgetGroup stats = (WidgetGroup) get(w, "itemList");
        keys(DOWN, DOWN);
        assertTrue(stats.offsetY < 0);
        Widget experience = stats.getChild(23 - 5);
        assertTrue(experience.getY() + stats.offsetY + experience.getHeight() <= stats.getHeight());
        key(RIGHT);
        waitFor("the bag in Itens", () -> texts(w).contains("Poção de Vida") && texts(w).contains("Espada Curta"));
        closeWindows();
    }

    @Test
    public void aTitleIsWornAndAnAchievementSeriesViewed() throws Exception {
        open();
        keys(RIGHT, RIGHT, RIGHT, RIGHT, DOWN, FIRE, DOWN, FIRE); // Habilidades: the group, its first title, its menu
        keys(DOWN, FIRE); // Equipamento
        String worn = texts(window(Alert2.class)); // the first title: Recém-chegado, or one earned since
        assertTrue(worn, worn.startsWith("Título ") && worn.contains(" em uso."));
        closeWindows();
        PlayerInfoWindow w = open();
        keys(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, DOWN, FIRE, FIRE); // Coleção: the first series, Ver
        waitFor("the series' achievements", () -> texts(w).contains("Vencer 10 monstros"));
        keys(DOWN, FIRE, FIRE); // an achievement, Ver
        waitFor("its details as plain text", () -> texts(w).contains("Descrição:Progresso: "));
        closeWindows();
    }

    @Test
    public void aLevelWonHuntingIsShown() throws Exception {
        int level = player().getLevel();
        toTheRat(false);
        int maxHp = player().getMaxHp();
        key('8'); // auto-hunt
        try {
            waitFor("the level up", () -> {
                boolean ratUp = false;
                for (Object o : GameSession.instance().getItems().toVector()) {
                    ratUp |= o instanceof NpcTemplate && ((NpcTemplate) o).getName().startsWith("Rato") && ((NpcTemplate) o).getHp() > 0;
                }
                if (!ratUp) server.tick(System.currentTimeMillis() + 21000); // the stand-in's clock on: it respawns
                return player().getLevel() > level;
            }, 90000);
        } finally {
            key('8');
        }
        assertTrue(hud().contains("Você subiu para o nível " + (level + 1) + "!"));
        assertTrue(player().getMaxHp() > maxHp);
        assertTrue(open().getText(player(), 1).endsWith("(Nível " + (level + 1) + ")"));
        closeWindows();
    }

    @Test
    public void aSkillsDetailsShowItsText() throws Exception {
        keys(SOFT_LEFT, DOWN, DOWN, DOWN, FIRE); // Habilidades
        Object skills = window(SkillWindow.class);
        keys(DOWN, FIRE, FIRE); // the first skill, Detalhes
        Tooltip panel = (Tooltip) get(get(skills, "skillGrid"), "toggle");
        waitFor("the details", () -> panel.textView != null && panel.textView.getText().startsWith("Golpe"));
        closeWindows();
    }

    @Test
    public void anotherCharactersWindowShowsItsStats() throws Exception {
        StandIn.Client other = new StandIn.Client(server.gamePort(), new StandIn.Capture());
        try {
            other.enter("outra" + System.nanoTime(), "Outra");
            other.send(PacketDecoder.buildPacket246((byte) 0, (short) 1, (byte) 1)); // it wears its sword (bag slot 1)
            int x = player().getX() - 30, y = player().getY();
            other.walk(132, 108, x, y);
            waitFor("the other nearby", () -> {
                for (Object o : GameSession.instance().getMonsters().toVector()) {
                    if ("Outra".equals(((Character) o).getName()) && ((MapActor) o).getX() == x && ((MapActor) o).getY() == y) return true;
                }
                return false;
            });
            tapAt(x, y - 10);
            keys(FIRE, FIRE); // the player menu, Ver informações
            PlayerInfoWindow w = window(PlayerInfoWindow.class);
            waitFor("its stats", () -> w.getText(w.player, 3).equals("HP:100/100"));
            assertEquals("Outra", w.getText(w.player, 0));
            assertEquals("Ataque:16-20", w.getText(w.player, 10));
            keys(UP, RIGHT, RIGHT, RIGHT); // Arma mágica
            waitFor("its magic weapon", () -> texts(w).contains("Grau: "));
            keys(LEFT, LEFT); // Equipamento
            ListItem[] sword = new ListItem[1];
            waitFor("its sword", () -> {
                for (ListItem b : (ListItem[]) get(w, "slotButtons")) if (b.getSubMenu() != null && "Espada Curta".equals(b.getSubMenu().getName())) sword[0] = b;
                return sword[0] != null;
            });
            tap(sword[0].getScreenX() + 4, sword[0].getScreenY() + 4);
            waitFor("its details", () -> w.getInfoPanel().content == sword[0].getSubMenu() && w.getInfoPanel().textView != null);
            closeWindows();
        } finally {
            other.close();
        }
    }

    /** Walks up to the rat, brought back if dead (the stand-in's clock on), and picks it as the target if asked; the rat. */
    private static NpcTemplate toTheRat(boolean target) throws Exception {
        for (int i = 0; i < 6 && Math.abs(player().getX() - 320) + Math.abs(player().getY() - 250) > 24; i++) {
            tapAt(320, 250); // towards the rat
            waitFor("the walk", () -> player().getCurrentMove() == null);
        }
        server.tick(System.currentTimeMillis() + 21000);
        NpcTemplate[] rat = new NpcTemplate[1];
        waitFor("a living rat", () -> {
            for (Object o : GameSession.instance().getItems().toVector())
                if (o instanceof NpcTemplate && "Rato".equals(((NpcTemplate) o).getName()) && !((NpcTemplate) o).isDead()) rat[0] = (NpcTemplate) o;
            return rat[0] != null;
        });
        if (target) tapAt((rat[0].getBottom() + rat[0].getRight()) / 2, (rat[0].getTop() + rat[0].getPadding()) / 2);
        waitFor("the rat as target", () -> !target || GameSession.instance().getInputState().getTarget() == rat[0]);
        return rat[0];
    }

    @Test
    public void aSkillsDetailsStayReadableAfterItsUpgrade() throws Exception {
        keys(SOFT_LEFT, DOWN, DOWN, DOWN, FIRE); // Habilidades
        Object skills = window(SkillWindow.class);
        keys(DOWN, FIRE, FIRE); // Golpe, Detalhes
        Tooltip panel = (Tooltip) get(get(skills, "skillGrid"), "toggle");
        keys(FIRE, DOWN, FIRE); // Melhorar
        window(Alert2.class); // "Golpe agora no nível 2."
        keys(SOFT_RIGHT, RIGHT, LEFT); // the hint closed, Golpe chosen again
        waitFor("its new details", () -> panel.textView != null && panel.textView.getText().startsWith("Golpe\nNível 2/"));
        closeWindows(); // the details cached for the tooltips go
        keys(SOFT_LEFT, DOWN, DOWN, DOWN, FIRE);
        Tooltip again = (Tooltip) get(get(window(SkillWindow.class), "skillGrid"), "toggle");
        keys(DOWN, FIRE, FIRE);
        waitFor("its details again", () -> again.textView != null && again.textView.getText().startsWith("Golpe\nNível 2/"));
        closeWindows();
    }

    @Test
    public void aRatsHitShowsItsDamageAndNoOtherNumber() throws Exception {
        toTheRat(false);
        int hp = player().getHp(), maxHp = player().getMaxHp();
        waitFor("a hit", () -> player().getHp() < hp, 20000);
        assertEquals(maxHp, player().getMaxHp());
        java.util.List<String> shown = new java.util.ArrayList<String>(); // the numbers over the player
        for (Object t : player().getMap().tracks.toArray()) shown.add(((MoveTrack) t).getName());
        assertTrue(shown.toString(), shown.contains(String.valueOf(hp - player().getHp())) && !shown.contains("-1")); // the broadcast's 1 is the rat's skill
    }

    @Test
    public void aCombinationOnASlotKeepsItsSkillsAndItsKeyUsesThem() throws Exception {
        menu(SOFT_LEFT, "Sistema", "Atalhos");
        waitFor("the quick slots", () -> Strings.categoryTitle.equals(((BaseWindow) top()).title));
        keys(FIRE, DOWN, FIRE, DOWN, DOWN, FIRE); // slot 1: Escolher › Combinação de habilidades
        for (int i = 0; i < 2; i++) {
            window(GridWindow.class);
            keys(FIRE, DOWN, FIRE); // the entry: Direita, the skills
            window(SkillWindow.class);
            key(FIRE); // Golpe's menu, on the row chosen last
            ChoiceGroup2 menu = (ChoiceGroup2) top().getDialog().getFocused();
            while (!"Equipar".equals(menu.getItemText(menu.getSelectedIndex()))) key(menu.getSelectedIndex() > 1 ? UP : DOWN);
            key(FIRE);
            waitFor("the entry", () -> top() instanceof GridWindow);
            key(RIGHT); // the next entry
        }
        key(SOFT_RIGHT);
        Element slot = QuickSlots.INSTANCE.getPrimary(0); // the combination, Golpe its second entry
        assertEquals("Golpe", slot instanceof PanelCarousel ? ((PanelCarousel) slot).screens[1].toString() : slot.toString());
        closeWindows();
        NpcTemplate rat = toTheRat(true);
        if ((Boolean) get(GameSession.instance().getHud(), "started")) key(35); // no attack of its own: a tap on the target starts one
        int hp = rat.getHp(), wait[] = { 0 };
        waitFor("Golpe on the rat", () -> {
            if (wait[0]-- <= 0 && slot.isReady()) { // ready: Golpe's cool-down is also the normal attack's (skill 1)
                key('1');
                wait[0] = 60; // again when a key was lost
            }
            return rat.getHp() < hp || rat.isDead();
        }, 15000);
    }
}
