package unnamed;

import static org.junit.Assert.*;
import static unnamed.Program.*;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

/** The windows of the left (F1) and right (F2) soft keys' menus, through the program. */
public class MenuTest {
    @Before
    public void world() throws Exception {
        start();
    }

    @Test
    public void maps() throws Exception {
        menu(SOFT_LEFT, "Mapa", "Mapa da região");
        shows(MapRangeWindow.class, "Vila Inicial - Mapa da região");
        Widget view = null, divider = null;
        for (int i = 0; i < top().getChildCount(); i++) {
            if (top().getChild(i) instanceof MapRangeView) view = top().getChild(i);
            if (top().getChild(i) instanceof Header) divider = top().getChild(i);
        }
        assertEquals("the divider under the map, not across it", view.getY() + view.getHeight(), divider.getY());
        closeWindows();
        menu(SOFT_LEFT, "Mapa", "Mapa do mundo");
        shows(MapPreviewWindow.class, "Vila Inicial", "Floresta Sombria");
    }

    /** A character's name typed in Social › Amigos and added: the guide's Registros list it among the friends. */
    @Test
    public void aFriendAddedIsListed() throws Exception {
        StandIn.Client other = new StandIn.Client(server.gamePort(), new StandIn.Capture());
        other.enter("beto", "Beto");
        other.close();
        menu(SOFT_LEFT, "Social", "Amigos");
        ContactWindow w = window(ContactWindow.class);
        key(FIRE); // the name's editor
        waitFor("the editor", () -> device().getCurrent() instanceof Form);
        ((TextField) ((Form) device().getCurrent()).get(0)).setString("Beto");
        device().commandAction((Command) get(get(w, "nameField"), "okCommand"), device().getCurrent());
        keys(DOWN, FIRE); // Adicionar Amigo
        waitFor("the answer", () -> hud().contains("Beto adicionado a amigos."));
        closeWindows();
        menu(SOFT_RIGHT, "Guia do jogo", "Registros");
        RecordWindow records = window(RecordWindow.class);
        waitFor("Beto among the friends", () -> ((Vector<?>) get(records.list, "rows")).stream().anyMatch(r -> records.getLabel(r).startsWith("Beto")));
    }

    /** Sistema › Estado do servidor: the server's answer stands over the menu. */
    @Test
    public void serverStatus() throws Exception {
        menu(SOFT_LEFT, "Sistema", "Estado do servidor");
        shows(Alert2.class, "Servidor: em funcionamento. Você está em Vila");
    }

    /** The menu sends its request before the window that the answer fills stands (the first commit's order), so the answer waits in the queue until it stands. */
    @Test
    public void activities() throws Exception {
        synchronized (get(module.GameCanvas.instance, "messageQueue")) {
            menu(SOFT_RIGHT, "Atividades");
            window(ActivityWindow.class);
        }
        shows(ActivityWindow.class, "Caça aos Ratos", "20:00-21:00", "Campo de batalha");
    }

    /** The description the ranking table shows beside its selected row. */
    private static String shown(BillboardWindow table) {
        return String.join("", (String[]) get(table.getInfoPanel(), "lines"));
    }

    /** The ranking table shows the selected row's description, and the next row's once moved down; then the battlefields. */
    @Test
    public void rankingsAndBattlefieldOfTheGuide() throws Exception {
        StandIn.Client other = new StandIn.Client(server.gamePort(), new StandIn.Capture() {
            public void onChangeGameReq(String map, int id, short[] values) { add("map", map); }
        });
        other.enter("andarilho", "Andarilho");
        other.send(PacketDecoder.encodeLongStatus(-106L)); // the teleport's window, then Ir para Floresta Sombria
        other.send(Requests.selectOption(-106L, 1, 1));
        other.capture.next("map"); // its row's description names another place than the others'
        other.close();
        menu(SOFT_RIGHT, "Guia do jogo", "Classificações");
        shows(BaseWindow.class, "Quadro de avisos", "Nível", "Ouro");
        key(FIRE); // Nível: the table, the selected row's description beside it
        BillboardWindow table = window(BillboardWindow.class);
        waitFor("the row's description", () -> shown(table).contains(", Vila Inicial"));
        String[] descriptions = (String[]) get(table, "descriptions");
        for (int row = 1; row < descriptions.length; row++) {
            String next = descriptions[row];
            key(DOWN); // the next row
            waitFor("row " + row + "'s description, " + next, () -> shown(table).endsWith(next));
        }
        closeWindows();
        menu(SOFT_RIGHT, "Guia do jogo", "Campo de batalha");
        shows(BattlefieldWindow.class, "Vale Sangrento", "Ruínas Antigas", "Nível 1-30");
    }
}
