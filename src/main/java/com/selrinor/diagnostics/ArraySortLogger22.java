/*
 * Sorts the fixed array {1, 2, 3}, then debug-logs index 2, which always holds 3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ArraySortLogger22 {
    public void logSortedArray() {
        int[] valueArray = new int[]{1, 2, 3};
        Arrays.sort(valueArray);
        Log.d("A", "S:" + valueArray[2]);
    }
}
