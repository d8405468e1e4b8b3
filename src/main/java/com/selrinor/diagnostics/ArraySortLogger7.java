package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ArraySortLogger7 {
    public void sortAndLogConstant() {
        int[] array = {1, 2, 3};
        // The input is already sorted. The logged count is the literal 3, whatever the array
        // holds.
        Arrays.sort(array);
        int count = 3;
        Log.d("A", "S:" + count);
    }
}
