package unnamed;

import static org.junit.Assert.*;
import static unnamed.Program.*;

import module.GameCanvas;

import org.junit.Before;
import org.junit.Test;

/**
 * The character window (left menu › Personagem, or another character's Ver informações): its tabs, the player's stats and
 * bag, a title worn, an achievement series, another character's stats and gear; and a skill's details in Habilidades, before
 * and after its upgrade. The rat's side (hunting, its bite, a skill combination used on it) is in HuntQuestTest.
 */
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

    /**
     * Left menu › Habilidades, Golpe's Detalhes: its text at level 1; after Melhorar the open window shows level 2 at once,
     * the cursor left where it was (only the hint closed); opened again, the details cached for the tooltips show it too.
     */
    @Test
    public void aSkillsDetailsShowItsTextAndItsNewLevelAtOnceAfterItsUpgrade() throws Exception {
        keys(SOFT_LEFT, DOWN, DOWN, DOWN, FIRE); // Habilidades
        Object skills = window(SkillWindow.class);
        keys(DOWN, FIRE, FIRE); // Golpe, Detalhes
        Tooltip panel = (Tooltip) get(get(skills, "skillGrid"), "toggle");
        waitFor("its details", () -> panel.textView != null && panel.textView.getText().startsWith("Golpe\nNível 1/"));
        keys(FIRE, DOWN, FIRE); // Melhorar
        window(Alert2.class); // "Golpe agora no nível 2."
        key(SOFT_RIGHT); // the hint closed, the cursor still on Golpe
        waitFor("its new details at once", () -> panel.textView != null && panel.textView.getText().startsWith("Golpe\nNível 2/"));
        closeWindows(); // the details cached for the tooltips go
        keys(SOFT_LEFT, DOWN, DOWN, DOWN, FIRE);
        Tooltip again = (Tooltip) get(get(window(SkillWindow.class), "skillGrid"), "toggle");
        keys(DOWN, FIRE, FIRE);
        waitFor("its details again", () -> again.textView != null && again.textView.getText().startsWith("Golpe\nNível 2/"));
        closeWindows();
    }
}
