/*
 * One method logs the current epoch milliseconds at info level under tag S; the other sorts a
 * fixed three-element array and logs its length, S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class TimeSortLogger {
    public TimeSortLogger() {
    }

    public void logCurrentTime() {
        long now = System.currentTimeMillis();
        Log.i("S", now + "");
    }

    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        Arrays.sort(numbers);
        Log.d("A", "S:" + numbers.length);
    }
}
