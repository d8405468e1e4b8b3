/*
 * Both methods sort a fixed array and log 3, one from the array's length and one from a literal.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ArraySortLogger {
    public void sortArrayAndLog() {
        int[] myArray = {1, 2, 3};
        Arrays.sort(myArray);
        Log.d("A", "S:" + myArray.length);
    }

    public void sortAndLogConstant() {
        int[] data = {1, 2, 3};
        Arrays.sort(data);
        // The literal 3 matches data.length only while the array keeps three elements.
        Log.d("A", "S:" + 3);
    }
}
