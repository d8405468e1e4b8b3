package com.selrinor.da.nui.privacy;

import android.content.Context;

import com.galtenor.kxqp.GameSdk;

/**
 * Whether a clone may start now: only once the engine is up.
 */
public class StartChecker {
    public static boolean canStart(Context context) {
        return GameSdk.isPtInited();
    }
}
