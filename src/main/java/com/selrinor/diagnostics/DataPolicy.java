package com.selrinor.diagnostics;

import android.content.Context;
import android.net.ConnectivityManager;

import applist.ActivityHooks;

/**
 * When optional downloads may use the network.
 */
public class DataPolicy {

    /** Large optional downloads only go over an unmetered network (Wi-Fi). */
    public static boolean allowLargeDownload() {
        Context context = ActivityHooks.getContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getActiveNetworkInfo() != null && !cm.isActiveNetworkMetered();
    }
}
