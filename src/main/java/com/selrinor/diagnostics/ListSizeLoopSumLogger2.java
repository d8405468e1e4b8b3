package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLoopSumLogger2 {
    /**
     * Logs the size of a list containing "data".
     * 
     * This method creates an ArrayList called "list" and adds a single string element "data" to it. 
     * It then logs the size of the list using the Log.d() method with the tag "L" and a message indicating the size.
     */
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        // The list starts empty and gets one add, so the message is always "S:1".
        Log.d("L","S:" + list.size());
    }
    
    
    /**
     * Calculates the sum of numbers from 0 to 4 and logs the result.
     */
    public void logLoopSum() {
        int sum = 0;
        // Loop through numbers 0 to 4
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        // The loop adds 0+1+2+3+4, so the sum is 10 and the log reads "R:10" on every call.
        Log.v("M","R:" + sum);
    }
}
