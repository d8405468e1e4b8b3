/*
 * Logs a random square root in [0, 10) at verbose level, for example 0.09 scales to 9 and logs
 * "R:3.0", and separately sorts a fixed array before logging "S:3".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class RandomRootSortLogger2 {

    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }

    public void sortAndLog() {
        int[] x = {1, 2, 3};
        Arrays.sort(x);
        Log.d("A", "S:" + 3);
    }
}
