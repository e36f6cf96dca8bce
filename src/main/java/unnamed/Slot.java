/*
 * Data for one slot: ids, an AnimationFrame template, count, position, level, cooldown, duration
 * and size. The first constructor takes count and x and starts cooldown at 0. The second takes
 * width and height, sets count and x to 0, and starts cooldown at 25.
 */
package unnamed;

public final class Slot
{
    AnimationFrame template;
    int x;
    int count;
    int id;
    int slotIndex;
    int level;
    private int cooldown;
    private int duration;
    /**
     * Set only by the second constructor; both are zero after the first.
     */
    int width;
    int height;
    
    public Slot(final int id, final int slotIndex, final AnimationFrame template, final int count, final int x, final int level, final int duration) {
        super();
        this.count = 0;
        this.id = id;
        this.slotIndex = slotIndex;
        this.template = template;
        this.count = count;
        this.x = x;
        this.level = level;
        this.cooldown = 0;
        this.duration = duration;
    }
    
    public Slot(final int id, final int slotIndex, final int width, final int height, final AnimationFrame template, final int count, final int x, final int level, final int duration) {
        super();
        this.count = 0;
        this.id = id;
        this.slotIndex = slotIndex;
        this.template = template;
        this.count = 0;
        this.x = 0;
        this.level = level;
        this.cooldown = 25;
        this.duration = duration;
        this.width = width;
        this.height = height;
    }
    
    public final AnimationFrame getTemplate() {
        return this.template;
    }
    
    /**
     * Passes level to the template's getFrameDelay and returns 0 when there is no template.
     */
    public final int getLevelValue() {
        if (this.template == null) {
            return 0;
        }
        return this.template.getFrameDelay(this.level);
    }
    
    public final int getCooldown() {
        return this.cooldown;
    }
    
    public final int getDuration() {
        return this.duration;
    }
}
