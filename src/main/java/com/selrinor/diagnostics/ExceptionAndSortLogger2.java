/*
 * Two unrelated stateless loggers. One raises an exception in about half of calls and error-logs
 * its message "E". The other sorts a fixed three-element array and logs its length.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ExceptionAndSortLogger2 {
    public void logRandomException() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logSortedArray() {
        int[] values = {1, 2, 3};
        Arrays.sort(values);
        Log.d("A", "S:" + values.length);
    }
}
