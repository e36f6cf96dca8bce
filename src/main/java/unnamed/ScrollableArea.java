/*
 * Base widget for content larger than its visible box. offsetX and offsetY shift the content and
 * are zero or negative when scrolled, while scrollRange holds the content size. Drags, scrollbar
 * taps and direct scrollUp or scrollDown calls move the view by a page of whole font-height lines.
 * paintScrollbar draws the thumb from the same offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class ScrollableArea extends Widget {
	
	public int offsetX;
	public int offsetY;
	protected Dimension scrollRange;
	protected boolean dirty;
	private int dragAccumX;
	private int dragAccumY;
	protected int startX;
	protected int startY;
	
	protected int lastX;
	protected int lastY;
	
	public ScrollableArea()
	{
		scrollRange = new Dimension();
		dirty = false;
	}
	
	public ScrollableArea(int posX, int posY, int width, int height)
	{
		super(posX, posY, width, height);
		scrollRange = new Dimension();
		dirty = false;
		scrollRange.setWidth(width);
		scrollRange.setHeight(height);
	}
	
	/**
	 * The scroll range is reset to the new box size, so any earlier content length is dropped
	 * until setScrollLength is called again.
	 */
	public final void setPosition(int x, int y, int width, int height)
	{
		this.posX = x;
		this.posY = y;
		setWidth(width);
		setHeight(height);
		scrollRange.setWidth(width);
		scrollRange.setHeight(height);
	}
	
	public final int getScrollLength()
	{
		return scrollRange.getHeight();
	}
	
	/**
	 * Records the content height and marks the area dirty.
	 */
	public final void setScrollLength(int length, boolean unused)
	{
		scrollRange.setHeight(length);
		dirty = true;
	}
	
	public final int getScrollPosition()
	{
		return scrollRange.getWidth();
	}
	
	/**
	 * Moves the offsets just enough to bring the box into view. The top-edge check runs after the
	 * bottom one, so a box taller than the view ends up top-aligned. For example, with view height
	 * 100 and a box at y = 150 of height 20, offsetY becomes 100 - 150 - 20 = -70.
	 */
	public final void clampOffset(PositionedBox box)
	{
		int left = box.getX() + offsetX;
		int top = box.getY() + offsetY;
		int boxWidth = box.getWidth();
		int boxHeight = box.getHeight();
		
		// scroll only when the box is not fully visible
		if((left >= 0 && top >= 0 && getWidth() >= left + boxWidth && getHeight() >= top + boxHeight ? 1 : 0) == 0)
		{
			if((box.getY() + box.getSize().getHeight() + offsetY) > getHeight())
			{
				offsetY = getHeight() - box.getY() - box.getSize().getHeight();
			}
			
			if((box.getY() + offsetY) < 0)
			{
				offsetY = -box.getY();
			}
			
			if((box.getX() + box.getSize().getWidth() + offsetX) > getWidth())
			{
				offsetX = getWidth() - box.getX() - box.getSize().getWidth();
			}
			
			if((box.getX() + offsetX) < 0)
			{
				offsetX = -box.getX();
			}
		}
	}
	
	public final boolean isHorizontalOverflow()
	{
		if(scrollRange.getWidth() > getWidth()) { return true; }
		return false;
	}
	
	public final boolean isVerticalOverflow()
	{
		if(scrollRange.getHeight() > getHeight()) { return true; }
		return false;
	}
	
	public final void scrollUp(int distance)
	{
		// Works only when already scrolled, and clamps at 0 so content never moves below its top.
		if(offsetY < 0)
		{
			offsetY += distance;
			if(offsetY > 0)
			{
				offsetY = 0;
			}
		}
	}
	
	public final void scrollDown(int distance)
	{
		if(scrollRange != null)
		{
			// Scrolls only while content extends below the view, then clamps so the content bottom
			// meets the view bottom. For example, with height 100, content 250 and offset -120, a
			// distance of 96 gives -216, which is clamped to -150.
			if(getHeight() < (scrollRange.getHeight() + offsetY))
			{
				offsetY -= distance;
				if(getHeight() > (scrollRange.getHeight() + offsetY))
				{
					offsetY = getHeight() - scrollRange.getHeight();
				}
			}
		}
	}
	
	protected final void paintScrollbar(Graphics graphics)
	{
		// For example, with height 100, scrollRange height 300 (296 after the subtraction) and
		// scrolled 150: thumbY = 50 and thumbHeight = 100 * 100 / 296 + 3 = 36. The middle
		// one-pixel column is drawn taller to round the thumb ends.
		int contentHeight = scrollRange.getHeight() - 4;
		int scrolled = -offsetY;
		int height = getHeight();
		int width = getWidth();
		
		if(contentHeight > height)
		{
			graphics.setColor(0x504333);
			graphics.fillRect(width - 3, 0, 3, height);
			
			graphics.setColor(0xB3B2B0);
			int thumbY = (height * scrolled) / contentHeight;
			int thumbHeight = ((height * height) / contentHeight) + 3;
			graphics.fillRect((width - 3), thumbY + 1, 1, thumbHeight - 1);
			graphics.fillRect((width - 3) + 1, thumbY, 1, thumbHeight + 1);
			graphics.fillRect((width - 3) + 2, thumbY + 1, 1, thumbHeight - 1);
		}
	}
	
	public boolean onDragStart(int x, int y)
	{
		dragAccumX = 0;
		dragAccumY = 0;
		this.startY = y;
		this.startX = x;
		lastX = x;
		lastY = y;
		return false;
	}
	
	/**
	 * Vertical drag is accumulated, and each time it reaches a font height a whole page is
	 * scrolled and one font height is removed. A 40-pixel drag with 16-pixel lines scrolls one
	 * page and keeps 24. Areas without vertical overflow pass the drag to Widget.
	 */
	public boolean onDragMove(int startX, int startY, int deltaX, int deltaY)
	{
		this.dragAccumX += deltaX;
		this.dragAccumY += deltaY;
		
		if(isVerticalOverflow())
		{
			int steps = dragAccumY / Theme.fontHeight;
			
			if(steps != 0)
			{
				if(steps > 0)
				{
					scrollDown((getHeight() / Theme.fontHeight) * Theme.fontHeight);
				}
				else
				{
					scrollUp((getHeight() / Theme.fontHeight) * Theme.fontHeight);
				}
				
				if(steps < 0)
				{
					dragAccumY += Theme.fontHeight;
				}
				else
				{
					dragAccumY -= Theme.fontHeight;
				}
			}
		}
		else
		{
			super.onDragMove(startX, startY, deltaX, deltaY);
		}
		
		return false;
	}
	
	public final boolean handleScrollbarTap(int x, int y)
	{
		// Taps in the rightmost 10 pixels page up in the upper half and down in the lower half.
		// The method returns true only for such taps.
		if(x >= getWidth() - 10)
		{
			if((y << 1) < getHeight())
			{
				scrollUp((getHeight() / Theme.fontHeight) * Theme.fontHeight);
			}
			else
			{
				scrollDown((getHeight() / Theme.fontHeight) * Theme.fontHeight);
			}
			
			return true;
		}
		
		return false;
	}
	
}
