/*
 * Info-logs the current time in milliseconds; the leading "" turns it into a String.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampLogger40 {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
