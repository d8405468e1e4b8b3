/*
 * Logs the current epoch-millisecond time, and separately logs the size of a new one-element list,
 * which is always 1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TimestampListLogger {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }

    public void logListSize() {
        List<String> data = new ArrayList<>();
        data.add("data");
        Log.d("L", "S:" + data.size());
    }
}
