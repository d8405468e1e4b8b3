package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about RootAndParity.
 * Log tag: D
 * Log level: Verbose - log method
 * Log message: R: [data]
 */
public class RootAndParityTracer {

    public void logRandomRoot(){
        // Root lies in [0,10): random 0.25 gives 25, then 5.0.
        double val = Math.sqrt(Math.random()*100);
        // Log tag: D
        // Log level: Verbose - log method
        // Log message: R: [data]
        Log.v("D","R:" + val);    }

    public void logEvenTimestamp(){
        long timestamp = System.currentTimeMillis();
        // Logs only on even milliseconds: 1000 logs, 1001 does not.
        if(timestamp % 2 == 0){
            // Log tag: T
            // Log level: Debug - log method
            // Log message: V1: [data]
            Log.d("T","V1:" + timestamp);
        }
    }
}
