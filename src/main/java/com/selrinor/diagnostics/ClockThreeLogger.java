/*
 * Writes the current epoch milliseconds as text to the info log under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockThreeLogger {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
