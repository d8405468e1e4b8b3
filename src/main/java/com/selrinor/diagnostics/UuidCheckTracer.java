package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

/**
 * This class logs data about UuidCheck.
 * Log tag: U
 * Log level: Debug - direct value
 * Log message: ID
 */
public class UuidCheckTracer {

    public void logUuidCheck(){
        String uuid = UUID.randomUUID().toString();
        // The 36-character UUID string always passes, so ID logs every call.
        if(uuid.length() > 0){
            // Log tag: U
            // Log level: Debug - direct value
            // Log message: ID
            Log.d("U","ID");
        }
    }

    /**
     * Same output as logUuidCheck: ID under tag U.
     */
    public void logUuidCheckAgain(){
        String uuid = UUID.randomUUID().toString();
        if(uuid.length() > 0){
            // Log tag: U
            // Log level: Debug - direct value
            // Log message: ID
            Log.d("U","ID");
        }
    }

}
