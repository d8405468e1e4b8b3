package com.selrinor.diagnostics;

import android.util.Log;

public class CurrentTimeLogger {
    /**
     * Writes one info line per call holding epoch milliseconds.
     */
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
