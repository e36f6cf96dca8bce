/*
 * Holds paired start and end int arrays behind accessors, plus public start and end ItemBag
 * points; the setters store the given arrays as they are.
 */
package unnamed;

public final class ChannelData {
    private int[] starts;
    private int[] ends;
    public ItemBag startPoint;
    public ItemBag endPoint;

    public ChannelData() {
    }

    public final int[] getStarts() {
        return starts;
    }

    public final void setStarts(final int[] starts) {
        this.starts = starts;
    }

    public final int[] getEnds() {
        return ends;
    }

    public final void setEnds(final int[] ends) {
        this.ends = ends;
    }
}
