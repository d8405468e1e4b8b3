/*
 * Two identical methods each info-log the current epoch milliseconds under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class StampLogger {
    public void logCurrentTime() {
        Log.i("S", "" + System.currentTimeMillis());
    }

    public void logCurrentTimeSecond() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
