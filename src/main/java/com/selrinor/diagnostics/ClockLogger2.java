/*
 * Logs the current epoch-millisecond time at info level under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockLogger2 {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
