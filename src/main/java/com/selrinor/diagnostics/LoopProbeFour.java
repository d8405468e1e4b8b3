/*
 * Loops i from 0 to 4, accumulating 0+1+2+3+4, and logs the sum, 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopProbeFour {

    public void sumLoopAndLog() {
        int sum = 0;
        for (int i=0; i<5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
