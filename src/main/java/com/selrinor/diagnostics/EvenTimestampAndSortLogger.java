/*
 * Two stateless debug loggers. One logs the clock on even milliseconds, such as 1000 but not 1001.
 * The other sorts a fixed array and logs its length, 3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class EvenTimestampAndSortLogger {
    public void logEvenTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis % 2 == 0) {
            Log.d("T", "V1:" + currentTimeMillis);
        }
    }

    public void logSortedArray() {
        int[] values = {1, 2, 3};
        Arrays.sort(values);
        Log.d("A", "S:" + values.length);
    }
}
