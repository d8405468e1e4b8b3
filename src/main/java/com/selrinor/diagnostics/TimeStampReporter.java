package com.selrinor.diagnostics;

import android.util.Log;

/**
 * Writes System.currentTimeMillis() to the info log under tag S, with no prefix.
 */
public class TimeStampReporter {
    public void logTimestamp() { Log.i("S", "" + System.currentTimeMillis()); }
}
