/*
 * Logs the clock only on even milliseconds, and separately sorts the fixed array {1,2,3} and logs
 * its length, 3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class EvenTimestampAndSortProbe {
    public void logEvenTimestamp() {
        long v = System.currentTimeMillis();
        if (v % 2 == 0) Log.d("T", "V1:" + v);
    }
    public void sortAndLogSample() {
        int[] a = {1,2,3}; Arrays.sort(a); Log.d("A", "S:" + a.length);
    }
}
