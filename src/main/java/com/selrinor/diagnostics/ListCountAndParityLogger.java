/*
 * Two stateless debug loggers. One builds a one-element list and logs its size. The other logs the
 * clock only on even milliseconds.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListCountAndParityLogger {
    public void logListSize() {
        List<String> data = new ArrayList<>();
        data.add("data");
        // The list is new on each call and holds one element, so size is 1 and the log reads
        // "S:1".
        int size = data.size();
        Log.d("L", "S:" + size);
    }

    public void logEvenTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis % 2 == 0) {
            Log.d("T", "V1:" + currentTimeMillis);
        }
    }
}
