package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class RootSortProbe {

    /**
     * Calculates the square root of a random double value and logs it.
     */
    public void logRandomRoot() {
        double baseValue = Math.random() * 100.0;
        // The base lies in [0, 100), so the root lies in [0, 10).
        Log.v("D", "R:" + Math.sqrt(baseValue));
    }

    /**
     * Sorts an array of integers and logs the largest number.
     */
    public void logSortedSample() {
        int[] data = {1, 2, 3};
        Arrays.sort(data);
        // The last sorted element is the max, so this logs S:3.
        Log.d("A", "S:" + data[data.length - 1]);
    }
}
