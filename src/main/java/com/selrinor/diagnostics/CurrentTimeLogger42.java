package com.selrinor.diagnostics;

import android.util.Log;

public class CurrentTimeLogger42 {
    /**
     * Logs the current system time in milliseconds.
     */
    public void logCurrentTime() {
        // Concatenating with "" renders the long as decimal text, such as "1000".
        Log.i("S","" + System.currentTimeMillis());
    }
}
