package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text in one of three ways: the MIDP font path (mode 0) or two glyph paths (modes 1 and 2).
 * Only the atlas constructor switches away from mode 0, and the mode never changes after
 * construction.
 */
public final class TextRenderer {

	public static int defaultSpacing = 8;

	// Rendering mode: 0=plain font, 1=space only, 2=glyph atlas
	private int mode;

	// Text color
	private int color;

	// Font height in pixels
	private int glyphHeight;

	// Gap in pixels between glyphs (glyph atlas mode)
	private int spacing;

	// Pixel width of a space character (glyph atlas mode)
	private int spaceWidth;

	// Glyph characters in the font (sorted for binary search)
	private char[] glyphChars;

	// Sprite atlas image containing character bitmaps
	private Image glyphImage;

	// Widths of each glyph (parallel to glyphChars)
	private int[] glyphWidths;

	// Pixel offset of each glyph within the atlas image
	private int[] glyphOffsets;

	// MIDP Font object used in plain-font mode
	private Font font;

	// Cache of string pixel widths
	private static Hashtable widthCache = new Hashtable(Config.tableCapacity);

	// Number of entries added to the width cache
	private static int widthCacheSize = 0;

	// CRC32 lookup table (computed once in static init)
	private static final int[] crcTable;

	// Nibble expansion lookup table
	private static final byte[] nibbleTable;

	// Static initialization block
	static {
		// Standard reflected CRC-32 table: each entry is its byte index after eight
		// shift-and-conditional-xor steps.
		crcTable = new int[256];
		for (int i = 0; i < 256; i++) {
			int val = i;
			int bit = 8;
			while (--bit >= 0) {
				if ((val & 1) != 0) {
					// Shift binds tighter than xor, so the shifted value is xored. The unsigned
					// shift fills the top bit with zero, so the sign bit of the polynomial never
					// spreads.
					val = 0xEDB88320 ^ val >>> 1;
				} else {
					val = val >>> 1;
				}
			}
			crcTable[i] = val;
		}

		nibbleTable = new byte[256];
		for (int i = 0; i < 256; i++) {
			// % and << bind before the cast, so the low nibble moves to the high nibble: 0x3A
			// gives 0xA0, stored as byte -96.
			nibbleTable[i] = (byte) (i % 16 << 4);
		}
	}

	/**
	 * Constructor for single-color text with the given font size.
	 *
	 * @param color text color
	 * @param unused unused parameter
	 * @param height font size passed to Font.getFont
	 * @param unused2 unused parameter
	 */
	public TextRenderer(int color, int unused, int height, int unused2) {
		this.color = color;
		// In MIDP the third argument is a size constant (small, medium or large), not pixels, so
		// glyphHeight holds that constant here. getHeight() reads font.getHeight() in this mode
		// instead.
		font = Font.getFont(0, 0, height);
		glyphHeight = height;
		mode = 0;
	}

	/**
	 * Constructor with explicit font.
	 *
	 * @param unused unused parameter
	 * @param font MIDP Font object
	 */
	public TextRenderer(int unused, Font font) {
		// 0xFFFFFF, white.
		color = 16777215;
		this.font = font;
		font.getFace();
		// getSize() also returns a MIDP size constant; pixel height comes from font.getHeight() in
		// getHeight().
		glyphHeight = this.font.getSize();
		font.getStyle();
		mode = 0;
	}

	/**
	 * Constructor for glyph atlas mode.
	 *
	 * @param image sprite atlas image
	 * @param glyphs character array
	 */
	public TextRenderer(Image image, char[] glyphs) {
		// Calculate uniform width per glyph
		int uniformWidth = image.getWidth() / glyphs.length;

		// Create width array
		int[] widths = new int[glyphs.length];
		// Each glyph is floor(image width / glyph count) wide, so 100 px over 3 glyphs gives 33
		// each and the last column is never drawn. An empty glyph array throws ArithmeticException
		// in that division.
		for (int i = 0; i < widths.length; i++) {
			widths[i] = uniformWidth;
		}

		// Initialize glyph mode
		setGlyphs(image, widths, glyphs, 1);
	}

	/**
	 * Initializes glyph atlas mode with character metadata.
	 *
	 * @param image sprite atlas
	 * @param widths glyph widths
	 * @param glyphs character array
	 * @param unused unused
	 */
	private final void setGlyphs(Image image, int[] widths, char[] glyphs, int unused) {
		// Store atlas image
		glyphImage = image;

		// Store glyph height
		glyphHeight = image.getHeight();

		// Copy glyph widths
		glyphWidths = new int[widths.length];
		for (int i = 0; i < widths.length; i++) {
			glyphWidths[i] = widths[i];
		}

		// Copy glyph characters
		glyphChars = new char[glyphs.length];
		for (int i = 0; i < glyphs.length; i++) {
			glyphChars[i] = glyphs[i];
		}

		// Set space width to half of glyph height
		spaceWidth = glyphHeight / 2;

		// Set inter-character spacing
		spacing = 1;

		// Calculate offsets for each glyph in atlas image
		glyphOffsets = new int[widths.length];

		// Calculate cumulative offsets
		for (int i = 1; i < widths.length; i++) {
			// Offsets follow the caller's order and are computed before sorting; e.g. widths
			// {4,6,5} give offsets {0,4,10}. The sort below must swap chars, widths and offsets
			// together so each char keeps its own strip.
			glyphOffsets[i] = glyphOffsets[i - 1] + widths[i - 1];
		}

		// Enable glyph atlas mode
		mode = 2;

		// Sort glyphs by character value
		for (int i = 0; i < glyphChars.length; i++) {
			for (int j = i + 1; j < glyphChars.length; j++) {
				// Strict < leaves equal chars in place. indexOfGlyph returns the lowest index
				// among duplicates.
				if (glyphChars[j] < glyphChars[i]) {
					// Swap characters
					char tempChar = glyphChars[i];
					glyphChars[i] = glyphChars[j];
					glyphChars[j] = tempChar;

					// Swap widths
					int tempWidth = glyphWidths[i];
					glyphWidths[i] = glyphWidths[j];
					glyphWidths[j] = tempWidth;

					// Swap offsets
					int tempOffset = glyphOffsets[i];
					glyphOffsets[i] = glyphOffsets[j];
					glyphOffsets[j] = tempOffset;
				}
			}
		}
	}

	/**
	 * Checks if rendering in glyph atlas mode.
	 *
	 * @return true if using glyph atlas rendering
	 */
	private boolean isGlyphMode() {
		// Modes 1 and 2 both take the glyph path; only mode 0 uses the MIDP font.
		if (mode != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the current text color.
	 *
	 * @return color value
	 */
	public final int getColor() {
		return color;
	}

	/**
	 * Sets the text color (only works in plain-font mode).
	 *
	 * @param color new color value
	 */
	public final void setColor(int color) {
		// color is read only by the font path, so a change in a glyph mode would have no effect.
		if (!isGlyphMode()) {
			this.color = color;
		}
	}

	/**
	 * Gets the height of rendered text.
	 *
	 * @return height in pixels
	 */
	public final int getHeight() {
		if (isGlyphMode()) {
			return glyphHeight;
		}
		// Pixel height of the MIDP font, not the size constant stored in glyphHeight.
		return font.getHeight();
	}

	/**
	 * Clears the width cache.
	 */
	public static void clearWidthCache() {
		// Entries are only ever removed here, so the cache holds every distinct string measured
		// since the last clear.
		widthCache.clear();
		widthCacheSize = 0;
	}

	/**
	 * Gets the cached pixel width of a string.
	 *
	 * @param text string to measure
	 * @return pixel width
	 */
	public static int getCachedWidth(String text) {
		// Check cache
		Object cached;
		// Keyed by text alone and measured with Theme.defaultFont, whatever font the caller uses.
		// A null text throws NullPointerException from Hashtable.get.
		if ((cached = widthCache.get(text)) == null) {
			// Measure with global font
			int width = Theme.defaultFont.stringWidth(text);

			// Cache the result
			widthCache.put(text, new Integer(width));

			// Increment cache counter
			widthCacheSize++;

			return width;
		} else {
			// Return cached width
			return ((Integer) cached).intValue();
		}
	}

	/**
	 * Measures the pixel width of a string.
	 *
	 * @param text string to measure
	 * @return pixel width
	 */
	public final int measureWidth(String text) {
		// In glyph mode, calculate width from glyph widths
		if (isGlyphMode()) {
			String str = text;
			TextRenderer obj = this;
			// Returning early keeps an empty string at 0 rather than -spacing.
			if (str.length() == 0) {
				return 0;
			}

			int width = 0;
			for (int i = 0; i < str.length(); i++) {
				// Get glyph width
				int charWidth = width;
				char ch = str.charAt(i);
				TextRenderer renderer = obj;
				int glyphWidth;

				if (ch == ' ') {
					// Space character
					glyphWidth = renderer.spaceWidth;
				} else {
					// Find glyph index
					int glyphIdx = renderer.indexOfGlyph(ch);

					// Get width based on mode
					switch (renderer.mode) {
						// Every non-space char counts as one space width.
						case 1:
							// Space-only mode - every character is as wide as a space
							glyphWidth = renderer.spaceWidth;
							break;

						case 2:
							// Glyph atlas mode - lookup glyph width
							if (glyphIdx >= 0 && glyphIdx < renderer.glyphWidths.length) {
								glyphWidth = renderer.glyphWidths[glyphIdx];
							} else {
								glyphWidth = 0;
							}
							break;

						default:
							glyphWidth = 0;
							break;
					}
				}

				// Accumulate width plus spacing
				width = charWidth + (glyphWidth + obj.spacing);
			}

			// Remove trailing spacing
			if (str.length() > 0) {
				// n glyphs have n-1 gaps: "AB" with widths 4 and 6 and spacing 1 gives 4+1+6+1-1 =
				// 11. Chars missing from the atlas add 0 plus spacing.
				width -= obj.spacing;
			}

			return width;
		} else {
			// Plain mode - cached width for the default font, otherwise measure with this font
			return font == Theme.defaultFont ? getCachedWidth(text) : font.stringWidth(text);
		}
	}

	/**
	 * Draws text aligned within a rectangle.
	 *
	 * @param gfx graphics context
	 * @param text text to draw
	 * @param x X coordinate
	 * @param y Y coordinate
	 * @param width rectangle width
	 * @param height rectangle height
	 * @param align alignment flags: 1=center H, 8=right H, 2=center V, 32=bottom V
	 */
	public final void drawAligned(Graphics gfx, String text, int x, int y, int width, int height, int align) {
		// No horizontal flag means left alignment
		if ((align & 13) == 0) {
			align |= 4;
		}

		// Adjust X for horizontal alignment
		if ((align & 1) != 0) {
			// Center horizontally
			x += width / 2;
		} else if ((align & 8) != 0) {
			// Right align
			x += width;
		}

		// Adjust Y for vertical alignment
		if ((align & 2) != 0) {
			// Center vertically
			drawText(gfx, text, x, y + (height - getHeight()) / 2, 16 | align & 13);
		} else if ((align & 32) != 0) {
			// Bottom align
			drawText(gfx, text, x, y + height - getHeight(), 16 | align & 13);
		} else {
			// Top align
			drawText(gfx, text, x, y, (align & 64) != 0 ? align : 16 | align);
		}
	}

	/**
	 * Draws text with alignment flags.
	 *
	 * @param gfx graphics context
	 * @param text text to draw
	 * @param x X coordinate (already adjusted)
	 * @param y Y coordinate (already adjusted)
	 * @param align alignment flags
	 */
	protected final void drawText(Graphics gfx, String text, int x, int y, int align) {
		// Glyph modes use only the horizontal bits: y is always the top edge, and the font and
		// color are not used.
		if (isGlyphMode()) {
			// Store parameters
			int alignFlags = align;
			int drawY = y;
			int drawX = x;
			String str = text;
			Graphics g = gfx;
			TextRenderer obj = this;

			// Right-aligned rendering
			if ((alignFlags & 8) != 0) {
				// Right alignment walks backwards from x, so x is the right edge of the text.
				for (int i = str.length() - 1; i >= 0; i--) {
					if (str.charAt(i) == ' ') {
						// Space - move left
						drawX -= obj.spaceWidth + obj.spacing;
					} else {
						// Draw character
						int glyphIdx = obj.indexOfGlyph(str.charAt(i));

						// Only draw if not space-only mode and valid glyph
						if (obj.mode != 1 && obj.glyphWidths != null && glyphIdx >= 0 && glyphIdx < obj.glyphWidths.length) {
							// Subtract first so the glyph's right edge lands on the current x.
							drawX -= obj.glyphWidths[glyphIdx];
							ImageLoader.drawRegion(obj.glyphImage, g, obj.glyphOffsets[glyphIdx], 0, obj.glyphWidths[glyphIdx], obj.glyphHeight, drawX, drawY);
						}

						// Move left by spacing
						drawX -= obj.spacing;
					}
				}
			}
			// Center-aligned rendering
			else if ((alignFlags & 1) != 0) {
				// Half the text width is subtracted from every glyph position
				int halfWidth = obj.measureWidth(str) / 2;

				// Draw from left
				for (int i = 0; i < str.length(); i++) {
					// Every glyph is shifted left by half the measured width; e.g. width 21 shifts
					// by 10.
					if (str.charAt(i) == ' ') {
						// Space - move right
						drawX += obj.spaceWidth + obj.spacing;
					} else {
						// Draw character
						int glyphIdx = obj.indexOfGlyph(str.charAt(i));

						// Only draw if not space-only mode and valid glyph
						if (obj.mode != 1 && obj.glyphWidths != null && glyphIdx >= 0 && glyphIdx < obj.glyphWidths.length) {
							ImageLoader.drawRegion(obj.glyphImage, g, obj.glyphOffsets[glyphIdx], 0, obj.glyphWidths[glyphIdx], obj.glyphHeight, drawX - halfWidth, drawY);
							drawX += obj.glyphWidths[glyphIdx] + obj.spacing;
						}
					}
				}
			}
			// Left-aligned rendering (align & 4 or align == 0)
			else if ((alignFlags & 4) != 0 || alignFlags == 0) {
				// Left is taken for align 0 or the LEFT bit. A flag set with no horizontal bit,
				// such as TOP alone, reaches the throw below.
				for (int i = 0; i < str.length(); i++) {
					if (str.charAt(i) == ' ') {
						// Space - move right
						drawX += obj.spaceWidth + obj.spacing;
					} else {
						// Draw character
						int glyphIdx = obj.indexOfGlyph(str.charAt(i));

						// Only draw if not space-only mode and valid glyph
						if (obj.mode != 1 && obj.glyphWidths != null && glyphIdx >= 0 && glyphIdx < obj.glyphWidths.length) {
							ImageLoader.drawRegion(obj.glyphImage, g, obj.glyphOffsets[glyphIdx], 0, obj.glyphWidths[glyphIdx], obj.glyphHeight, drawX, drawY);
							drawX += obj.glyphWidths[glyphIdx] + obj.spacing;
						}
					}
				}
			} else {
				// Unsupported alignment
				throw new IllegalArgumentException();
			}
		} else {
			// Plain font mode - use Graphics.drawString
			gfx.setFont(font);
			gfx.setColor(color);
			gfx.drawString(text, x, y, align);
		}
	}

	/**
	 * Draws a single character.
	 *
	 * @param gfx graphics context
	 * @param ch character to draw
	 * @param x X coordinate
	 * @param y Y coordinate
	 * @param unused unused parameter
	 */
	public final void drawChar(Graphics gfx, char ch, int x, int y, int unused) {
		// Always uses the MIDP font path, whatever the mode. Anchor 20 is TOP|LEFT.
		gfx.setFont(font);
		gfx.setColor(color);
		gfx.drawChar(ch, x, y, 20);
	}

	/**
	 * Binary search to find glyph index by character.
	 *
	 * @param ch character to find
	 * @return glyph index, or -1 if not found
	 */
	private final int indexOfGlyph(char ch) {
		// Lower-bound search with exclusive bounds; it keeps glyphChars[low] < ch <=
		// glyphChars[high]. It relies on the sort in setGlyphs. With {A,C,E}, 'C' gives 1; 'D'
		// ends at high=2, and 'E' != 'D' gives -1.
		int high = glyphChars.length;
		int low = -1;

		// Binary search
		while (high - low > 1) {
			int mid = (high + low) / 2;
			if (glyphChars[mid] < ch) {
				low = mid;
			} else {
				high = mid;
			}
		}

		// Check if found
		if (high != glyphChars.length && glyphChars[high] == ch) {
			return high;
		}
		return -1;
	}

	/**
	 * Draws text that scrolls if too wide for rectangle.
	 *
	 * @param gfx graphics context
	 * @param text text to draw
	 * @param x X coordinate
	 * @param y Y coordinate
	 * @param width rectangle width
	 * @param height rectangle height
	 * @param align alignment flags
	 * @param scrollOffset current scroll offset
	 * @return new scroll offset
	 */
	public final int drawScrolling(Graphics gfx, String text, int x, int y, int width, int height, int align, int scrollOffset) {
		// Moves 4 px left per call and restarts at the right edge once fully off. With width 60
		// and text 100, the offset runs 0, -4 ... -100, -104, then 60. Text that fits resets to 0.
		int textWidth = measureWidth(text);

		// If text is wider than rectangle
		if (textWidth > width) {
			// Adjust scroll offset
			scrollOffset -= 4;

			// Wrap around when fully scrolled off
			if (scrollOffset + textWidth < 0) {
				scrollOffset = width;
			}
		} else {
			// Text fits - no scrolling
			scrollOffset = 0;
		}

		// Draw with scroll offset
		drawAligned(gfx, text, x + scrollOffset, y, width, height, align);
		return scrollOffset;
	}

	/**
	 * Draws text with caching that scrolls if too wide for rectangle.
	 *
	 * @param gfx graphics context
	 * @param text text to draw
	 * @param x X coordinate
	 * @param y Y coordinate
	 * @param width rectangle width
	 * @param height rectangle height
	 * @param align alignment flags
	 * @param scrollOffset current scroll offset
	 * @return new scroll offset
	 */
	public static int drawScrollingCached(Graphics gfx, String text, int x, int y, int width, int height, int align, int scrollOffset) {
		// Same stepping as drawScrolling, but measures with Theme.defaultFont and draws TOP|LEFT
		// with whatever font and color gfx already holds.
		int textWidth = getCachedWidth(text);

		// If text is wider than rectangle
		if (textWidth > width) {
			// Adjust scroll offset
			scrollOffset -= 4;

			// Wrap around when fully scrolled off
			if (scrollOffset + textWidth < 0) {
				scrollOffset = width;
			}
		} else {
			// Text fits - no scrolling
			scrollOffset = 0;
		}

		// Draw with scroll offset (always top-left anchored for cached version)
		gfx.drawString(text, x + scrollOffset, y, 20);
		return scrollOffset;
	}
}
