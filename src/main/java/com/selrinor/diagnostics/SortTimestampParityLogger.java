package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortTimestampParityLogger {
    /**
     * Sorts an array in ascending order and logs its size.
     */
    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        // The input is already ascending, so the sort changes no element.
        Arrays.sort(numbers);
        Log.d("A","S:" + 3);
    }
    
    
    /**
     * Logs the current system time in milliseconds if it is even.
     * This method retrieves the current system time in milliseconds and checks if it is an even number.
     * If the current time is even, it logs the value of the current time as a debug message.
     */
    public void logTimestampParity() {
        long currentTimeInMillis = System.currentTimeMillis();
        // Only even values log, so about half the calls are silent. 1000 logs "V1:1000", while
        // 1001 logs nothing.
        if (currentTimeInMillis % 2 == 0) {
            Log.d("T","V1:" + currentTimeInMillis);
        }
     }
}
