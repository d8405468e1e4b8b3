/*
 * Sorts a fixed three-element array in place and logs its length, 3, at debug level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortProbeTwo {

    public void sortAndLogSample() {
        int arr[] = {1,2,3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }
}
