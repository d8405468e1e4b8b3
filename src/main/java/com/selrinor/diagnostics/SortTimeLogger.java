/*
 * One method logs S:3, the length of a sorted fixed three-element array; the other logs the
 * current epoch time in milliseconds at info level under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortTimeLogger {
    public SortTimeLogger() {
    }

    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        Arrays.sort(numbers);
        Log.d("A", "S:" + numbers.length);
    }

    public void logCurrentTime() {
        long now = System.currentTimeMillis();
        Log.i("S", now + "");
    }
}
