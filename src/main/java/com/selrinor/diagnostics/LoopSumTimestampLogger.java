/*
 * logLoopSum logs the constant sum R:10; logTimestamp logs the current epoch milliseconds at info
 * level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumTimestampLogger {
    public void logLoopSum() {
        int total = 0; for (int i = 0; i < 5; i++) total += i; Log.v("M", "R:" + total);
    }

    public void logTimestamp() { Log.i("S", "" + System.currentTimeMillis()); }
}
