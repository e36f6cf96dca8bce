/*
 * Holds one auction listing and renders it: getTimeLeftText builds the tooltip text from the end
 * time, bid price, bid count, seller and note, and paint draws one list row with the item icon,
 * stack count, quality-coloured name and buyout price. Item details are looked up in
 * EntityRegistry by itemId, and an unknown item shows "???" in a fixed colour.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AuctionEntry {
	long auctionId;
	long itemId;
	private long endTime;
	int stackCount;
	private int bidPrice;
	private int minBid;
	int buyoutPrice;
	int bidCount;
	String sellerName;
	private String note;
	/**
	 * Name scroll offset handed to and returned by drawScrollingCached, so a selected row keeps
	 * scrolling across repaints.
	 */
	private int textScroll = 10;

	public AuctionEntry(final long auctionId, final long itemId, final int stackCount, final int bidPrice,
			final int minBid, final String sellerName, final int bidCount, final int minBidIncrement,
			final int buyoutPrice, final int count, final long endTime, final String note) {
		this.auctionId = auctionId;
		this.itemId = itemId;
		this.endTime = endTime;
		this.stackCount = stackCount;
		this.bidPrice = bidPrice;
		this.minBid = minBid;
		this.buyoutPrice = buyoutPrice;
		this.bidCount = count;
		// Buyout never stays below the minimum bid: a buyout of 50 with minBid 80 is stored as 80.
		if (this.buyoutPrice < this.minBid) {
			this.buyoutPrice = this.minBid;
		}
		this.sellerName = sellerName;
		this.note = note;
	}

	public final String getTimeLeftText() {
		final String[] units = new String[] { Strings.timeDays, Strings.timeHours, Strings.timeMinutes };
		final int[] unitMillis = { 86400000, 3600000, 60000 };
		final StringBuffer sb = new StringBuffer(100);
		final String bidCountSuffix = Strings.entryBidCountSuffix;
		sb.append(Strings.entryTimeLeft);
		// remaining time split into days, hours and minutes
		long remaining = this.endTime - Clock.now();
		for (int i = 0; i < unitMillis.length; ++i) {
			// A unit is written only when more than one whole unit remains. 90,061,000 ms gives 1
			// day, 1 hour, 1 minute, while exactly 86,400,000 ms skips days and gives 24 hours.
			if (remaining > unitMillis[i]) {
				final long amount = remaining / unitMillis[i];
				remaining -= amount * unitMillis[i];
				// More than 60 of a unit, such as 61 days, shows as "??".
				if (amount > 60L) {
					sb.append("??");
				} else {
					sb.append(amount);
				}
				sb.append(units[i]);
			}
		}
		// An itemId of -1 leaves out the bid price.
		if (this.itemId != -1L) {
			sb.append(Strings.entryBidPrice);
			sb.append(this.bidPrice);
		}
		if (this.bidCount > 0) {
			sb.append(Strings.entryBidCount);
			sb.append(this.bidCount);
			sb.append(bidCountSuffix);
		}
		// sellerName and note must not be null, because their length is read directly.
		if (this.sellerName.length() > 0) {
			sb.append(Strings.entrySeller);
			sb.append(this.sellerName);
		}
		if (this.note.length() > 0) {
			sb.append(Strings.entryNote);
			sb.append(this.note);
		}
		return sb.toString();
	}

	public final void paint(final Graphics graphics, final int x, final int y, final int width, final int height, final boolean selected) {
		final int clipX = graphics.getClipX();
		final int clipY = graphics.getClipY();
		final int clipWidth = graphics.getClipWidth();
		final int clipHeight = graphics.getClipHeight();
		if (selected) {
			graphics.setColor(10522509);
			graphics.fillRect(x, y, width, height);
		}
		// Anchor 3 (HCENTER|VCENTER) centres the icon in a cell that starts 3 pixels in.
		final int iconX = x + (3 + ItemGrid.CELL_WIDTH / 2);
		final int iconY = y + height / 2;
		UiUtil.drawIcon(graphics, iconX, iconY);
		final Entity entry;
		if ((entry = EntityRegistry.instance.getEntry(this.itemId)) != null) {
			final Image icon;
			if ((icon = ImageLoader.INSTANCE.getImage(entry.getIconId())) != null) {
				graphics.drawImage(icon, iconX, iconY, 3);
			}
			// A count of 1 is not drawn; larger counts go at the cell's bottom-right corner.
			if (this.stackCount > 1) {
				final TextRenderer ink = Theme.getInstance().getInkAt(3);
				final String string = Integer.toString(this.stackCount);
				ink.drawAligned(graphics, string, iconX + ItemGrid.CELL_WIDTH / 2 - 19,
						iconY + ItemGrid.CELL_HEIGHT / 2 - 10, 18, 9, 40);
			}
		}
		final int textX = x + (ItemGrid.CELL_WIDTH + 15);
		// The space right of the icon is split into two equal columns, name then price. The name
		// is clipped to its column, and the saved clip is restored afterwards.
		final int textWidth = (width - ItemGrid.CELL_WIDTH - 15) / 2;
		graphics.setColor((entry != null) ? Clock.getColor(entry.getQuality()) : 16777215);
		final int textY = y + (height - Theme.fontHeight) / 2;
		graphics.setClip(textX, clipY, textWidth, clipHeight);
		final String s = (entry == null) ? "???" : entry.getDisplayName();
		if (selected) {
			this.textScroll = TextRenderer.drawScrollingCached(graphics, s, textX, textY, textWidth, height, 20, this.textScroll);
		} else {
			graphics.drawString(s, textX, textY, 20);
		}
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
		final int priceX = textX + textWidth;
		graphics.setColor(16745472);
		graphics.drawImage(Resources.coinImage, priceX + textWidth - 5 - Resources.coinImage.getWidth(),
				y + (height - Resources.coinImage.getHeight()) / 2, 20);
		// The amount is anchored TOP|RIGHT (24) just left of the coin.
		graphics.drawString(Integer.toString(this.buyoutPrice), priceX + textWidth - 5 - Resources.coinImage.getWidth(), textY, 24);
	}
}
