package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class TimestampSortLogger {
    public void logTimestamp() {
        long now = System.currentTimeMillis();
        // Concatenating with an empty string turns the long into its decimal text, because Log.i
        // takes a String.
        Log.i("S", now + "");
    }

    public void sortAndLogConstant() {
        int[] array = {1, 2, 3};
        // The array is already ascending, so sorting leaves it as is. The logged 3 is a literal,
        // not the array length.
        Arrays.sort(array);
        int count = 3;
        Log.d("A", "S:" + count);
    }
}
