package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Two stateless methods: one info-logs the current epoch milliseconds as text, and the other
 * debug-logs S:1 for a new one-item list.
 */
public class TimeAndListLogger {
    public void logTimestamp() { Log.i("S", "" + System.currentTimeMillis()); }
    public void logListSize() {
        List<String> items = new ArrayList<String>();
        items.add("data");
        Log.d("L", "S:" + items.size());
    }
}
