/*
 * Reads System.currentTimeMillis and logs that reading as text at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockProbeTwo {

    public void logCurrentTime() {
        long time = System.currentTimeMillis();
        Log.i("S", "" + time);
    }
}
