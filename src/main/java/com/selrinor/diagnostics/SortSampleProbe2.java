/*
 * Sorts the fixed array {1,2,3} and logs its length, which is always 3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortSampleProbe2 {
    public void sortAndLogSample() {
        int[] a = {1,2,3}; Arrays.sort(a); Log.d("A", "S:" + a.length);
    }
}
