/*
 * Holds two independent methods. One sorts a three-element array in place and debug-logs S:3. The
 * other writes the current epoch milliseconds under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortAndClockTwoProbe {
    public void sortAndLogSum() {
        int[] values = { 1, 2, 3 };
        Arrays.sort(values);
        Log.d("A", "S:" + 3);
    }

    public void logClockMillis() {
        long millis = System.currentTimeMillis();
        Log.i("S", "" + millis);
    }
}
