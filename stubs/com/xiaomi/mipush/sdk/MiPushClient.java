/*
 * Stand-in for the Xiaomi push SDK (its client class MiPushClient), which no
 * registry serves: registering does nothing and no token or message ever arrives.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    /** Registers the app with its Mi push app id and key. */
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
