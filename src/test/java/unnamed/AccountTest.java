package unnamed;

import static unnamed.Program.*;

import module.CharacterCreateScreen;
import module.GameCanvas;
import module.PlayingModule;

import org.junit.Test;

/** Account and characters through the program: back to the character list, the character chosen again. */
public class AccountTest {
    @Test
    public void theCharacterListTakesTheCharacterBackIntoTheWorld() throws Exception {
        start();
        String name = player().getName();
        PlayingModule before = module();
        menu(SOFT_LEFT, "Sistema", "Voltar à lista de personagens");
        waitFor("the character list", () -> GameCanvas.instance.getCurrentScreen() instanceof CharacterCreateScreen);
        Thread.sleep(1000);
        key(FIRE);
        waitFor("the world again", () -> module() != before && Boolean.TRUE.equals(get(module(), "active"))
                && name.equals(player().getName()), 30000);
    }
}
