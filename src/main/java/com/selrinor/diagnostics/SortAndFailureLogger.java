package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

/**
 * Two stateless methods: one sorts a three-element array and debug-logs S:3, and the other
 * error-logs E only when Math.random() exceeds 0.5, catching its own exception.
 */
public class SortAndFailureLogger {
    public void logSortedArray() {
        int[] data = new int[]{1,2,3};
        Arrays.sort(data);
        Log.d("A", "S:" + data.length);
    }

    public void logRandomFailure() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
