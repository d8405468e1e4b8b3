package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

/**
 * This class logs data about ParityAndSort.
 * Log tag: T
 * Log level: Debug - log method
 * Log message: V1: [data]
 */
public class ParityAndSortLogger3 {

    public void logEvenTimestamp(){
        long timestamp = System.currentTimeMillis();
        // Only even values log: 1002 yes, 1003 no; about half of calls.
        if(timestamp % 2 == 0){
            // Log tag: T
            // Log level: Debug - log method
            // Log message: V1: [data]
            Log.d("T","V1:" + timestamp);
        }
    }

    /**
     * Always logs S:3 under tag A.
     */
    public void logSortedArray(){
        int[] array = new int[]{1,2,3};
        Arrays.sort(array);
        // Log tag: A
        // Log level: Debug - direct value
        // Log message: S: [data]
        Log.d("A","S:" + 3);    }
}
