/*
 * Plain mutable holder of an index, a name and a timestamp, defaulting to 0, an empty string and
 * -1; the setters store values without checks.
 */
package unnamed;

public final class StatusHolder {

    private int index = 0;
    private String name = "";
    private long timestamp = -1L;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
