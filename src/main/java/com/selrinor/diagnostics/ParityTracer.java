package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about Parity.
 * Log tag: T
 * Log level: Debug - log method
 * Log message: V1: [data]
 */
public class ParityTracer {

    public void logEvenTimestamp(){
        long timestamp = System.currentTimeMillis();
        // Roughly half of calls log; an odd reading such as 1001 logs nothing.
        if(timestamp % 2 == 0){
            // Log tag: T
            // Log level: Debug - log method
            // Log message: V1: [data]
            Log.d("T","V1:" + timestamp);
        }
    }
}
