/*
 * A single-frame AnimationFrame around one FrameData: one frame, one layer, zero delay, the same
 * data for any frame index, and render writes its offsets as shorts.
 */
package unnamed;

public final class FixedSpan extends AnimationFrame {
	public FixedSpan(short id, int duration, short minX, short maxX, short minY, short maxY, FrameData data) {
		this.id = id;
		// The duration argument is kept in the inherited type field.
		this.type = duration;
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
		this.layout = data;
	}

	public final int getFrameDelay(int frame) {
		return 0;
	}

	public final int getFrameCount() {
		return 1;
	}

	public final FrameData getFrame(int frame) {
		return layout;
	}

	public final void render(PacketWriter writer) {
		short[] offsets = layout.offsets;
		for (int i = 0; i < offsets.length; i++)
			writer.writeShort(offsets[i]);
	}

	public final int getLayerCount() {
		return 1;
	}

	private FrameData layout;
}
