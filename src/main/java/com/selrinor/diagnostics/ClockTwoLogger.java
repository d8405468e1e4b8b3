/*
 * The empty-string concatenation turns the epoch-millisecond long into text for the info log.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockTwoLogger {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
