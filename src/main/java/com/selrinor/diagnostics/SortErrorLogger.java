/*
 * logSortedArray sorts a fixed array of three values and logs its length, S:3; simulateError logs
 * error E on random draws above 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortErrorLogger {
    public void logSortedArray() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }

    public void simulateError() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
