/*
 * Sorts the int array {1, 2, 3} in place and writes the fixed debug line "S:3" under tag "A".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ArraySortProbe2 {

    public void sortAndLog() {
        int[] x = {1, 2, 3};
        Arrays.sort(x);
        Log.d("A", "S:" + 3);
    }
}
