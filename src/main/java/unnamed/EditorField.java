/*
 * A text input that hands its label, flags and screen straight to TextInput, with a size of 135
 * unless the caller gives one.
 */
package unnamed;

public class EditorField extends TextInput {
    public EditorField(String label, int flags, GameScreen screen) {
        this(label, flags, 135, screen);
    }

    public EditorField(String label, int flags, int size, GameScreen screen) {
        super(label, flags, size, screen);
    }
}
