/*
 * Adds the integers 0 to 4 in a loop and logs the result, "R:10", at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopProbeThree {

    public void sumLoopAndLog() {
        int sum = 0;
        for (int i=0; i<5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
