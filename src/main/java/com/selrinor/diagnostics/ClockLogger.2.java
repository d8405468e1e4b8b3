package com.selrinor.diagnostics;

import android.util.Log;

public class ClockLogger {
    /**
     * Unconditional, so each call writes one info line with epoch milliseconds.
     */
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
