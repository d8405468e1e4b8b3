/*
 * Debug-logs the clock value only when it is even, e.g. 1000 but not 1001, and the size of a
 * one-element list as S:1.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TimeAndListLogger2 {
    public void logEvenTimestamp() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }

    public void logListSize() {
        List<String> values = new ArrayList<>();
        values.add("data");
        Log.d("L", "S:" + values.size());
    }
}
