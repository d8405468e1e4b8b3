/*
 * Two independent methods: one logs the size of a one-element list, the other logs the largest
 * element of a sorted fixed array.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListSortLogger {
    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        Log.d("L", "S:" + list.size());
    }

    public void logSortedArray() {
        int[] arr = new int[]{1, 2, 3};
        Arrays.sort(arr);
        // The last element after sorting {1, 2, 3} is 3.
        Log.d("A", "S:" + arr[arr.length - 1]);
    }
}
