package sdk;

import android.content.Context;

import com.selrinor.da.nui.util.LogUtil;

/**
 * Sets up the outside SDKs in the main process. They are stand-ins here, which need no setup.
 */
public class SdkInitializer {

    private static final String TAG = "SdkInitializer";

    public static void init(Context context) {
        LogUtil.debug(TAG, "init");
    }
}
