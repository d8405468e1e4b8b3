package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeTimestampParityLogger {
    /**
     * Logs the size of a list containing "data".
     * 
     * This method creates an empty list of strings, adds the string "data" to it, and then logs the size of the list using the Log.d() method.
     */
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        // The list is built here with a single add, so the logged size is always 1 and the message
        // reads "S:1".
        Log.d("L","S:" + list.size());
    }
    
    
    /**
     * Logs the current system time in milliseconds if it is even.
     * 
     * This method retrieves the current system time in milliseconds and checks if it is an even number.
     * If the current time is even, it logs the time using the Log.d() method.
     */
    public void logTimestampParity() {
        long currentTimeInMillis = System.currentTimeMillis();
        // A zero remainder means even, so about half the calls log. 1000 logs "V1:1000", while
        // 1001 is skipped without output.
        if (currentTimeInMillis % 2 == 0) {
            Log.d("T","V1:" + currentTimeInMillis);
        }
     }
}
