/*
 * Info-logs the current epoch time in milliseconds under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampLogger3 {
    public void logTimestamp() { Log.i("S", "" + System.currentTimeMillis()); }
}
