/*
 * logTimestamp logs the current millisecond time, and simulateError logs error E whenever a random
 * draw exceeds 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampErrorLogger {
    public void logTimestamp() { Log.i("S", "" + System.currentTimeMillis()); }
    public void simulateError() {
        try { if (Math.random() > 0.5) throw new Exception("E"); }
        catch (Exception e) { Log.e("E", e.getMessage()); }
    }
}
