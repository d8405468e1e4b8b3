/*
 * Logs the current epoch-millisecond time, turned into a string by concatenation, at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockProbeThree {

    public void logCurrentTime() {
        long time = System.currentTimeMillis();
        Log.i("S", "" + time);
    }
}
