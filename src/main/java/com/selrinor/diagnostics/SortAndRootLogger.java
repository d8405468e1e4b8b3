package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

/**
 * This class logs data about SortAndRoot.
 * Log tag: A
 * Log level: Debug - direct value
 * Log message: S: [data]
 */
public class SortAndRootLogger {

    /**
     * Logs the fixed message S:3 on every call.
     */
    public void logSortedArray(){
        int[] array = new int[]{1,2,3};
        Arrays.sort(array);
        // Log tag: A
        // Log level: Debug - direct value
        // Log message: S: [data]
        Log.d("A","S:" + 3);
    }

    public void logRandomRoot(){
        // Random is below 1, so the root stays under 10; 0.49 gives 7.0.
        double log = Math.sqrt(Math.random() * 100);
        // Log tag: D
        // Log level: Verbose - log method
        // Log message: R: [data]
        Log.v("D","R:"+log);
    }

}
