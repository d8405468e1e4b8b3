/*
 * Logs the current epoch-millisecond time at info level, and logs the length of a sorted fixed
 * array, which is 3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class TimeAndArraySortLogger {
    public void logCurrentTime() {
        long currentTimestamp = System.currentTimeMillis();
        Log.i("S", "" + currentTimestamp);
    }

    public void sortArrayAndLog() {
        int[] myArray = {1, 2, 3};
        Arrays.sort(myArray);
        Log.d("A", "S:" + myArray.length);
    }
}
