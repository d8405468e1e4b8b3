package com.selrinor.diagnostics;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class GameUtil$ActivityLaunchTask implements Runnable {
    public final Context val$context;
    public final Intent val$intent;
    public final String val$category;
    public final String val$action;

    /**
     * The constructor takes action and category in a different order than the call in run, so
     * swapping arguments changes what reaches d.
     */
    public GameUtil$ActivityLaunchTask(String action, Context context, String category, Intent intent) {
        this.val$action = action;
        this.val$context = context;
        this.val$category = category;
        this.val$intent = intent;
    }

    @Override
    public void run() {
        // A null or empty action skips the call.
        if (TextUtils.isEmpty(val$action)) {
            return;
        }
        GameUtil.d(val$context, val$action, val$category, val$intent);
    }
}
