/*
 * Adds 0 through 4 and logs the total at verbose level as "R:10".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumLogger42 {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
