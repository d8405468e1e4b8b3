/*
 * Holds two independent methods. One logs the size of a new one-element list as S:1. The other
 * sorts a local array {1, 2, 3} in place and logs the fixed text S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListAndSortProbe {
    public void logListSize() {
        List<String> list = new ArrayList<String>();
        list.add("data");
        int size = list.size();
        Log.d("L", "S:" + size);
    }

    public void sortAndLogSum() {
        int[] nums = { 1, 2, 3 };
        Arrays.sort(nums);
        Log.d("A", "S:" + 3);
    }
}
