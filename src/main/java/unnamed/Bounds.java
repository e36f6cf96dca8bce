/*
 * Interface of three boolean checks on int coordinates, one taking a flag.
 */
package unnamed;

public interface Bounds
{
    boolean test(final int p0, final int p1, final boolean p2);
    
    boolean contains(final int p0, final int p1);
    
    boolean overlaps(final int p0, final int p1, final int p2, final int p3);
}
