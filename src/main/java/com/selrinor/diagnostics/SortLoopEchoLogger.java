/*
 * Two independent methods: one sorts {1, 2, 3} and logs its largest element, the other logs the
 * sum of 0 through 4.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortLoopEchoLogger {
    public void logSortedArray() {
        int[] arr = new int[]{1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr[arr.length - 1]);
    }

    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        // The loop adds 0+1+2+3+4, so this logs "R:10".
        Log.v("M", "R:" + sum);
    }
}
