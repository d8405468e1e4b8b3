/*
 * Sums the integers below 5, which gives 10, and logs R:10 verbosely.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopThreeLogger {
    public void sumLoop() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
