package com.selrinor.diagnostics;

import android.util.Log;

public class CurrentTimeLogger22 {
    /**
     * Logs the current system time in milliseconds.
     * This method retrieves the current system time using System.currentTimeMillis() and logs it as an informational message.
     */
    public void logCurrentTime() {
        // Concatenating with "" gives the long as decimal text, so 1000 becomes "1000".
        Log.i("S","" + System.currentTimeMillis());
    }
}
