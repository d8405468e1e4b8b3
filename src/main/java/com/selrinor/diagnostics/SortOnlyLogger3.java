/*
 * Sorts a three-element array and logs only its length, which is always 3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortOnlyLogger3 {
    public void logSortedSample() {
        int[] input = {1, 2, 3};
        Arrays.sort(input);
        Log.d("A", "S:" + input.length);
    }
}
