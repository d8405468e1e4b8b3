/*
 * Sorts a fixed int array of three values and logs the debug line "S:3" with tag "A".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ArraySortTracker2 {

    public void sortAndLog() {
        int[] x = {1, 2, 3};
        Arrays.sort(x);
        Log.d("A", "S:" + 3);
    }
}
