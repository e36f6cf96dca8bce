package unnamed;

/**
 * A status dialog: while it is open the game tick asks the server for a beat every five seconds,
 * timed by nextCheckTime.
 */
public class StatusTimer extends BaseWindow {
    public static long nextCheckTime;

    public StatusTimer(String title) {
        super(title);
    }
}
