package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortAndTimeLogger {
    public void sortAndLog() {
        int[] numbers = {1,2,3};
        // The array is already ascending, so the sort leaves 1,2,3.
        Arrays.sort(numbers);
        Log.d("A", "S:" + 3);
    }

    public void logEvenTimestamp() {
        long ts = System.currentTimeMillis();
        // Only even millisecond readings get logged.
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
