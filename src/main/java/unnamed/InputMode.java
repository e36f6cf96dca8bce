package unnamed;

/**
 * Input modes of a text field, as TextInput.setConstraints reads them: TEXT accepts any text.
 */
public final class InputMode {
    public static final int TEXT = 0;

    private InputMode() {
    }
}
