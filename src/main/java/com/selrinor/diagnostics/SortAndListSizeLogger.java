/*
 * Stateless helpers: one sorts a three-element array and logs "S:3", the other logs the size of a
 * fresh one-item list.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SortAndListSizeLogger {
    public void sortAndLogArray() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }

    public void logListSize() {
        List<String> list = new ArrayList<>();
        list.add("data");
        // A new list is built on each call, so this logs "S:1".
        Log.d("L", "S:" + list.size());
    }
}
