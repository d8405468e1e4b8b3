package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidCurrentTimeLogger2 {
    /**
     * This method logs the presence of a UUID.
     * A UUID is generated randomly and converted to a string.
     * If the string is not empty, a debug message is logged.
     */
    public void logUuidPresence() {
        String randomUUID = UUID.randomUUID().toString();
        // UUID.toString always returns 36 characters, so this branch is always taken.
        if (randomUUID.length() > 0) {
            Log.d("U","ID");
        }
    }
    
    
    /**
     * <p>Logs the current system time in milliseconds.</p>
     * <p>This method retrieves the current system time using System.currentTimeMillis() and logs it as an informational message.</p>
     */
    public void logCurrentTime() {
        // Concatenating with "" turns the long into decimal text, such as "1000".
        Log.i("S","" + System.currentTimeMillis());
    }
}
