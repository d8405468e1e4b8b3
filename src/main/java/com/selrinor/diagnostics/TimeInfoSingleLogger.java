/*
 * Info-logs the current millisecond time, converted to text by concatenation.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeInfoSingleLogger {
    public void logCurrentTime() {
        String l = "";
        l += System.currentTimeMillis();
        Log.i("S", l);
    }
}
