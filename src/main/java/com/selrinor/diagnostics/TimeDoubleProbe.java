/*
 * Both methods have the same body: each reads the current epoch milliseconds and info-logs them
 * under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeDoubleProbe {
    public void logTimestamp() {
        long t = System.currentTimeMillis();
        Log.i("S", "" + t);
    }

    public void logCurrentTime() {
        long t = System.currentTimeMillis();
        Log.i("S", "" + t);
    }
}
