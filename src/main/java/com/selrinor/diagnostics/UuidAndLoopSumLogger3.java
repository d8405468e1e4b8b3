package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

/**
 * This class logs data about UuidAndLoopSum.
 * Log tag: M
 * Log level: Verbose - direct value
 * Log message: R: [data]
 */
public class UuidAndLoopSumLogger3 {

    public void logUuidCheck(){
        String uuid = UUID.randomUUID().toString();
        // A UUID string is always 36 characters, so ID logs on every call.
        if(uuid.length() > 0){
            // Log tag: U
            // Log level: Debug - direct value
            // Log message: ID
            Log.d("U","ID");
        }
    }

    public void logLoopSum(){
        int data = 0;
        // 0+1+2+3+4 = 10, so this always logs R:10.
        for(int i = 0; i < 5; i++){
            data += i;
        }
        // Log tag: M
        // Log level: Verbose - direct value
        // Log message: R: [data]
        Log.v("M","R:" + data);
    }
}
