/*
 * Logs a random square root in [0, 10), and the length 3 of the sorted fixed array {1,2,3}.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class RandomRootAndSortTracer {
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100.0));
    }
    public void sortAndLogSample() {
        int[] a = {1,2,3}; Arrays.sort(a); Log.d("A", "S:" + a.length);
    }
}
