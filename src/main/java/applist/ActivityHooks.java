package applist;

import android.content.Context;

/**
 * The application context and the A/B test info that goes with the app's requests.
 */
public class ActivityHooks {

    private static volatile Context sContext;
    private static volatile String sAbInfo = "";

    /** Set by the application's attach step. */
    public static void setContext(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The application context; null before the application's attach step. */
    public static Context getContext() {
        return sContext;
    }

    /** The A/B info; empty while the app is in no test group. */
    public static String get() {
        return sAbInfo;
    }
}
