/*
 * Draws a one-row bar of the player's gold, gems and score, each as an icon followed by a number
 * with thousands separators, from left to right. The constructor flags choose which of the three
 * appear, and each one shown pushes the x position on for the next.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScoreBar extends Widget {

    private ChatSession hero = null;
    private boolean showMoney = true;
    private boolean showGems = true;
    private boolean showHighlight = true;

    public ScoreBar(ChatSession player, boolean showMoney, boolean showGems, boolean showHighlight) {
        hero = player;
        this.showMoney = showMoney;
        this.showGems = showGems;
        this.showHighlight = showHighlight;
        setWidth(Display2.getRoot().getWidth());
        // Height is the ink's glyph height, but at least 14 pixels.
        int h = Theme.getInstance().getInkAt(1).getHeight();
        if (h < 14) h = 14;
        setHeight(h);
    }

    @Override
    protected final void paint(Graphics graphics, Display2 ctx) {
        // The digit cell doubles on displays at least 1024 wide; the same width moves x past each
        // number drawn.
        int charW = 5, charH = 8;
        if (Display2.getRoot().getWidth() >= 1024) {
            charW = 10;
            charH = 16;
        }

        int posX = 0;
        int posY = 0;

        if (showMoney) {
            graphics.drawImage(Resources.moneyIcon, posX, posY, 20);
            posX += Resources.moneyIcon.getWidth() + 2;
            // Negative gold and gems are shown as 0; the score is passed on as it is.
            String amount = formatNumber(hero.getGold() < 0L ? 0L : hero.getGold());
            Theme.getInstance().getInkAt(1).drawAligned(graphics, amount, posX, posY, charW, charH, 20);
            posX += amount.length() * charW + 15;
        }

        if (showGems) {
            graphics.drawImage(Resources.gemIcon, posX, posY, 20);
            posX += Resources.gemIcon.getWidth() + 2;
            String gems = formatNumber(hero.getMoney() < 0L ? 0L : hero.getMoney());
            Theme.getInstance().getInkAt(1).drawAligned(graphics, gems, posX, posY, charW, charH, 20);
            posX += gems.length() * charW + 15;
        }

        // The score reuses the gem icon with a light yellow frame drawn round it.
        if (showHighlight) {
            graphics.setColor(0xFCFE8A);
            graphics.drawRect(posX, posY, Resources.gemIcon.getWidth(), Resources.gemIcon.getHeight());
            graphics.drawImage(Resources.gemIcon, posX, posY, 20);
            posX += Resources.gemIcon.getWidth() + 2;
            String score = formatNumber(hero.getScore());
            Theme.getInstance().getInkAt(1).drawAligned(graphics, score, posX, posY, charW, charH, 20);
        }
    }

    // Inserts a thousands separator every three digits
    private static String formatNumber(long value) {
        // Works from the right: each pass inserts a comma 4*pos characters from the end, past the
        // digits and commas already grouped, and the comma from the last pass is deleted. For
        // 1234567: "1234567," then "1234,567," then "1,234,567,", trimmed to "1,234,567". Zero and
        // negative values skip the loop and come back unchanged.
        StringBuffer buf = new StringBuffer();
        buf.append(value);
        long num = value;
        int pos = 0;
        while (num > 0L) {
            buf.insert(buf.length() - (pos << 2), ",");
            num /= 1000L;
            if (num == 0L) buf.deleteCharAt(buf.length() - 1);
            pos++;
        }
        return buf.toString();
    }
}
