/*
 * Writes System.currentTimeMillis(), converted to a String by the "" prefix, at info level under
 * tag "S".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeLogger {
    public TimeLogger() {
    }

    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
