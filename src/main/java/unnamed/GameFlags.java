/*
 * Holds one global switch, enabled, which stays false until code sets it.
 */
package unnamed;

public final class GameFlags {
	public static boolean enabled = false;
}
