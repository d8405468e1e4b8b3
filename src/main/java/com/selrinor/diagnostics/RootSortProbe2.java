/*
 * Logs the square root of a random value in [0, 100), which falls in [0, 10), and separately sorts
 * a three-element array and logs its length, 3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class RootSortProbe2 {

    public void logRandomRoot() {
        double random = Math.random() * 100;
        double rootValue = Math.sqrt(random);
        Log.v("D", "R:" + rootValue);
    }

    public void sortAndLogSample() {
        int arr[] = {1,2,3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }
}
