package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrinor.da.nui.util.LogUtil;

import java.util.Map;

/**
 * Reads the click counts the app has stored and prints them to the log.
 */
public class ClickTracker {
    public final SharedPreferences prefs;

    public ClickTracker(Context context) {
        prefs = context.getSharedPreferences("click_tracker", Context.MODE_PRIVATE);
    }

    public void printAllClicks() {
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            LogUtil.log("ClickTracker", entry.getKey() + " = " + entry.getValue());
        }
    }
}
