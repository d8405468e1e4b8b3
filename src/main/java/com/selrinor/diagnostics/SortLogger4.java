/*
 * Two identical methods sort an already ordered three-element array and debug-log the constant
 * S:3, whatever the array holds.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortLogger4 {
    public void sortAndLog() {
        int[] data = {1,2,3};
        Arrays.sort(data);
        Log.d("A", "S:" + 3);
    }

    public void sortAndLogSecond() {
        int[] data = {1,2,3};
        Arrays.sort(data);
        Log.d("A", "S:" + 3);
    }
}
