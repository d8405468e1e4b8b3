/*
 * Logs the epoch milliseconds, and separately sorts the fixed array {1,2,3} and logs its length,
 * 3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class TimestampAndSortProbe {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
    public void sortAndLogSample() {
        int[] a = {1,2,3}; Arrays.sort(a); Log.d("A", "S:" + a.length);
    }
}
