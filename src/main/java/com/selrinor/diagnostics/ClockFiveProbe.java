/*
 * Writes the current epoch milliseconds to the info log, turned into a string by concatenating it
 * with "".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockFiveProbe {
    public void logClockMillis() {
        long t = System.currentTimeMillis();
        Log.i("S", "" + t);
    }
}
