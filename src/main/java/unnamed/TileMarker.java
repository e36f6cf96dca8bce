/*
 * A UI element standing for one unit through its object id, icon id and timer key. activate()
 * looks the id up in the entity registry and goes on only for a present player and a Unit. If that
 * unit passes timer validation, it sends a use-item request with the unit's inventory slot, unless
 * a timer profile blocks it. paint() draws the icon, pushes a lookup packet while the entity is
 * unknown, and overlays the inventory count and any running timer bar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import module.GameCanvas;
import module.PlayingModule;

public final class TileMarker extends Element {
	public TileMarker(Unit unit) {
		this(unit.getId(), unit.getIconId(), unit.getTimerKey());
	}

	public TileMarker(long objectId, int iconId, String lookupKey) {
		this.objectId = objectId;
		this.iconId = iconId;
		this.lookupKey = lookupKey;
	}

	public final void activate(GameScreen screen, int slot, PlayingModule module, boolean flag) {
		ChatSession player = GameSession.instance().getPlayer();
		Entity target = EntityRegistry.instance.getEntry(objectId);
		if (player == null) {
			return;
		}
		if (target == null) {
			return;
		}
		if (!(target instanceof Unit)) {
			return;
		}
		Unit unit = (Unit) target;
		String error;
		Profile profile;
		// A non-null result is error text; it is posted on the player's map as a message and
		// nothing is sent.
		if ((error = GameSession.instance().timers.validateTarget(player, unit)) != null) {
			player.getMap().addMessage(new MoveTrack(error, 16777215));
			return;
		}
		// The request goes out only when no profile exists or its count or cooldown is not
		// positive; for example, a profile with count 2 and cooldown 500 blocks it.
		if ((profile = GameSession.instance().timers.findProfile(unit.getTimerKey())) == null
				|| profile.getCount() <= 0 || profile.getCooldown() <= 0L)
			player.sendUseItem((byte) 0, (short) player.getInventory().getSlot(unit.getId(), unit.getName()),
					player.getLastTime());
	}

	public final void paint(Graphics graphics, int pivotX, int pivotY) {
		UiUtil.drawIcon(graphics, pivotX, pivotY);
		Image image = ImageLoader.INSTANCE.getImage(iconId);
		// Theme icon size is the fallback when the image has not loaded.
		int width = Theme.iconWidth;
		int height = Theme.iconHeight;
		if (image != null) {
			graphics.drawImage(image, pivotX, pivotY, Graphics.HCENTER | Graphics.VCENTER);
			width = image.getWidth();
			height = image.getHeight();
		}
		Entity entity;
		// Repeats on every paint while the entity is missing from the registry; ids of zero or
		// below are never requested.
		if ((entity = EntityRegistry.instance.getEntry(objectId)) == null && objectId > 0L) {
			long[] buffer = new long[] { objectId };
			GameCanvas.instance.pushView(PacketDecoder.buildPacket243(buffer), false);
		}
		// Only entities whose position is above 1 show a count, taken by name from the player's
		// inventory and drawn with ink 3 starting 9 pixels left of the pivot.
		if (entity != null && entity.getPosition() > 1) {
			int population = GameSession.instance().getPlayer().getInventory().getCount(entity.getName());
			Theme.getInstance().getInkAt(3).drawAligned(graphics, Integer.toString(population), pivotX - 9, pivotY, 18,
					9, 40);
		}
		Registry timers;
		long timer[];
		// The bar is anchored at the theme icon's corner around the pivot but sized to the loaded
		// image when there is one.
		if ((timers = GameSession.instance().timers).containsKey(lookupKey)
				&& (timer = timers.getTimer(lookupKey)) != null) {
			UiUtil.drawTimerBar(graphics, pivotX - Theme.iconWidth / 2, pivotY - Theme.iconHeight / 2, width, height,
					timer[0], timer[1]);
		}
	}

	public final int getIconId() {
		return iconId;
	}

	public final long objectId;
	public final int iconId;
	public final String lookupKey;
	public Stats stats;
}
