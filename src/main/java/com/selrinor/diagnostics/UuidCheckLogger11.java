package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

/**
 * This class logs data about UuidCheck.
 * Log tag: U
 * Log level: Debug - direct value
 * Log message: ID
 */
public class UuidCheckLogger11 {

    public void logUuidCheck(){
        String uuid = UUID.randomUUID().toString();
        // toString of a UUID is always 36 characters, so ID is logged every call.
        if(uuid.length() > 0){
            // Log tag: U
            // Log level: Debug - direct value
            // Log message: ID
            Log.d("U","ID");
        }
    }
}
