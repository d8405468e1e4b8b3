/*
 * Logs the epoch millisecond count at info level under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeStampProbe3 {
    public void logTimestamp() {
        long t = System.currentTimeMillis();
        Log.i("S", "" + t);
    }
}
