/*
 * Logs the current epoch milliseconds at info level, and separately sums 0 through 4 to log "R:10"
 * at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class MillisAndLoopSumLogger {

    public void logMillis() {
        Log.i("S", "" + System.currentTimeMillis());
    }

    public void sumLoopAndLog() {
        int s = 0;
        for (int i = 0; i < 5; i++) s += i;
        Log.v("M", "R:" + s);
    }
}
