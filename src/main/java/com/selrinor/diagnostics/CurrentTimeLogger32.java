package com.selrinor.diagnostics;

import android.util.Log;

public class CurrentTimeLogger32 {
    /**
     * Logs the current system time in milliseconds.
     *
     * This method retrieves the current system time using System.currentTimeMillis()
     * and logs it as an information message using the Log.i() method.
     */
    public void logCurrentTime() {
        // Concatenating with "" renders the long as decimal text, such as "1000".
        Log.i("S","" + System.currentTimeMillis());
    }
    
    
    /**
     * Logs the current system time in milliseconds.
     * 
     * This method retrieves the current system time in milliseconds using the {@code System.currentTimeMillis()} method and then logs it as an information message using the {@code Log.i()} method.
     */
    public void logCurrentTime2() {
        // This reads the clock again, so its value can differ from the one logged by
        // logCurrentTime, even when the two are called back to back.
        Log.i("S","" + System.currentTimeMillis());
    }
}
