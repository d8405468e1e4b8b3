package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

/**
 * This class logs data about UuidAndParity.
 * Log tag: U
 * Log level: Debug - direct value
 * Log message: ID
 */
public class UuidAndParityLogger2 {

    public void logUuidCheck(){
        String uuid = UUID.randomUUID().toString();
        // A UUID string is 36 characters, so this check always passes.
        if(uuid.length() > 0){
            // Log tag: U
            // Log level: Debug - direct value
            // Log message: ID
            Log.d("U","ID");
        }
    }

    public void logEvenTimestamp(){
        long timestamp = System.currentTimeMillis();
        // Only even millisecond readings log; 1001 logs nothing.
        if(timestamp % 2 == 0){
            // Log tag: T
            // Log level: Debug - log method
            // Log message: V1: [data]
            Log.d("T","V1:" + timestamp);
        }
    }
}
