package unnamed;

import static unnamed.Program.*;

import org.junit.Before;
import org.junit.Test;

/** The windows of the left (F1) and right (F2) soft keys' menus, through the program. */
public class MenuTest {
    @Before
    public void world() throws Exception {
        start();
    }

    @Test
    public void bag() throws Exception {
        menu(SOFT_LEFT, "Mochila");
        shows(KnapsackWindow.class, "Mochila", "Poção de Vida", "Usar");
    }

    @Test
    public void quests() throws Exception {
        menu(SOFT_LEFT, "Tarefas");
        shows(TaskListWindow.class, "Tarefas");
    }

    @Test
    public void maps() throws Exception {
        menu(SOFT_LEFT, "Mapa", "Mapa da região");
        shows(MapRangeWindow.class, "Vila Inicial - Mapa da região");
        closeWindows();
        menu(SOFT_LEFT, "Mapa", "Mapa do mundo");
        shows(MapPreviewWindow.class, "Vila Inicial", "Floresta Sombria");
    }

    @Test
    public void friends() throws Exception {
        menu(SOFT_LEFT, "Social", "Amigos");
        shows(ContactWindow.class, "Adicionar Amigo", "Amigos Nickname:");
    }

    @Test
    public void mail() throws Exception {
        menu(SOFT_RIGHT, "Correio");
        shows(EmailListWindow.class, "Sistema", "Bem-vindo", "Expira em 29 dia(s)");
    }

    @Test
    public void activities() throws Exception {
        menu(SOFT_RIGHT, "Atividades");
        shows(ActivityWindow.class, "Caça aos Ratos", "20:00-21:00", "Campo de batalha");
    }

    @Test
    public void rankingsAndBattlefieldOfTheGuide() throws Exception {
        menu(SOFT_RIGHT, "Guia do jogo", "Classificações");
        shows(BaseWindow.class, "Quadro de avisos", "Nível", "Ouro");
        closeWindows();
        menu(SOFT_RIGHT, "Guia do jogo", "Campo de batalha");
        shows(BattlefieldWindow.class, "Vale Sangrento", "Ruínas Antigas", "Nível 1-30");
    }
}
