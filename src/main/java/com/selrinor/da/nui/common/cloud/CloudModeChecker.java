package com.selrinor.da.nui.common.cloud;

import android.content.Context;

/**
 * Whether adds and launches may offer the cloud phone. The cloud phone runs on the engine
 * vendor's servers, which this build's engine host stand-in does not reach, so it is never on.
 */
public class CloudModeChecker {
    public static boolean isCloudMode(Context context) {
        return false;
    }
}
