// Stand-in for the Umeng analytics SDK, which no registry serves: it sends nothing and only logs
// the calls.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent: " + eventId);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume: " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause: " + context);
    }
}
