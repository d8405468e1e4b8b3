/*
 * Info-logs the current epoch milliseconds as a bare string, and debug-logs the size of a new
 * one-element list, S:1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StampAndListLogger {
    public void logCurrentTime() {
        Log.i("S", "" + System.currentTimeMillis());
    }

    public void logListSize() {
        List<String> values = new ArrayList<>();
        values.add("data");
        Log.d("L", "S:" + values.size());
    }
}
