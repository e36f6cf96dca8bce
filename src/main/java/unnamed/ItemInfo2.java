/*
 * Mutable holder for one item's title, level, count and description, each read and written through
 * a plain getter and setter with no checks or derived values.
 */
package unnamed;

public final class ItemInfo2
{
    /**
     * Strings start null and ints zero until set, so callers must handle both.
     */
    private String title;
    private int level;
    private int count;
    private String description;
    
    public final String getTitle() {
        return this.title;
    }
    
    public final void setTitle(final String title) {
        this.title = title;
    }
    
    public final int getLevel() {
        return this.level;
    }
    
    public final void setLevel(final int level) {
        this.level = level;
    }
    
    public final int getCount() {
        return this.count;
    }
    
    public final void setCount(final int count) {
        this.count = count;
    }
    
    public final String getDescription() {
        return this.description;
    }
    
    public final void setDescription(final String description) {
        this.description = description;
    }
}
