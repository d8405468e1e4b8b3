package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

/**
 * This class logs data about SortAndError.
 * Log tag: A
 * Log level: Debug - direct value
 * Log message: S: [data]
 */
public class SortAndErrorLogger3 {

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

    public void logRandomError(){
        try {
            // Throws for values above 0.5, about half the calls; caught below, so nothing escapes.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        }catch (Exception ex){
            // Log tag: E
            // Log level: Error - log method
            // Log message: ex.getMessage()
            Log.e("E",ex.getMessage());
        }
    }
}
