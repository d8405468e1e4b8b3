package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about ParityAndTimestamp.
 * Log tag: T
 * Log level: Debug - log method
 * Log message: V1: [data]
 */
public class ParityAndTimestampLogger {

    public void logEvenTimestamp(){
        long timestamp = System.currentTimeMillis();
        // Only even readings log, so roughly half of calls write nothing.
        if(timestamp % 2 == 0){
            // Log tag: T
            // Log level: Debug - log method
            // Log message: V1: [data]
            Log.d("T","V1:" + timestamp);
        }
    }

    public void logCurrentTime(){
        // Logs every call, unprefixed, unlike the V1: line above.
        long timestamp = System.currentTimeMillis();
        // Log tag: S
        // Log level: Info - direct value
        // Log message: [data]
        Log.i("S",""+timestamp);    }
}
