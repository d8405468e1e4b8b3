/*
 * Sorts a fixed three-element array and logs its length, 3, and separately logs the
 * epoch-millisecond clock only when that reading is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortTimeProbe2 {

    public void sortAndLogSample() {
        int arr[] = {1,2,3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }

    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }
}
