package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortFailureProbe {

    /**
     * Sorts an array of integers and logs the largest number.
     */
    public void logSorted() {
        int[] data = {1, 2, 3};
        Arrays.sort(data);
        // The last sorted element is the max, so this logs S:3.
        Log.d("A", "S:" + data[data.length - 1]);
    }

    /**
     * With a 50 percent chance, throws an exception and logs its message.
     */
    public void logRandomFailure() {
        try {
            // Only a draw strictly above 0.5 throws; the catch keeps it here, logging E.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }
}
