package com.selrinor.da.nui.privacy;

import android.content.Context;

import com.example.bytedancebi.BiReport;

/**
 * Reports that a clone's start has ended, with its package and engine uid.
 */
public class LaunchReporter {
    public static void reportLaunch(Context context, String packageName, int uid) {
        BiReport.builder().putKey("da_pkg", packageName).putKey("da_uid", uid)
                .apply("da_app_launch_end");
    }
}
