package splash;

import android.content.Context;

/**
 * Prepares the splash ad of a launch. The ad networks fill nothing, so there is nothing to load.
 */
public class SplashAdHelper {
    public static boolean prepared;

    public static void prepare(Context context) {
        prepared = true;
    }
}
