/*
 * Reads the clock in epoch milliseconds and logs the value as a decimal string at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockProbe {

    public void logCurrentTime() {
        long time = System.currentTimeMillis();
        Log.i("S", "" + time);
    }
}
