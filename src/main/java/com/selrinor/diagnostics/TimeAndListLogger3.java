/*
 * Info-logs the current epoch milliseconds under tag S, and debug-logs the size of a new
 * one-element list, S:1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TimeAndListLogger3 {
    public void logTimestamp() {
        long t = System.currentTimeMillis();
        Log.i("S", "" + t);
    }

    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }
}
