/*
 * Info-logs the current millisecond time, turned into decimal text by concatenation.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeInfoLogger {
    public void logCurrentTime() {
        String l = "";
        l += System.currentTimeMillis();
        Log.i("S", l);
    }
}
