package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidRandomRootLogger2 {
    /**
     * Logs the presence of a UUID.
     * 
     * This method generates a random UUID and logs a message if its string form is not empty.
     */
    public void logUuidPresence() {
        String randomUUID = UUID.randomUUID().toString();
        // UUID.toString always gives 36 characters, so "ID" is logged on every call.
        if (randomUUID.length() > 0) {
            Log.d("U","ID");
        }
    }
    
    
    /**
     * Calculates the square root of a random number and logs it.
     * 
     * This method generates a random number between 0 and 100 using Math.random(), 
     * calculates its square root using Math.sqrt(), and logs the result using Log.v().
     */
    public void logRandomRoot() {
        // The input is in [0, 100), so the root is in [0, 10). For example, 49 gives 7.0.
        double randomRoot = Math.sqrt(Math.random() * 100);
        Log.v("D","R:" + randomRoot);
    }
}
