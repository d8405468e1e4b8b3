/*
 * Two independent debug probes: one sorts a fixed three-element array and logs its length as "S:3"
 * under tag "A", the other adds one string to a new list and logs "S:1" under tag "L".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArraySortAndListLogger {
    public void logSortedArray() {
        int[] myArray = {1, 2, 3};
        Arrays.sort(myArray);
        Log.d("A", "S:" + myArray.length);
    }

    public void logListSize() {
        List<String> myList = new ArrayList<>();
        myList.add("data");
        Log.d("L", "S:" + myList.size());
    }
}
