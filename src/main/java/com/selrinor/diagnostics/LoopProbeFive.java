/*
 * Sums the loop counter from 0 to 4 and logs the result, 10, at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopProbeFive {

    public void sumLoopAndLog() {
        int sum = 0;
        for (int i=0; i<5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
