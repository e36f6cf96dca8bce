/*
 * Ten public static int sizes, each starting at 10 and not final, so any code can reassign them
 * while the program runs.
 */
package unnamed;

/**
 * Initial sizes of the collections.
 */
public final class Config {
    public static int capacity = 10;
    public static int queueCapacity = 10;
    public static int initialCapacity = 10;
    public static int defaultCapacity = 10;
    public static int listCapacity = 10;
    public static int tableCapacity = 10;
    public static int baseCapacity = 10;
    public static int initialSize = 10;
    public static int menuItems = 10;
    public static int defaults = 10;
}
