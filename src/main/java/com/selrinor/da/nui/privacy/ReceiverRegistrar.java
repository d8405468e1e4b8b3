package com.selrinor.da.nui.privacy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selrinor.da.nui.util.LogUtil;

/**
 * Registers the app's runtime receivers once the user has agreed to the privacy policy.
 */
public class ReceiverRegistrar {

    private static final String TAG = "ReceiverRegistrar";
    private static BroadcastReceiver sPackageReceiver;

    /**
     * Listens for apps being added and removed, so the app lists can follow; registered once.
     */
    public static synchronized void registerReceiver(Context context) {
        if (sPackageReceiver != null) {
            return;
        }
        sPackageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.debug(TAG, "onReceive: " + intent.getAction() + " " + intent.getDataString());
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.registerReceiver(sPackageReceiver, filter);
    }
}
