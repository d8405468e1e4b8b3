/*
 * Logs the length, 3, of a sorted fixed array at debug level, and separately logs the current
 * epoch-millisecond time at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortClockProbeTwo {

    public void sortAndLogSample() {
        int arr[] = {1,2,3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }

    public void logCurrentTime() {
        long time = System.currentTimeMillis();
        Log.i("S", "" + time);
    }
}
