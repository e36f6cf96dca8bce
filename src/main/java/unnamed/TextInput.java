/*
 * Draws a single-line text box on the game canvas and hands the real editing to a native LCDUI
 * Form holding a TextField. Non-navigation keys, action 8 and any pointer event copy the text into
 * the field and show the form. OK stores the trimmed result, and either command returns the
 * display to GameCanvas.instance. Left and right keys move a caret whose pixel offset is cached in
 * caretX for painting, and masked mode draws asterisks instead of characters.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import module.GameCanvas;

public class TextInput extends Widget implements CommandListener {

    public TextInput(String text, int maxSize, int width,
        GameScreen screen) {
        display = null;
        form = null;
        masked = false;
        this.display = screen.getDisplay();
        this.form = new Form(Strings.formTitle);
        this.okCommand = new Command(Strings.okLabel, Command.OK, 1);
        this.cancelCommand = new Command(Strings.cancel, Command.BACK, 1);
        // Constraint 0 is TextField.ANY until setConstraints changes it, and maxSize caps the
        // length and is also the limit isValid checks.
        this.field = new TextField(Strings.fieldLabel, text, maxSize, 0);
        this.form.addCommand(okCommand);
        this.form.addCommand(cancelCommand);
        this.form.append(field);
        this.form.setCommandListener(this);
        this.setText(text);
        this.setWidth(width);
        // Font height plus 4 leaves room for the 2-pixel top inset used when drawing.
        this.setHeight(Theme.fontHeight + 4);
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
        // Moves the caret to the end. caretX is then the full text width, or the asterisk width
        // times the length when masked; for example, 3 characters with a 6-pixel asterisk give 18.
        caret = text.length();
        if (masked)
            caretX = Theme.defaultFont.stringWidth("*") * caret;
        else
            caretX = Theme.defaultFont.stringWidth(text);
    }

    public void commandAction(Command command, Displayable displayable) {
        // Cancel keeps the old text; only OK copies the edited string back, trimmed.
        if (command == okCommand)
            setText(field.getString().trim());
        display.setCurrent(GameCanvas.instance);
    }

    @Override
    protected final void paint(Graphics g, Display2 display) {
        // The caller's colour is restored at the end.
        int initialColor = g.getColor();
        g.setColor(backgroundColor);
        // Draws the background fill, then an inner border inset by 1 pixel, then an outer shadow
        // rectangle.
        g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
        g.setColor(borderColor);
        g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
        g.setColor(shadowColor);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        String displayText;
        if (text.length() > 0 && masked) {
            // Masked text becomes the same number of asterisks, so the caret offset still lines
            // up.
            char[] mask = new char[text.length()];
            for (int i = 0; i < text.length(); i++)
                mask[i] = '*';
            if (text.length() > 0)
                displayText = new String(mask);
            else
                displayText = "";
        } else {
            displayText = text;
        }
        if (display.getFocused() == this) {
            // cursorTick grows once per focused paint, and the caret shows while its low four bits
            // are below 8, giving 8 frames on and 8 off. Anchor 20 is Graphics.TOP |
            // Graphics.LEFT.
            cursorTick++;
            g.drawString(displayText, 1 + PADDING, 2, 20);
            if ((cursorTick & 0xf) < 8)
                g.fillRect(1 + PADDING + caretX, 2, 1, Theme.fontHeight);
        } else {
            g.drawString(displayText, 1 + PADDING, 2, 20);
        }
        g.setColor(initialColor);
    }

    @Override
    protected final boolean handleKey(long packedKey, int keyAction) {
        // The upper 32 bits of the packed key hold the repeat count, which is 0 on the first
        // press.
        int keyCount = (int) (packedKey >>> 32);
        // Any key other than navigation opens the native editor on its first press
        switch (keyAction) {
        case 1:
        case 2:
        case 5:
        case 6:
            break;

        default:
            if (keyCount == 0) {
                field.setString(text);
                display.setCurrent(form);
                return true;
            }
            break;
        }
        switch (keyAction) {
        // On the first press the caret steps back one character, a count above 1 jumps it to the
        // start, and a count of 1 leaves it in place. caretX is then recomputed from the text up
        // to the caret.
        case 2:
            if (caret > 0)
                if (keyCount == 0)
                    caret--;
                else if (keyCount > 1)
                    caret = 0;
            caretX = masked ? Theme.defaultFont.stringWidth("*") * caret
                    : Theme.defaultFont.stringWidth(text.substring(0, caret));
            return true;

        // Mirrors the left key: one step on the first press, and a jump to the end when the count
        // is above 1.
        case 5:
            if (caret < text.length())
                if (keyCount == 0)
                    caret++;
                else if (keyCount > 1)
                    caret = text.length();
            caretX = masked ? Theme.defaultFont.stringWidth("*") * caret
                    : Theme.defaultFont.stringWidth(text.substring(0, caret));
            return true;

        // onPointer also reaches this case.
        case 8:
            field.setString(text);
            display.setCurrent(form);
            return true;
        }
        return false;
    }

    /**
     * Whether the text fits the field: not empty, within the maximum size, and only digits when
     * the field is numeric.
     */
    public final boolean isValid() {
        // Fails on empty text or text longer than the field's maximum size.
        if (text.length() == 0 || text.length() > field.getMaxSize()) {
            return false;
        }
        // Masks off the modifier bits before comparing, so numeric fields with extra flags still
        // get the digit check.
        if ((field.getConstraints() & TextField.CONSTRAINT_MASK) == TextField.NUMERIC) {
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) < '0' || text.charAt(i) > '9') {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final boolean isFocusable() {
        return true;
    }

    /**
     * Input mode 2 sets constraint bit 2, which is TextField.NUMERIC. No other mode adds anything,
     * so an empty or unmatched array gives TextField.ANY.
     */
    public final void setConstraints(int[] inputModes) {
        int j = 0;
        for (int i = 0; i < inputModes.length; i++)
            switch (inputModes[i]) {
            case 0:
            case 1:
            default:
                break;

            case 2:
                j |= 2;
                break;
            }

        field.setConstraints(j);
    }

    public final void setMasked(boolean masked) {
        // caretX is recomputed so the caret matches the new way the text is drawn.
        this.masked = masked;
        if (masked)
            caretX = Theme.defaultFont.stringWidth("*") * caret;
        else
            caretX = Theme.defaultFont.stringWidth(text);
    }

    @Override
    public final boolean onPointer(int x, int y, boolean pressed) {
        // A press or a release alike opens the editor through action 8, with a zero packed key.
        handleKey(0L, 8);
        return true;
    }

    /**
     * Packed colour ints for the fill, the inner border and the outer border.
     */
    private int backgroundColor = -12311804;
    private int borderColor = -7507108;
    private int shadowColor = -2439242;
    private int cursorTick;
    private static int PADDING = 3;
    private String text;
    private int caret;
    private int caretX;
    private Display display;
    private Form form;
    private Command okCommand;
    private Command cancelCommand;
    private TextField field;
    private boolean masked;
}
