/*
 * Logs the root of a random value in [0,100); the sort method logs the literal 3, not a value read
 * from the array.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class RootAndSortLogger2 {
    public void logRandomRoot() {
        double value = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(value));
    }

    public void sortAndLog() {
        int[] values = {1,2,3};
        Arrays.sort(values);
        Log.d("A", "S:" + 3);
    }
}
