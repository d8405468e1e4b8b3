/*
 * Adds 0 through 4 and logs the total at verbose level as "R:10".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumLogger4 {
    public void logLoopSum() {
        int s = 0;
        for (int i = 0; i < 5; i++) {
            s += i;
        }
        Log.v("M", "R:" + s);
    }
}
