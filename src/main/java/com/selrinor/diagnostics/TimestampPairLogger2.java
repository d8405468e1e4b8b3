/*
 * Both methods do the same thing: each reads the clock on its own and info-logs the epoch
 * milliseconds under tag "S".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampPairLogger2 {
    public void logTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        Log.i("S", "" + currentTimeMillis);
    }

    public void logTimestampInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        Log.i("S", "" + currentTimeMillis);
    }
}
