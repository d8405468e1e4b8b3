/*
 * Sums 0 through 4 and logs the total as "R:10" at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopAltProbe {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum = sum + i;
        }
        Log.v("M", "R:" + sum);
    }
}
