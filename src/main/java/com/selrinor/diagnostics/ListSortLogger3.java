/*
 * Makes two independent debug logs: the size of a new one-item list, which is always 1, and index
 * 2 of the sorted array {1, 2, 3}, which is always 3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListSortLogger3 {
    public void logListSize() {
        List<String> emailList = new ArrayList<>();
        emailList.add("data");
        Log.d("L", "S:" + emailList.size());
    }

    public void logSortedArray() {
        int[] valueArray = new int[]{1, 2, 3};
        Arrays.sort(valueArray);
        Log.d("A", "S:" + valueArray[2]);
    }
}
