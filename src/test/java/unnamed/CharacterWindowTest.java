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
        closeWindows();
    }

    @Test
    public void aLevelWonHuntingIsShown() throws Exception {
        int level = player().getLevel();
        for (int i = 0; i < 6 && Math.abs(player().getX() - 320) + Math.abs(player().getY() - 250) > 24; i++) {
            tapAt(320, 250); // towards the rat
            waitFor("the walk", () -> player().getCurrentMove() == null);
        }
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
            assertEquals("Ataque:10-14", w.getText(w.player, 10));
            closeWindows();
        } finally {
            other.close();
        }
    }
}
