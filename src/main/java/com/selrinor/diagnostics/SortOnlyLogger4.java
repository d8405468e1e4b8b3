package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortOnlyLogger4 {
    public void sortAndLogConstant() {
        int[] array = {1, 2, 3};
        Arrays.sort(array);
        int count = 3;
        // The count is the literal 3, not taken from the array.
        Log.d("A", "S:" + count);
    }
}
