package unnamed;

/**
 * Receives the command of a widget: a fired button, a changed choice, a chosen list row.
 */
public interface CommandListener2 {
    void handleCommand(Widget source);
}
