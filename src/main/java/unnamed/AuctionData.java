/*
 * Public mutable record of an id, three arrays that start empty, two texts and three numbers.
 */
package unnamed;

public final class AuctionData {
    public long id;
    public int[] ints = new int[0];
    public byte[] bytes = new byte[0];
    public int[] ints2 = new int[0];
    public String nameText;
    public String descText;
    public byte kind;
    public int level;
    public int extra;
}
