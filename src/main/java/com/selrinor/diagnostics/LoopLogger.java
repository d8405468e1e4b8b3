/*
 * Sums 0 through 4 in a loop and logs the total as R:10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopLogger {
    public void sumLoop() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
