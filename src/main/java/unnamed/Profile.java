package unnamed;

/**
 * Use state of an item kind: how many uses are left and the remaining cooldown in milliseconds.
 */
public final class Profile {
    private int count;
    private long cooldown;

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getCooldown() {
        return this.cooldown;
    }

    public void setCooldown(long cooldown) {
        this.cooldown = cooldown;
    }
}
