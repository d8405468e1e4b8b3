/*
 * Logs the current epoch milliseconds at info level; the "" prefix turns the long into a String.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeEchoLogger {
    public TimeEchoLogger() {
    }
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }


}
