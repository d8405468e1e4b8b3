package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

/**
 * This class logs data about RootAndSort.
 * Log tag: D
 * Log level: Verbose - log method
 * Log message: R: [data]
 */
public class RootAndSortTracer {

    public void logRandomRoot(){
        // Root in [0,10): random 0.36 gives 36, root 6.0.
        double val = Math.sqrt(Math.random()*100);
        // Log tag: D
        // Log level: Verbose - log method
        // Log message: R: [data]
        Log.v("D","R:" + val);    }

    /**
     * Every call logs S:3 at debug level.
     */
    public void logSortedArray(){
        int[] array = new int[]{1,2,3};
        Arrays.sort(array);
        // Log tag: A
        // Log level: Debug - direct value
        // Log message: S: [data]
        Log.d("A","S:" + 3);
    }
}
