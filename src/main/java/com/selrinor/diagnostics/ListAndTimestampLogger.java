/*
 * Logs the size of a new one-element list, and logs the current wall-clock time in milliseconds.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListAndTimestampLogger {
    public void logListSize() {
        List<String> dataList = new ArrayList<>();
        dataList.add("data");
        Log.d("L", "S:" + dataList.size());
    }

    public void logTimestamp() {
        long current = System.currentTimeMillis();
        // Concatenating with "" turns the long into its decimal string.
        Log.i("S", "" + current);
    }
}
