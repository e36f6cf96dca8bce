/*
 * Groups static helpers used by the screens. They draw tiled fills, framed cells, digit sprites,
 * outlined wrapped text, a timer bar and a spinner animated by Clock.counter. They also build an
 * options menu and a number-entry dialog wired to a CommandListener2, and provide string
 * splitting, safe integer parsing and rectangle tests. drawWrappedText and countLines share one
 * line-breaking rule, so a caller can size an area with one and fill it with the other.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static drawing, layout and parsing helpers shared by the screens. Its only mutable state is the
 * shared choiceGroup field and the shared random generator.
 */
public final class UiUtil {

    /**
     * Created the first time createMessageDialog runs and reused by every later dialog, with its
     * text reset to "1" each time.
     */
    public static EditorField choiceGroup = null;

    /**
     * Paired by index with arcSizes: drawSpinner draws the arc at an offset and diameter taken
     * from the same index.
     */
    private static int[] arcOffsets = {3, 4, 5, 7, 10, 14};
    private static int[] arcSizes = {3, 5, 7, 11, 17, 25};

    private static final Random random = new Random(System.currentTimeMillis());


    public static void drawIcon(Graphics g, int x, int y) {
        g.drawImage(Resources.iconImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * (x, y) is the centre of a CELL_WIDTH square. Three overlapping rectangles in col form a
     * frame with its corners cut off, and black inner outlines and a black fill sit inside it.
     */
    public static void drawFrameBox(Graphics g, int x, int y, int col, int col2) {
        x -= ItemGrid.CELL_WIDTH / 2;
        y -= ItemGrid.CELL_WIDTH / 2;

        g.setColor(col);
        g.drawRect(x + 2, y, ItemGrid.CELL_WIDTH - 4 - 1, ItemGrid.CELL_WIDTH - 1);
        g.drawRect(x, y + 2, ItemGrid.CELL_WIDTH - 1, ItemGrid.CELL_WIDTH - 4 - 1);
        g.drawRect(x + 1, y + 1, ItemGrid.CELL_WIDTH - 2 - 1, ItemGrid.CELL_WIDTH - 2 - 1);
        g.setColor(0x000000);
        g.drawRect(x + 2, y + 1, ItemGrid.CELL_WIDTH - 4 - 1, ItemGrid.CELL_WIDTH - 2 - 1);
        g.drawRect(x + 1, y + 2, ItemGrid.CELL_WIDTH - 2 - 1, ItemGrid.CELL_WIDTH - 4 - 1);
        g.setColor(0x000000);
        g.fillRect(x + 2, y + 2, ItemGrid.CELL_WIDTH - 4, ItemGrid.CELL_WIDTH - 4);
    }

    public static void drawTimerBar(Graphics g, int x, int y, int width, int height, long startTime, long endTime) {
        int ocx = g.getClipX();
        int ocy = g.getClipY();
        int ocw = g.getClipWidth();
        int och = g.getClipHeight();

        long dur = endTime - System.currentTimeMillis();
        // The drawn part is the remaining fraction of the full duration. For example, with 10000
        // ms in total and 5000 ms left, a 40-pixel bar draws a 20-pixel strip at the bottom.
        int waterL = (int)dur * height / (int)(endTime - startTime);

        if (dur < 1000l) {
            g.setColor(0xffffff);
            // With less than one second left, the white outline is drawn only on even
            // Clock.counter ticks, so it blinks.
            if (Clock.counter % 2 == 0) {
                g.drawRect(x - 1, y - 1, width + 1, height + 1);
            }
        }

        if (ImageLoader.drawIfVisible(g, x, y + height - waterL, width, waterL, ocx, ocy, ocw, och)) {
            UiUtil.tileImage(g, Resources.backgroundTile, x, y, width, height);
        }

        // The caller's clip, saved on entry, is restored so any clip set while drawing does not
        // leak to later painting.
        g.setClip(ocx, ocy, ocw, och);
    }

    public static int randomIndex(int maxIndex) {
        int val = random.nextInt();
        if (val < 0) {
            val = -val;
        }
        // Negative values are folded to positive before the modulo, so the result normally falls
        // in 0 to maxIndex - 1.
        return val % maxIndex;
    }

    public static BaseWindow createOptionsMenu(String[] choices, int selectedIndex, CommandListener2 l, boolean isLowQuality) {

        // create choice group
        ChoiceGroup2 cg = new ChoiceGroup2(0, selectedIndex, choices);
        cg.setWrapAround(true);

        cg.setListener(l);

        // create panel
        BaseWindow p = new BaseWindow(0, 0, 0, 0);
        CenteredLayout l1 = new CenteredLayout();
        p.setLayout(l1);
        p.setPadding(4);
        p.addChild(cg);

        // create soft keys
        ActionButton b = new ActionButton("", l, 53);
        // Soft key -7 gets an unlabelled button that sends command 53 to the same listener as the
        // choice group.
        p.setSoftKey(-7, b);

        // set focus
        p.setFocus(cg);

        return p;
    }

    public static Display2 createMessageDialog(int cmd, CommandListener2 l, String message, GameScreen display) {

        // choice group for number
        if (choiceGroup == null) {
            choiceGroup = new EditorField("1", 9, 100, display);
        }

        String number = "1"; // default value for number

        // The width is capped to the display width, and the dialog is then centred with a fixed
        // height of 128.
        int dialogWidth = Theme.defaultFont.stringWidth(message + 60) + 15 * 2;
        if (dialogWidth > display.getWidth()) {
            dialogWidth = display.getWidth();
        }

        Display2 dialog = new Display2(
            (display.getWidth() - dialogWidth) >> 1,
            (display.getHeight() - 128) >> 1,
            dialogWidth, 128);

        dialog.setLayout(new GridLayout(2, 1));

        // add label
        dialog.addChild(new Label(message));
        dialog.setPadding(0);

        choiceGroup.setConstraints(new int[]{ 2 });
        choiceGroup.setX(0);
        choiceGroup.setY(Theme.fontHeight);
        choiceGroup.setText(number);

        dialog.addChild(choiceGroup);

        // add buttons
        WidgetGroup menu = new WidgetGroup();
        menu.setLayout(new GridLayout(1, 2));

        ActionButton okButton = new ActionButton(Strings.okLabel, l, cmd);
        menu.addChild(okButton);
        // Cancel always sends command 51, and OK sends the caller's cmd. Soft keys -6 and -7
        // trigger the same two buttons.
        ActionButton cancelButton = new ActionButton(Strings.cancel, l, 51);
        menu.addChild(cancelButton);
        dialog.addChild(menu);

        // set focus
        dialog.setFocus(okButton);

        // set soft keys
        dialog.setSoftKey(-6, okButton);
        dialog.setSoftKey(-7, cancelButton);

        return dialog;
    }

    public static void drawTile(Graphics g, int x, int y, ChatSession c) {

        int numberW = 41, numberH = 14;
        int imageW = 10, imageH = 3;

        // On displays at least 1024 pixels wide, all offsets are about 2.5 times larger to match
        // the larger tile artwork.
        if (Display2.getRoot().getWidth() >= 1024) {
            numberW = 105;
            numberH = 35;
            imageW = 25;
            imageH = 8;
        }

        if (Resources.tileBackground != null) {
            g.drawImage(Resources.tileBackground, x, y, Graphics.TOP | Graphics.LEFT);
        }
        drawNumber(g, c.getCount(), x + numberW, y + numberH);
        // The tile image is chosen by the session's row and column, and it is skipped when scaling
        // yields null.
        Image cimg = Resources.scale(Resources.tiles[c.getRow()][c.getColumn()]);
        if (cimg != null) {
            g.drawImage(cimg, x + imageW, y + imageH, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * digitsImage is a strip of ten equal-width glyphs, and digit d starts at d * nW. For 37, the
     * 3 is drawn left of x and the 7 is drawn right of x with a 1-pixel gap. Counts below 10 are
     * drawn as a single glyph at x.
     */
    public static void drawNumber(Graphics g, int count, int x, int y) {
        if (Resources.digitsImage == null) return;

        int units = count % 10;
        int tens = count / 10;
        int nW = Resources.digitsImage.getWidth() / 10;
        int nH = Resources.digitsImage.getHeight();

        if (count >= 10) {

            ImageLoader.drawRegion(Resources.digitsImage, g, tens * nW, 0, nW, nH, x - nW / 2, y);
            ImageLoader.drawRegion(Resources.digitsImage, g, units * nW, 0, nW, nH, x + nW / 2 + 1, y);

        } else {

            ImageLoader.drawRegion(Resources.digitsImage, g, units * nW, 0, nW, nH, x, y);
        }
    }

    /**
     * Follows the getNext chain from panel and returns the first match. Unnamed panels are never
     * matched, so searching for "" returns null.
     */
    public static Display2 findByName(Display2 panel, String name) {

        Display2 next = panel;

        while (next != null) {

            if ((next.name.length() > 0) && (next.name.equals(name))) {
                return next;
            }

            next = next.getNext();
        }

        return null;
    }

    public static void drawWrappedText(Graphics g, String str, int x, int y, int width, int height, int color, int strokeColor) {
        int curLine = 0;
        // The limit is counted in half-width units. For example, a width of 100 and a labelWidth
        // of 10 allow 19 units per line, where a character outside 1..0xff takes two units.
        int maxNCharsPerLine = (width << 1) / Theme.labelWidth - 1;
        int nLetters = 0;

        int i = 0;
        while (i < str.length()) {

            StringBuffer s = new StringBuffer("");

            while(i < str.length() && nLetters < maxNCharsPerLine) {

                char c = str.charAt(i++);

                if(c == '\n') {
                    break;
                }

                // characters outside 1..0xff count as two
                if (c <= 0x00 || c >= 0x0100) {
                    nLetters += 2;
                } else {
                    ++nLetters;
                }

                s.append(c);
            }

            if ((curLine + 1) * (Theme.fontHeight + 2) < 0) {
                curLine++;

                nLetters = 0;
                continue;
            }

            // Drawing stops once a line's top offset exceeds the given height, so the text is cut
            // off rather than overflowing.
            if (curLine * (Theme.fontHeight + 2) > height) {
                return;
            }

            // Empty segments, such as those between consecutive newlines, draw nothing and do not
            // advance curLine, so blank lines collapse.
            if (s.length() > 0) {
                String cStr = s.toString();
                // Unless the text colour is the outline colour itself, the string is drawn at four
                // 1-pixel offsets in 0x6b460a before the main pass, which outlines the text.
                if (0x6b460a != color) {
                    g.setColor(0x6b460a);
                    g.drawString(cStr, x - 1, y + curLine * (Theme.fontHeight + 2), Graphics.LEFT | Graphics.TOP);
                    g.drawString(cStr, x + 1, y + curLine * (Theme.fontHeight + 2), Graphics.LEFT | Graphics.TOP);
                    g.drawString(cStr, x, y + curLine * (Theme.fontHeight + 2) - 1, Graphics.LEFT | Graphics.TOP);
                    g.drawString(cStr, x, y + curLine * (Theme.fontHeight + 2) + 1, Graphics.LEFT | Graphics.TOP);
                }
                g.setColor(color);
                g.drawString(cStr, x, y + curLine * (Theme.fontHeight + 2), Graphics.LEFT | Graphics.TOP);
                curLine++;
            }

            nLetters = 0;
        }
    }

    /**
     * Uses the same width budget and newline handling as drawWrappedText and counts only non-empty
     * segments. If either method changes, the other must change with it, or the measured and drawn
     * line counts will differ.
     */
    public static int countLines(String str, int maxWidth) {

        int linesOfData = 0;
        int maxNCharsPerLine = (maxWidth << 1) / Theme.labelWidth - 1;
        int nLetters = 0;

        int i = 0;
        while (i < str.length()) {

            StringBuffer s = new StringBuffer("");

            while(i < str.length() && nLetters < maxNCharsPerLine) {

                char c = str.charAt(i++);
                if(c == '\n') {
                    break;
                } else {
                    if (c <= 0x00 || c >= 0x0100) {
                        nLetters += 2;
                    } else {
                        ++nLetters;
                    }
                    s.append(c);
                }
            }

            if (s.length() > 0) {
                linesOfData++;
            }

            nLetters = 0;
        }

        return linesOfData;
    }

    /**
     * Clears any translation so later drawing uses display coordinates, then sets a full-screen
     * clip, white colour and the default font.
     */
    public static void resetGraphics(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Display2.getRoot().getWidth(), Display2.getRoot().getHeight());
        g.setColor(0xffffff);
        g.setFont(Theme.defaultFont);
    }

    /**
     * Tiles from the top-left corner, and only the needed part of the image is drawn in the last
     * column and row. For example, a 50-pixel width with a 16-pixel image draws pieces 16, 16, 16
     * and 2 pixels wide.
     */
    public static void tileImage(Graphics g, Image img, int rx, int ry, int rw, int rh) {
        int imageW = img.getWidth();
        int imageH = img.getHeight();

        for (int x = 0; x < rw; x += imageW) {
            for (int y = 0; y < rh; y += imageH) {
                int w = rw - x > imageW ? imageW : rw - x;
                int h = rh - y > imageH ? imageH : rh - y;
                ImageLoader.drawRegion(img, g, 0, 0, w, h, rx + x, ry + y);
            }
        }
    }

    public static String[] split(String original,String separator) {
        try {
            //length of splitting String
            int len = separator.length();
            //count non-overlapping occurrences of the separator
            int count = 0;
            int nSeparators;
            if (len <= 0) {
                nSeparators = 1;
            } else {
                int originalLength = original.length();
                int pos = 0;
                while (pos < originalLength) {
                    // A match moves the scan past the whole separator, so only non-overlapping
                    // occurrences are counted. This count sizes the result array.
                    if (original.substring(pos, pos + len > originalLength ? originalLength : pos + len).equals(separator)) {
                        pos += len;
                        count++;
                        continue;
                    }
                    pos++;
                }
                nSeparators = count;
            }
            // For example, splitting "a,,b" on "," finds two separators and returns "a", "" and
            // "b". A trailing separator yields a trailing empty string.
            String[] result = new String[nSeparators + 1];
            //last index
            int lastIndex = 0;
            for (int i = 0; i < result.length; i++) {
                if (i < result.length - 1) {
                    int index = original.indexOf(separator, lastIndex);
                    result[i] = original.substring(lastIndex, index);
                    lastIndex = index + len;
                } else {
                    //add remaining string.
                    result[i] = original.substring(lastIndex);
                }
            }

            return result;
        }
        catch (Throwable e) {
            // Any exception during splitting, such as one from a null argument, falls back to a
            // single-element array holding the original string.
            return new String[]{ original };
        }
    }

    public static void drawSpinner(Graphics g, int counter, int x, int y) {
        // The index changes every two Clock ticks and counts down from 4 to 0, so the circle
        // shrinks step by step and then jumps back to its largest size.
        int index = 4 - ((Clock.counter / 2) % 5);
        g.drawArc(x - arcOffsets[index], y - arcOffsets[index], arcSizes[index], arcSizes[index], 0, 360);
    }

    /**
     * Returns 0 for null, empty or unparsable input, so callers cannot tell a real zero from a
     * failure. A failure also prints a stack trace.
     */
    public static int parseIntSafe(String val) {
        int res = 0;

        if (val == null) {
            return res;
        }

        if (val.length() <= 0) {
            return 0;
        }

        try {
            res = Integer.parseInt(val);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return res;
    }

    public static boolean rectsSeparated(PositionedBox r1, PositionedBox r2) {
        // The comparisons are inclusive, so rectangles that merely touch edges count as not
        // separated. For example, r1 at x=0 with width 10 and r2 at x=10 return false.
        if ((r1.getX() + r1.getWidth() >= r2.getX()) &&
            (r1.getX() <= r2.getX() + r2.getWidth()) &&
            (r1.getY() + r1.getHeight() >= r2.getY()) &&
            (r1.getY() <= r2.getY() + r2.getHeight())) {
            return false;
        } else {
            return true;
        }
    }
}
