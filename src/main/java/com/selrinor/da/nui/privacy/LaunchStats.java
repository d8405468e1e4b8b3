package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts the clones' use events (type 2: a start ended) per type and package; recordEvent keeps
 * them, commit adds them to the "app_use_time_file" counts.
 */
public class LaunchStats {
    private static final List<String> pending = new ArrayList<>();

    public static synchronized void recordEvent(Context context, int type, String packageName) {
        pending.add(type + "_" + packageName);
    }

    public static synchronized void commit(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_use_time_file", Context.MODE_PRIVATE);
        Map<String, Integer> counts = new HashMap<>();
        for (String key : pending) {
            Integer count = counts.get(key);
            counts.put(key, count == null ? sp.getInt("event_" + key, 0) + 1 : count + 1);
        }
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            editor.putInt("event_" + entry.getKey(), entry.getValue());
        }
        editor.apply();
        pending.clear();
    }
}
