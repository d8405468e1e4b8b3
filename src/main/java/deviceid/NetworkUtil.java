package deviceid;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identifiers.
 */
public class NetworkUtil {

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
