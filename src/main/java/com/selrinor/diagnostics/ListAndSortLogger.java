/*
 * Two independent debug probes: a new list given one element logs "S:1" under tag "L", and a
 * sorted copy of {1, 2, 3} logs its length "S:3" under tag "A".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListAndSortLogger {
    public ListAndSortLogger() {
    }
    public void logListSize() {
        List<String> items = new ArrayList<>();
        items.add("data");
        Log.d("L", "S:" + items.size());
    }
    public void logSortedArray() {
        int[] values = {1, 2, 3};
        Arrays.sort(values);
        Log.d("A", "S:" + values.length);
    }

}
