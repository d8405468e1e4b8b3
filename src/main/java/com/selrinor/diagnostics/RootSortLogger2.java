/*
 * Verbose-logs the square root of a random value in [0, 100), and debug-logs the length of a
 * sorted fixed array.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class RootSortLogger2 {
    public void logRandomRoot() {
        double v = Math.random() * 100;
        double r = Math.sqrt(v);
        Log.v("D", "R:" + r);
    }

    /**
     * The array always holds three elements, so 3 is logged.
     */
    public void logSortedArray() {
        int[] a = {1, 2, 3};
        Arrays.sort(a);
        Log.d("A", "S:" + a.length);
    }
}
