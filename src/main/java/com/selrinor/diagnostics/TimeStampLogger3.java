/*
 * Reads System.currentTimeMillis() and info-logs it under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeStampLogger3 {
    public void logTimestamp() {
        long t = System.currentTimeMillis();
        Log.i("S", "" + t);
    }
}
