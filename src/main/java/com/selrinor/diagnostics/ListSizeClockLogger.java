/*
 * Two independent methods: one logs the size of a freshly built list, the other logs the epoch
 * time.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeClockLogger {
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        // The list holds the one element added above, so this logs "S:1".
        Log.d("L", "S:" + list.size());
    }

    public void logTimestamp() {
        long now = System.currentTimeMillis();
        Log.i("S", "" + now);
    }
}
