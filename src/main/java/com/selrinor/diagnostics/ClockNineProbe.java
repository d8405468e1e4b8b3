/*
 * Reads the system clock in epoch milliseconds and writes it at info level under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockNineProbe {
    public void logClockMillis() {
        long timeValue = System.currentTimeMillis();
        Log.i("S", "" + timeValue);
    }
}
