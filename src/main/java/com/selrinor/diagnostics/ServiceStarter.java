package com.selrinor.diagnostics;

import android.content.Context;
import android.content.Intent;

import com.selrinor.da.nui.util.LogUtil;

/**
 * Starts a service; a start the system refuses (app in the background) is only logged.
 */
public class ServiceStarter {
    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Exception e) {
            LogUtil.debug("ServiceStarter", "startService failed: " + e);
        }
    }
}
