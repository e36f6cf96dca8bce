/*
 * Plain mutable holder of an id, name, enabled flag and size, with public fields and no behaviour
 * of its own.
 */
package unnamed;

public final class Record {

    public Record() {
    }

    public long id;
    public String name;
    public boolean enabled;
    public long size;
}
