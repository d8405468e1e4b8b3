/*
 * Either throws and catches an exception on about half of calls, logging E as an error, or sorts a
 * three-element array and logs S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ErrorAndSortLogger {
    public void logCaughtError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
    public void sortAndLog() {
        int[] arr = {1,2,3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }
}
