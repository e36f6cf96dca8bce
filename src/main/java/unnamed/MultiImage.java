package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Composite image class that allows composing multiple image frames into one composite image.
 * <p>
 * Supports multi-layered rendering, frame offset positioning, and image resource management.
 */
public final class MultiImage {
	private Image[] frames;   
	private int[] offsetX;    // X-axis offset for each frame
	private int[] offsetY;    // Y-axis offset for each frame
	private int width;        // Composite image width
	private int height;       // Composite image height

	/**
	 * Constructor with single-frame image.
	 * @param img input image source
	 */
	public MultiImage(Image img) {
		// A null image leaves frames null and size 0, so draw returns false.
		if (img != null) {
			this.frames = new Image[] { img };
			// Both offset fields share one array, so writing one axis changes the other.
			this.offsetX = this.offsetY = new int[] { 0 };
			this.width = img.getWidth();
			this.height = img.getHeight();
		}
	}

	/** Gets composite image width */
	public final int getWidth() {
		return this.width;
	}

	/** Gets composite image height */
	public final int getHeight() {
		return this.height;
	}

	/** Draws the composite image on screen */
	public final boolean draw(Graphics g, int screenX, int screenY) {
		if (this.frames != null) {
			for (int i = 0; i < this.frames.length; ++i) {
				if (this.frames[i] != null) {
					g.drawImage(this.frames[i], screenX + this.offsetX[i], screenY + this.offsetY[i], 0);
				}
			}

			return true;
		} else {
			return false;
		}
	}

	/** Releases all frames and frees memory */
	public final void release() {
		// The frames array and the size are kept. draw still returns true but draws nothing.
		if (this.frames != null) {
			for (int i = 0; i < this.frames.length; ++i) {
				this.frames[i] = null;
			}

		}
	}
}
