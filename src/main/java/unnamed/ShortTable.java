package unnamed;

/**
 * Pairs of short arrays: keys[i] goes with values[i].
 */
public class ShortTable {
    public short[][] keys = new short[0][];
    public short[][] values = new short[0][];
}
