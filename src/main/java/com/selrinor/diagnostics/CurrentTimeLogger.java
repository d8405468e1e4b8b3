/*
 * Both methods log the current epoch-millisecond time at info level under tag S, with no prefix
 * text.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class CurrentTimeLogger {
    public void logCurrentTime() {
        long currentTimestamp = System.currentTimeMillis();
        // Concatenating with the empty string turns the long into its decimal text.
        Log.i("S", "" + currentTimestamp);
    }

    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
