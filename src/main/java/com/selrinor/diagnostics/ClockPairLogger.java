/*
 * Each of the two identical methods logs the current epoch milliseconds at info level under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockPairLogger {
    public void logTimestampFirst() {
        Log.i("S", "" + System.currentTimeMillis());
    }
    public void logTimestampSecond() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
