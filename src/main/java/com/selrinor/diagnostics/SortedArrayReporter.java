package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

/**
 * This class logs data about SortedArray.
 * Log tag: A
 * Log level: Debug - log method
 * Log message: S: [data]
 */
public class SortedArrayReporter {

    /**
     * Always logs S:3 under tag A at debug level.
     */
    public void logSortedArray(){
        int[] array = new int[]{1,2,3};
        Arrays.sort(array);
        // Log tag: A
        // Log level: Debug - direct value
        // Log message: S: [data]
        Log.d("A","S:" + 3);    }
}
