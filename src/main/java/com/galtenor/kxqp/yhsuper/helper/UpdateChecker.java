package com.galtenor.kxqp.yhsuper.helper;

import android.app.Activity;
import android.util.Log;

import com.galtenor.kxqp.yhsuper.util.AppUtil;
import com.galtenor.kxqp.yhsuper.util.SpUtils2;

/**
 * The splash's once-a-day check for a newer app version. The check itself belongs to the
 * self-update flow, which is not in this build yet: start() records the day and logs.
 */
public class UpdateChecker {
    private static final String TAG = "UpdateChecker";
    private static final String KEY_LAST_CHECK = "SPKEY_UPDATE_CHECK_DAY";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Activity activity;
    private int versionCode;
    private long today;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void prepare() {
        versionCode = AppUtil.getVersionCode(activity, activity.getPackageName());
        today = System.currentTimeMillis() / DAY_MILLIS;
    }

    /**
     * True once a day: when no check has been made today.
     */
    public boolean isReady() {
        return !String.valueOf(today).equals(SpUtils2.getString(activity, KEY_LAST_CHECK));
    }

    public void start() {
        SpUtils2.putString(activity, KEY_LAST_CHECK, String.valueOf(today));
        Log.d(TAG, "start: version " + versionCode + " checked on day " + today);
    }
}
