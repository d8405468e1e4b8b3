/*
 * Logs the current time in epoch milliseconds at info level under tag "S".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class MillisInfoLogger {

    public void logMillis() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
