/*
 * Sorts a fixed array that is already in order, {1, 2, 3}, and logs its length, "S:3", at debug
 * level under tag "A".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ArraySortCheck {

    public ArraySortCheck() {
    }

    public void logSortedArray() {
        int[] items = {1, 2, 3};
        Arrays.sort(items);
        Log.d("A", "S:" + items.length);
    }
}
