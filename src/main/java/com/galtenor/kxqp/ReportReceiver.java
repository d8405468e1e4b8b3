package com.galtenor.kxqp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.example.bytedancebi.BiReport;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports that the user left a screen with the home key ("da_ui_activity_event", onHome) while
 * the screen is registered.
 */
public class ReportReceiver {
    private static final ReportReceiver INSTANCE = new ReportReceiver();
    private final Map<Activity, BroadcastReceiver> receivers = new HashMap<>();

    public static ReportReceiver getInstance() {
        return INSTANCE;
    }

    /** Registers the screen; false when it was registered already. */
    public synchronized boolean register(final Activity activity) {
        if (receivers.containsKey(activity)) {
            return false;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("homekey".equals(intent.getStringExtra("reason"))) {
                    BiReport.builder().putKey("da_activity", activity.getClass().getSimpleName())
                            .putKey("da_ui_event_name", "onHome")
                            .apply("da_ui_activity_event");
                }
            }
        };
        activity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), Context.RECEIVER_NOT_EXPORTED);
        receivers.put(activity, receiver);
        return true;
    }

    public synchronized void unregister(Activity activity) {
        BroadcastReceiver receiver = receivers.remove(activity);
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }
}
