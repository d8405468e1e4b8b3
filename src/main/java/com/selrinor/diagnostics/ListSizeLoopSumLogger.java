package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLoopSumLogger {
    /**
     * <p>Logs the size of a list containing "data".</p>
     * <p>This method creates an ArrayList called "list" and adds a single String element "data" to it.</p>
     * <p>It then logs the size of the list using the Log.d() method and the tag "L".</p>
     */
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        // One element goes into a fresh list, so the message is always "S:1".
        Log.d("L","S:" + list.size());
    }
    
    
    /**
     * Calculates the sum of the numbers from 0 to 4 (inclusive) and logs the result using the Android Log class.
     */
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            // The loop makes five passes with i from 0 to 4, so the sum is 10 and the log reads
            // "R:10".
            sum += i;
        }
        Log.v("M","R:" + sum);
    }
}
