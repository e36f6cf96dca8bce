/*
 * Lays out and paints a popup box for a Display2 owner in one of two modes chosen by state. In
 * mode 0, plain text is word-wrapped by layoutTooltip and placed beside a component, with an arrow
 * pointing at it. In mode 1, a content object is looked up in renderCache on first paint, and its
 * value is laid out into a centred, possibly paged TextPanel. layoutTooltip must run before paint
 * in text mode. setState and clear discard the laid-out data, and setContent drops the TextPanel,
 * so the next layout or paint rebuilds it. contains and hasMultiplePages read the box geometry
 * that the last layout or paint left behind.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Tooltip {

    /**
     * Shared by every tooltip and keyed by the content object; paint casts each value it finds to
     * Stats.
     */
    public static Hashtable renderCache = new Hashtable(Config.initialSize);

    private int state = 0; // 0 - text, 1 - content object
    private int boxX, boxY;
    private int boxWidth, boxHeight;
    private String[] lines;
    private int anchorX, anchorY;
    /**
     * Set by layoutTooltip from the horizontal and vertical placement flags and passed straight to
     * ImageLoader.drawArrow.
     */
    private int arrowDir; //0 - right bottom, 1 - right top, 2 - left bottom, 3 - left top
    private int lineHeight=0;

    private Display2 owner = null;
    private int textColor = 0;

    public TextPanel textView;

    public Object content = null;

    public Tooltip(Display2 owner) {
        this.owner = owner;
        this.state = 0;
    }

    /**
     * Words wrap only by pixel width, not at spaces. A character that pushes the running width to
     * the owner's width or beyond ends the current line and starts the next one. For example, with
     * 6-pixel characters and a 100-pixel owner, the 17th character brings the width to 102, so the
     * first line holds 16 characters and the next line starts at width 6. A null text clears
     * lines, so paint draws nothing in text mode.
     */
    public final void layoutTooltip(PositionedBox component, String text, int color) {

        if (text == null) {
            this.lines = null;
            return;
        }
        this.textColor = color;
        // parse text
        char[] characters = text.toCharArray();
        Vector v = new Vector(Config.initialSize);
        int j = 0, width = 0, maxWidth = 0;
        for (int i = 0; i < characters.length; i++) {

            if (characters[i] != '\n') {
                width += Theme.defaultFont.charWidth(characters[i]);
            }

            if (width >= owner.getWidth() || characters[i] == '\n') {

                // maxWidth stores the width including the character that overflowed, so the box
                // can be up to one character wider than the longest line.
                if (maxWidth < width) {
                  maxWidth = width;
                }

                v.addElement(text.substring(j, i));
                // After a newline the next line skips the newline itself, but an overflowing
                // character is carried over to start the next line.
                j = characters[i] == '\n' ? i + 1 : i;
                width = characters[i] == '\n' ? 0 : Theme.defaultFont.charWidth(characters[i]);
            }
        }


        // add last line
        if (j < characters.length) {
            // A trailing newline leaves j equal to the length, so no empty last line is added.
            v.addElement(text.substring(j));
        }

        this.lines = new String[v.size()];
        v.copyInto(lines);

        this.lineHeight = Theme.defaultFont.getHeight() + 1;

        // The loop never measures the last line, so its width is taken here.
        if (this.lines.length > 0) {
          int w = Theme.defaultFont.stringWidth(this.lines[this.lines.length - 1]);
          if (maxWidth  < w ) {
            maxWidth = w;
          }
        }

        // The 10 extra pixels give 5 pixels of padding on each side, which matches the offset
        // paint uses for the text.
        this.boxWidth = maxWidth + 10;
        this.boxHeight = lines.length * this.lineHeight + 10;

        if (boxWidth > owner.getWidth()) {
            boxWidth = owner.getWidth();
        }

        if (boxHeight > owner.getHeight()) {
            boxHeight = owner.getHeight();
        }


        // This local shadows the field and collects one horizontal bit (0x04 or 0x08) and one
        // vertical bit (0x10 or 0x20), so exactly one of the four combinations checked below
        // always matches.
        int arrowDir = 0;


        // The branch depends on whether the component's right edge lies in the left half of the
        // owner. For example, x=10 and width=20 in a 240-pixel owner give 30 < 120, so the anchor
        // is at x=30 and boxX starts at 4.
        if ((component.getX() + component.getWidth()) < owner.getWidth()/2) {
            // to the right
            arrowDir |= 0x04;

            this.anchorX = component.getX() + component.getWidth();
            this.boxX = component.getX() - 6;

            // This keeps the box at least component width + 25 pixels past its starting edge. In
            // the example above, a 40-pixel box is short by 5 pixels, so boxX moves from 4 to 9.
            if (this.boxWidth < component.getWidth() + 25) {
                this.boxX += component.getWidth() + 25 - this.boxWidth;
            }

        } else {
            // to the left
            arrowDir |= 0x08;

            this.anchorX = component.getX();
            // The box's right edge sits 6 pixels past the component's right edge.
            this.boxX = component.getX() + component.getWidth() + 6 - boxWidth;

            if (this.boxWidth < component.getWidth() + 25) {
                this.boxX -= component.getWidth() + 25 - this.boxWidth;
            }
        }


        // The box is clamped to the owner after the horizontal adjustments. boxWidth is already at
        // most the owner width, so this clamp keeps the whole box visible.
        if (this.boxX < 0) {
            this.boxX = 0;
        } else if (boxX + boxWidth > owner.getWidth()) {
            boxX = owner.getWidth() - boxWidth;
        }


        // The box goes above the component only when it would overflow the bottom and there is
        // strictly positive room above; otherwise it goes below, even if it then overflows.
        if((component.getY() + component.getHeight() + boxHeight > owner.getHeight()) && (component.getY() - boxHeight > 0 )) {
            // to the top
            arrowDir |= 0x20;

            this.anchorY = component.getY();
            this.boxY = component.getY() - 7 - boxHeight;

        } else {
            // to the bottom
            arrowDir |= 0x10;

            this.anchorY = component.getY() + component.getHeight();
            this.boxY = component.getY() + component.getHeight() + 6;
        }


        if (arrowDir == 0x14) {

            // right bottom
            this.arrowDir = 0;

        } else if (arrowDir == 0x24) {

            // right top
            this.anchorY -= Resources.tooltipArrow.getHeight();
            this.arrowDir = 1;


        } else if (arrowDir == 0x18) {

            // left bottom
            this.anchorX -= Resources.tooltipArrow.getWidth();
            this.arrowDir = 2;

        } else if (arrowDir == 0x28) {

            // left top

            this.anchorX -= Resources.tooltipArrow.getWidth();
            this.anchorY -= Resources.tooltipArrow.getHeight();
            this.arrowDir = 3;

        }
    }

    public final int getState() {
        return this.state;
    }

    /**
     * Changing mode discards lines, textView and content, so the caller must lay out or set
     * content again afterwards.
     */
    public final void setState(int newState) {
        this.state = newState;

        this.clear();
    }

    public final void setContent(Object content) {
        this.content = content;

        // The TextPanel is dropped so the next paint in mode 1 rebuilds it for the new content.
        this.textView = null;
    }

    public final void clear() {

        this.lines = null;
        this.textView = null;
        this.content = null;
    }

    public final boolean hasContent() {
        return (this.lines == null && this.content == null)? false : true;
    }

    /**
     * In text mode the box coordinates are relative to the owner, so drawing shifts to the owner's
     * position. In content mode they are absolute display coordinates computed here against the
     * root display size.
     */
    final void paint(Graphics g) {

        int displayWidth = Display2.getRoot().getWidth();
        int displayHeight = Display2.getRoot().getHeight();

        if (this.state == 0 && this.lines != null) {

            int oldOX = g.getTranslateX();
            int oldOY = g.getTranslateY();

            // draw text tooltip

            // display is always(?) transformed, need to reset to zero
            g.translate(-oldOX, -oldOY);

            // now switch to component
            g.translate(this.owner.getX(), this.owner.getY());


            // draw box
            g.setColor(0x4b0800);
            g.fillRoundRect(this.boxX, this.boxY, this.boxWidth, this.boxHeight, 16, 16);

            g.setColor(0x350800);
            g.drawRoundRect(this.boxX, this.boxY, this.boxWidth, this.boxHeight, 16, 16);

            g.setColor(0xf68506);
            // A lighter rounded outline, inset by 1 pixel with a smaller corner radius, sits just
            // inside the dark border.
            g.drawRoundRect(this.boxX+1, this.boxY+1, this.boxWidth-2, this.boxHeight-2, 14, 14);

            // draw text
            g.setColor(this.textColor);

            for (int i = 0; i  < this.lines.length; i++) {
                ObjectRenderer.drawText(g, this.lines[i], 0, this.textColor, 5 + this.boxX, 5 + this.boxY + i*this.lineHeight, Graphics.LEFT | Graphics.TOP);
            }

            // draw arrow
            if (Resources.tooltipArrow != null) {
                ImageLoader.drawArrow(Resources.tooltipArrow, g, anchorX, anchorY, arrowDir);
            }

            // switch back to display
            g.translate(-this.owner.getX(), -this.owner.getY());
            // switch back
            g.translate(oldOX, oldOY);

        } else if (this.state == 1 && this.content != null) {

            // The text view is built only once per content. If no cache entry exists or the Stats
            // value is empty, textView stays null and nothing is drawn in this mode.
            if (this.textView == null) {
                Object cachedObject = Tooltip.renderCache.get(this.content);
                if (cachedObject != null) {
                    Stats s = (Stats)cachedObject;
                    if (!s.isEmpty()) {

                        this.boxWidth = TextPanel.measure(s, Theme.defaultFont) + 4;
                        if (Resources.pagerImage != null && this.boxWidth < Resources.pagerImage.getWidth() + 30) {
                            this.boxWidth = Resources.pagerImage.getWidth() + 30;
                        }

                        // The width is capped at three quarters of the display, for example 180
                        // pixels on a 240-pixel display. This cap is applied after the pager-image
                        // minimum, so it wins over that minimum.
                        if (this.boxWidth > displayWidth / 4 * 3) {
                            this.boxWidth = displayWidth / 4 * 3;
                        }

                        // The tallest box fills the area between the content top and the footer,
                        // less 8 pixels of bottom margin and 16 more pixels.
                        this.boxHeight = displayHeight - BaseWindow.CONTENT_TOP - 8 - BaseWindow.FOOTER_HEIGHT - 16;

                        this.textView = new TextPanel(this.boxWidth, this.boxHeight, "", 0xffffff);
                        this.textView.setContent(s);

                        int contentHeight = this.textView.getTextHeight() + 4;

                        // Short content shrinks the box and the panel to the text height plus 4.
                        // Longer content keeps the maximum height and is split into pages by the
                        // panel.
                        if (contentHeight < this.boxHeight) {
                            this.boxHeight = contentHeight;
                            this.textView.setHeight(this.boxHeight);
                        }

                        // any more content?
                        if (this.textView.getPageCount() > 1) {
                          // This reserves a 16-pixel strip at the bottom for the page counter
                          // drawn later.
                          this.boxHeight += 16; // add height for pager
                        }

                        this.boxX = (displayWidth - this.boxWidth) / 2;
                        this.boxY = (displayHeight - this.boxHeight) / 2;

                        // fix bottom of box, it cannot overlap bottom menubar
                        if (this.boxY + this.boxHeight > displayHeight - 8 - BaseWindow.FOOTER_HEIGHT) {
                          this.boxY = displayHeight - 8 - BaseWindow.FOOTER_HEIGHT - this.boxHeight;
                        }

                    }
                }
            }

            if (this.textView != null) {

                // drawing tooltip with textView

                int ocx = g.getClipX();
                int ocy = g.getClipY();
                int ocw = g.getClipWidth();
                int och = g.getClipHeight();

                int oldOX = g.getTranslateX();
                int oldOY = g.getTranslateY();

                // display is always(?) transformed, need to reset to zero
                g.translate(-oldOX, -oldOY);

                // fill the area
                g.setClip(this.boxX+1, this.boxY+1, this.boxWidth-1, this.boxHeight-1);
                UiUtil.tileImage(g, Resources.backgroundTile, this.boxX, this.boxY, this.boxWidth, this.boxHeight);

                // leave space for page numbers
                if (this.textView.getPageCount() > 1) {
                  g.setClip(this.boxX, this.boxY, this.boxWidth, this.boxHeight - 16);
                }

                // reset clipping to top level
                g.setClip(0, 0, displayWidth, displayHeight);

                // draw text view
                g.translate(this.boxX, this.boxY);
                this.textView.paint(g);
                g.translate(-this.boxX, -this.boxY);

                // draw box
                g.setColor(0xa6adc8);
                g.drawRoundRect(this.boxX, this.boxY, this.boxWidth, this.boxHeight, 5, 5);

                if (this.textView.getPageCount() > 1) {
                  // Builds a label such as "(2/5)" from the panel's current page and page count.
                  String str = new StringBuffer().append("(").append(this.textView.getCurrentPage()).append('/').append(this.textView.getPageCount()).append(')').toString();
                  TextRenderer font = Theme.getInstance().getInkAt(0);

                  int strW = font.measureWidth(str);
                  int dsW = Resources.pagerImage.getWidth();

                  // The pager image and label are centred together. For example, a 180-pixel box
                  // with a 30-pixel label and a 40-pixel image starts the image 55 pixels from the
                  // left edge.
                  int xxx = this.boxX + ((this.boxWidth - strW - dsW) >> 1);
                  // The pager sits 14 pixels above the box bottom, inside the 16-pixel strip
                  // reserved during layout.
                  int yyy = this.boxY + this.boxHeight - 14;

                  g.drawImage(Resources.pagerImage, xxx, yyy, Graphics.LEFT | Graphics.TOP);

                  font.drawAligned(g, str, xxx + dsW, yyy + 2, strW, 16, Graphics.LEFT | Graphics.TOP);
                }


                g.setClip(ocx, ocy, ocw, och);
                // switch back
                g.translate(oldOX, oldOY);

            }
        }
    }

    /**
     * Points on the border do not count because all comparisons are strict. The point must use the
     * same coordinate frame as the box: relative to the owner in text mode, and relative to the
     * display in content mode.
     */
    public final boolean contains(int ptx, int pty) {

        if (ptx > this.boxX && ptx < this.boxX + this.boxWidth && pty > this.boxY && pty < this.boxY + this.boxHeight) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean hasMultiplePages() {
        // This stays false until a paint in mode 1 has built the text view.
        if (this.state == 1 && this.content != null && this.textView != null && this.textView.getPageCount() > 1) {
          return true;
        } else {
          return false;
        }
    }
}
