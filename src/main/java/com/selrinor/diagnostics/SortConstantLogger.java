package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortConstantLogger {
    public void sortAndLogConstant() {
        int[] array = {1, 2, 3};
        // The input is already sorted, so this call changes nothing. The logged value is the fixed
        // 3.
        Arrays.sort(array);
        int count = 3;
        Log.d("A", "S:" + count);
    }
}
