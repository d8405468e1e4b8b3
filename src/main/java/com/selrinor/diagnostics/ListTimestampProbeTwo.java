/*
 * Logs the size, 1, of a single-element list, and logs the epoch-millisecond clock at debug level
 * only on readings where time % 2 is 0.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListTimestampProbeTwo {

    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }

    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }
}
