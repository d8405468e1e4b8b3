/*
 * Four stateless methods: two sort a fixed three-element array and log a count, two throw, catch
 * and error-log an exception on roughly half their calls.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortAndExceptionLogger {
    public void sortAndLog() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        // Logs the literal 3 here, while sortAndLogArray takes it from arr.length; both print S:3.
        Log.d("A", "S:" + 3);
    }

    public void logRandomFailure() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void sortAndLogArray() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }

    public void logCaughtException() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
