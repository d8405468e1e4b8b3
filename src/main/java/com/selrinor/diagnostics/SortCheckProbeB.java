package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortCheckProbeB {

    /**
     * Sorts an array of integers and logs the largest number.
     */
    public void logSorted() {
        int[] data = {1, 2, 3};
        Arrays.sort(data);
        // The last element after sorting is the max, so {1,2,3} logs S:3.
        Log.d("A", "S:" + data[data.length - 1]);
    }
}
