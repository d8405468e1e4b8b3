/*
 * Loops i from 0 to 4, accumulates 10, and logs "R:10" verbosely.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumRecorder {

    public void sumLoopAndLog() {
        int s = 0;
        for (int i = 0; i < 5; i++) s += i;
        Log.v("M", "R:" + s);
    }
}
