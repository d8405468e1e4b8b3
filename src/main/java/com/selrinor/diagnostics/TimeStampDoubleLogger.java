/*
 * Two identical methods each read the millisecond clock and info-log it as decimal text.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeStampDoubleLogger {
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
