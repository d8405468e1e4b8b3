package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ArraySortLogger {
    public void sortAndLogConstant() {
        int[] data = {1, 2, 3};
        Arrays.sort(data);
        // The logged 3 is a literal and does not follow the array.
        Log.d("A", "S:" + 3);
    }
}
