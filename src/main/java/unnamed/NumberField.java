/*
 * Wraps EditorField for number entry: the constructor stores an optional listener and sets the
 * field's input constraints, and each command is handled first by EditorField and then reported by
 * passing this field to the listener, when one was given.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * A text field for numbers that tells its listener when an edit ends.
 */
public class NumberField extends EditorField {
    private final CommandListener2 listener;

    public NumberField(String text, int maxSize, int width, GameScreen screen, CommandListener2 listener) {
        super(text, maxSize, width, screen);
        this.listener = listener;
        setConstraints(new int[] { 2 });
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        super.commandAction(command, displayable);
        if (this.listener != null) {
            this.listener.handleCommand(this);
        }
    }
}
