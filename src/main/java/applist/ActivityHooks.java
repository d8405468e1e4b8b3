package applist;

/**
 * The A/B test info that goes with the app's requests.
 */
public class ActivityHooks {

    private static volatile String sAbInfo = "";

    /** The A/B info; empty while the app is in no test group. */
    public static String get() {
        return sAbInfo;
    }
}
