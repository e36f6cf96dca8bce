package unnamed;

/**
 * Turns server text into display text. Server text may carry colour markup such as
 * "[color=#ff0000]...[/color]"; the panels that show it draw plain text, so the tags are dropped.
 */
public final class Localizer {

    /** Parses server text into Stats. A null text gives empty Stats. */
    public static Stats parseStats(String text) {
        return new Stats(localize(text));
    }

    /** Same as parseStats; used where the text is a server key for a tooltip. */
    public static Stats lookup(String text) {
        return parseStats(text);
    }

    /** Server text as plain display text: "[color=...]" and "[/color]" tags removed. */
    public static String localize(String text) {
        if (text == null) {
            return "";
        }
        StringBuffer out = new StringBuffer(text.length());
        int pos = 0;
        while (pos < text.length()) {
            int open = text.indexOf('[', pos);
            if (open < 0) {
                out.append(text.substring(pos));
                break;
            }
            int close = text.indexOf(']', open);
            if (close < 0) {
                out.append(text.substring(pos));
                break;
            }
            out.append(text.substring(pos, open));
            String tag = text.substring(open + 1, close);
            if (!tag.startsWith("color=") && !tag.equals("/color")) {
                // not a colour tag: keep it as text
                out.append(text.substring(open, close + 1));
            }
            pos = close + 1;
        }
        return out.toString();
    }

    /** Same as localize; used for long descriptions. */
    public static String format(String text) {
        return localize(text);
    }
}
