package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class FailureUuidLogger {
    /**
     * Throws and catches an exception with a random chance of occurring.
     */
    public void logRandomFailure() {
        try {
            // This throws only above 0.5. The catch logs "E", so the method itself never throws.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E",e.getMessage());
        }
    }
    
    
    /**
     * <p>Logs the presence of a UUID.</p>
     * <p>This method generates a random UUID and logs a message if its string form is not empty.</p>
     */
    public void logUuidPresence() {
        String randomUUID = UUID.randomUUID().toString();
        // UUID strings are always 36 characters long, so "ID" is logged on every call.
        if (randomUUID.length() > 0) {
            Log.d("U","ID");
        }
    }
}
