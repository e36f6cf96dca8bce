/*
 * Mutable record of one tracked entry: two flags, a timestamp, url, label, type, star and count
 * values, and an expiry time. Only formatRemaining has logic; it turns the time left before expiry
 * into minutes or seconds text.
 */
package unnamed;

public final class Tracker {

    public final boolean isActive() {
        return this.active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    public final long getExpiry() {
        return this.expiry;
    }

    public final void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public final int getStars() {
        return this.stars;
    }

    public final void setStars(int stars) {
        this.stars = stars;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    /**
     * Active entries, and entries with more than 864,000,000 ms (ten days) left, both give "NA".
     * Otherwise, more than one minute shows whole minutes, so 150000 ms gives 2 plus unitMinutes.
     * Up to one minute shows whole seconds, so exactly 60000 gives 60, and an expired -5000 gives
     * -5 plus unitSeconds.
     */
    public final String formatRemaining() {
        if (active)
            return "NA";
        long currentTime;
        if ((currentTime = this.expiry - Clock.now()) > 864000000L)
            return "NA";
        else
            return currentTime > 60000L ? (new StringBuffer()).append(currentTime / 60000L).append(Strings.unitMinutes).toString() : (new StringBuffer()).append(currentTime / 1000L).append(Strings.unitSeconds).toString();
    }

    private int count;
    private String label;
    private int type;
    private long expiry;
    private long timestamp;
    private String url;
    private int stars;
    private boolean hidden = false;
    private boolean active = false;

}
