package com.selrinor.diagnostics;

import android.util.Log;

/**
 * Info-logs the current epoch time in milliseconds as a bare decimal string.
 */
public class TimeStampProbe {
    public void logTimestamp() { Log.i("S", "" + System.currentTimeMillis()); }
}
