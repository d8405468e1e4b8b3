/*
 * Writes the current millisecond epoch time to the info log.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TickLogger2 {
    public void logTimestamp() {
        long now = System.currentTimeMillis();
        Log.i("S", "" + now);
    }
}
