/*
 * Stand-in for the Xiaomi push SDK (its client class under the name the app calls), which no
 * registry serves: registering does nothing and no token or message ever arrives.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class a_2 {
    /** Registers the app with its Mi push app id and key. */
    public static void I(Context context, String appId, String appKey) {
    }
}
