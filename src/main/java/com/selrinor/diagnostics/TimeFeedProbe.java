/*
 * Info-logs the current epoch milliseconds as a decimal string.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeFeedProbe {
    public void logTimestamp() {
        long t = System.currentTimeMillis();
        Log.i("S", "" + t);
    }
}
