/*
 * Two stateless loggers. One sorts a fixed three-element array and debug-logs its length, 3. The
 * other verbose-logs the sum of k from 0 to 4.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortAndIterationLogger {
    public void logSortedArray() {
        int[] data = {1, 2, 3};
        Arrays.sort(data);
        Log.d("A", "S:" + data.length);
    }

    public void logLoopSum() {
        int value = 0;
        for (int k = 0; k < 5; k++) {
            // Adds 0+1+2+3+4, giving "R:10".
            value += k;
        }
        Log.v("M", "R:" + value);
    }
}
