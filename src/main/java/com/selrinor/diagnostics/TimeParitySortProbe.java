/*
 * Logs the epoch millisecond only when even, so 2000 logs "V1:2000", and separately sorts a fixed
 * array before logging "S:3".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class TimeParitySortProbe {

    public void logEvenTimestamp() {
        long v = System.currentTimeMillis();
        if (v % 2 == 0) {
            Log.d("T", "V1:" + v);
        }
    }

    public void sortAndLog() {
        int[] x = {1, 2, 3};
        Arrays.sort(x);
        Log.d("A", "S:" + 3);
    }
}
