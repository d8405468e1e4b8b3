/*
 * Two independent logging methods that share no state: one logs the length of a sorted fixed
 * array, and one logs an error roughly half the time.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ArraySortAndExceptionLogger {
    public void sortArrayAndLog() {
        int[] myArray = {1, 2, 3};
        Arrays.sort(myArray);
        Log.d("A", "S:" + myArray.length);
    }

    public void logCaughtException() {
        try {
            // Math.random() lies in [0,1), so the throw happens only for values above 0.5.
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
