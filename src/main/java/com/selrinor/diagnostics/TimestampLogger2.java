/*
 * Logs the system clock in epoch milliseconds at info level, tagged S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampLogger2 {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
