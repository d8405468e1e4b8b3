/*
 * Logs the current epoch milliseconds as an info line tagged S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampLogger9 {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
