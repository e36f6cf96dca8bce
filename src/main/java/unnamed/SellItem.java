package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One order of the exchange: itemId is the order's id (the one requests name), articleId the item
 * traded, with its quantity and price, the order kind, its state (1 waiting, 2 done, 3 cancelled)
 * and the name shown for it. It paints itself as a list row.
 */
public final class SellItem {
    public long itemId;
    public int articleId;
    public int quantity;
    public int price;
    public byte kind;
    public byte stateCode;
    public String name;

    public SellItem(long itemId, int articleId, int quantity, int price, byte kind, byte stateCode, String name) {
        this.itemId = itemId;
        this.articleId = articleId;
        this.quantity = quantity;
        this.price = price;
        this.kind = kind;
        this.stateCode = stateCode;
        this.name = name;
    }

    /**
     * Icon with the quantity, the item name in its quality colour and the price before the coin,
     * like an auction row.
     */
    public final void draw(Graphics g, int x, int y, int width, int height, boolean selected) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        if (selected) {
            g.setColor(10522509);
            g.fillRect(x, y, width, height);
        }
        int iconX = x + (3 + ItemGrid.CELL_WIDTH / 2);
        int iconY = y + height / 2;
        UiUtil.drawIcon(g, iconX, iconY);
        Entity entry;
        if ((entry = EntityRegistry.instance.getEntry(this.articleId)) != null) {
            Image icon;
            if ((icon = ImageLoader.INSTANCE.getImage(entry.getIconId())) != null) {
                g.drawImage(icon, iconX, iconY, 3);
            }
        }
        if (this.quantity > 1) {
            Theme.getInstance().getInkAt(3).drawAligned(g, Integer.toString(this.quantity),
                    iconX + ItemGrid.CELL_WIDTH / 2 - 19, iconY + ItemGrid.CELL_HEIGHT / 2 - 10, 18, 9, 40);
        }
        int textX = x + (ItemGrid.CELL_WIDTH + 15);
        int textWidth = (width - ItemGrid.CELL_WIDTH - 15) / 2;
        int textY = y + (height - Theme.fontHeight) / 2;
        g.setColor(entry != null ? Clock.getColor(entry.getQuality()) : 16777215);
        g.setClip(textX, clipY, textWidth, clipHeight);
        g.drawString(entry == null ? "???" : entry.getDisplayName(), textX, textY, 20);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        int priceX = textX + textWidth;
        g.setColor(16745472);
        g.drawImage(Resources.coinImage, priceX + textWidth - 5 - Resources.coinImage.getWidth(),
                y + (height - Resources.coinImage.getHeight()) / 2, 20);
        g.drawString(Integer.toString(this.price), priceX + textWidth - 5 - Resources.coinImage.getWidth(), textY, 24);
    }
}
