package com.selrinor.da.nui.privacy;

import android.content.Context;

import com.selrinor.da.nui.common.SpM;

/**
 * Whether the member page offers the free trial ("js2_show_free_trial", the flag the trial button
 * and the pay dialog read); cleared once a trial is taken.
 */
public class FreeTrialPrefs {
    private static final FreeTrialPrefs INSTANCE = new FreeTrialPrefs();

    public static FreeTrialPrefs getInstance() {
        return INSTANCE;
    }

    public boolean getTrialFlag(Context context) {
        return SpM.getBoolean(context, "alipay", "js2_show_free_trial", false);
    }

    public void setTrialFlag(Context context, boolean show) {
        SpM.putBoolean(context, "alipay", "js2_show_free_trial", show);
    }
}
