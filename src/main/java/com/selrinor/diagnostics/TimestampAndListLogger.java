/*
 * Logs the current epoch milliseconds at info level, and the size of a freshly built one-element
 * list, S:1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TimestampAndListLogger {
    public void logTimestamp() {
        long timestamp = System.currentTimeMillis();
        Log.i("S", "" + timestamp);
    }

    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }
}
