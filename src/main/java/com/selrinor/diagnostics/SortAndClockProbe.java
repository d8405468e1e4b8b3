/*
 * Holds two independent methods. One sorts a local array {1, 2, 3} and logs the fixed text S:3.
 * The other logs the current epoch milliseconds at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortAndClockProbe {
    public void sortAndLogSum() {
        int[] items = { 1, 2, 3 };
        Arrays.sort(items);
        Log.d("A", "S:" + 3);
    }

    public void logClockMillis() {
        long time = System.currentTimeMillis();
        Log.i("S", "" + time);
    }
}
