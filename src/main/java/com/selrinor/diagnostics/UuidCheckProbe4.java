package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

/**
 * This class logs data about UuidCheck.
 * Log tag: U
 * Log level: Debug - direct value
 * Log message: ID
 */
public class UuidCheckProbe4 {

    public void logUuidCheck(){
        String uuid = UUID.randomUUID().toString();
        // Always true: a UUID string has 36 characters, so ID always logs.
        if(uuid.length() > 0){
            // Log tag: U
            // Log level: Debug - direct value
            // Log message: ID
            Log.d("U","ID");
        }
    }
}
