package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortTimestampLogger2 {
    public void logTimestamp() {
        long now = System.currentTimeMillis();
        // The long becomes decimal text through the empty-string concatenation.
        Log.i("S", now + "");
    }

    public void sortAndLogConstant() {
        int[] array = {1, 2, 3};
        // The sorted input is unchanged. The logged 3 is fixed.
        Arrays.sort(array);
        int count = 3;
        Log.d("A", "S:" + count);
    }
}
