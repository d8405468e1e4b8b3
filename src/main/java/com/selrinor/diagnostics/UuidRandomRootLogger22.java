package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidRandomRootLogger22 {
    /**
     * Logs the presence of a UUID.
     * 
     * This method generates a random UUID and logs a message if its string form is not empty.
     */
    public void logUuidPresence() {
        String randomUUID = UUID.randomUUID().toString();
        // UUID.toString always returns 36 characters, so "ID" is logged every time.
        if (randomUUID.length() > 0) {
            Log.d("U","ID");
        }
    }
    
    
    /**
     * Calculates and logs the square root of a random number.
     * 
     * This method generates a random number between 0 and 100, calculates its square root, and logs the result using the Log class.
     */
    public void logRandomRoot() {
        // The input lies in [0, 100), so the root lies in [0, 10). For example, 36 gives 6.0.
        double randomRoot = Math.sqrt(Math.random() * 100);
        Log.v("D","R:" + randomRoot);
    }
}
