package com.selrinor.da.nui.privacy;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the launch screen for the helpers that show over it.
 */
public class ActivityHelper {
    public final WeakReference<Activity> activity;

    public ActivityHelper(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
