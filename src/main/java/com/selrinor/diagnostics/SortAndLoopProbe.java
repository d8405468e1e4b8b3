/*
 * Holds two independent methods. One sorts a local array {1, 2, 3} and logs the fixed text S:3.
 * The other sums 0 through 4 and logs R:10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortAndLoopProbe {
    public void sortAndLogSum() {
        int[] data = { 1, 2, 3 };
        Arrays.sort(data);
        Log.d("A", "S:" + 3);
    }

    public void logLoopSum() {
        int acc = 0;
        for (int i = 0; i < 5; i++) {
            acc += i;
        }
        Log.v("M", "R:" + acc);
    }
}
