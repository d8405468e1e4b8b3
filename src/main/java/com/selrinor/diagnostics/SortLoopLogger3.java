package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortLoopLogger3 {
    public void sortAndLogConstant() {
        int[] data = {1, 2, 3};
        Arrays.sort(data);
        // The literal 3 is logged, not data.length.
        Log.d("A", "S:" + 3);
    }

    public void logLoopSum() {
        int total = 0;
        int index = 0;
        // This is the same count as a for loop over 0 to 4, so total ends at 10.
        while (index < 5) {
            total += index;
            index++;
        }
        Log.v("M", "R:" + total);
    }
}
