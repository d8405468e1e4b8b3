/*
 * Stateless helpers: one sums 0 through 4 and logs "R:10", the other sorts a fixed array and logs
 * its length.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class LoopSumAndSortLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void sortAndLogArray() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        // The array length is always 3, so this logs "S:3".
        Log.d("A", "S:" + arr.length);
    }
}
