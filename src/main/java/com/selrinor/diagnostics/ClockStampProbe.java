/*
 * Logs a wall-clock timestamp in milliseconds at info level, converted to text by string
 * concatenation.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockStampProbe {
    public void logClockMillis() {
        long stamp = System.currentTimeMillis();
        Log.i("S", "" + stamp);
    }
}
