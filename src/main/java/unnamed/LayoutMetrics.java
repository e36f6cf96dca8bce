/*
 * Declares accessors for a laid-out region's canvas, its four edges, width, height, padding and
 * position, with every value supplied by the implementor.
 */
package unnamed;

public interface LayoutMetrics {
	
	public abstract AnimationFrame getCanvas();
	
	public abstract int getLeft();
	
	public abstract int getTop();
	
	public abstract int getRight();
	
	public abstract int getBottom();
	
	public abstract int getWidth();
	
	public abstract int getHeight();
	
	public abstract int getPadding();
	public abstract int getX();
	public abstract int getY();
	
}
