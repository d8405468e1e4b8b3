/*
 * Two identical methods each info-log the current millisecond time as decimal text; each call
 * reads the clock afresh.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeInfoPairLogger {
    public void logCurrentTime() {
        String l = "";
        l += System.currentTimeMillis();
        Log.i("S", l);
    }

    public void logCurrentTimeAgain() {
        String l = "";
        l += System.currentTimeMillis();
        Log.i("S", l);
    }
}
