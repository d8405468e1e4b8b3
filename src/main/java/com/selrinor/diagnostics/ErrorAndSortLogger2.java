package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

/**
 * This class logs data about ErrorAndSort.
 * Log tag: E
 * Log level: Error - log method
 * Log message: ex.getMessage()
 */
public class ErrorAndSortLogger2 {

    public void logRandomError(){
        try {
            // Fires for random above 0.5; exactly 0.5 does not throw.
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

    /**
     * Output never varies: S:3 at debug level, tag A.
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
