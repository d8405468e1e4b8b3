/*
 * Sorts a local three-element int array, then logs "S:3" at debug level with tag "A".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ArraySortRecorder2 {

    public void sortAndLog() {
        int[] x = {1, 2, 3};
        Arrays.sort(x);
        Log.d("A", "S:" + 3);
    }
}
