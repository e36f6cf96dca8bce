package unnamed;

/**
 * A dialog that keeps itself current: while it is open the game tick polls the server every
 * five seconds, timed by nextCheckTime.
 */
public class Notifier extends BaseWindow {
    public static long nextCheckTime;

    public Notifier(String title) {
        super(title);
    }
}
