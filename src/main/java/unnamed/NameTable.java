package unnamed;

/**
 * Name table sent by the server: a name, a type and a value per entry.
 */
public class NameTable {
    public final String[] names;
    public final byte[] types;
    public final short[] values;

    public NameTable(String[] names, byte[] types, short[] values) {
        this.names = names;
        this.types = types;
        this.values = values;
    }
}
