/*
 * logTimestamp info-logs the current epoch milliseconds; logListSize debug-logs S:1 for a new
 * single-item list.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TimestampAndListLogger2 {
    public void logTimestamp() { Log.i("S", "" + System.currentTimeMillis()); }
    public void logListSize() {
        List<String> xs = new ArrayList<>(); xs.add("data"); Log.d("L", "S:" + xs.size());
    }
}
