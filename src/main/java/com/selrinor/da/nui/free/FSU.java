package com.selrinor.da.nui.free;

import android.content.Context;

import com.selrinor.da.nui.common.SpM;

/**
 * The free-trial state of multi-open. The trial flow records it under "free_trial"; with nothing
 * recorded no trial is offered and the user is below the test line (cannot open now).
 */
public class FSU {
    private static volatile FSU instance;

    private final Context context;

    private FSU(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FSU getInstance(Context context) {
        if (instance == null) {
            synchronized (FSU.class) {
                if (instance == null) {
                    instance = new FSU(context);
                }
            }
        }
        return instance;
    }

    public boolean isCanFreeTrial() {
        return SpM.getBoolean(context, "free_trial", "can_trial", false);
    }

    public boolean isBelowTest() {
        return SpM.getBoolean(context, "free_trial", "below_test", true);
    }
}
