package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about Parity.
 * Log tag: T
 * Log level: Debug - log method
 * Log message: V1: [data]
 */
public class ParityLogger3 {

    public void logEvenTimestamp(){
        long timestamp = System.currentTimeMillis();
        // Logs only on even millisecond values, so roughly every other call; 1002 logs, 1003 does
        // not.
        if(timestamp % 2 == 0){
            // Log tag: T
            // Log level: Debug - log method
            // Log message: V1: [data]
            Log.d("T","V1:" + timestamp);
        }
    }
}
