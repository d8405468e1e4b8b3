package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about ErrorAndParity.
 * Log tag: E
 * Log level: Error - log method
 * Log message: ex.getMessage()
 */
public class ErrorAndParityLogger {

    public void logRandomError(){
        try {
            // Throws on about half of calls; caught here, so callers never see it.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        }catch (Exception ex){
            // Log tag: E
            // Log level: Error - log method
            // Log message: ex.getMessage()
            Log.e("E",ex.getMessage());
        }
    }

    public void logEvenTimestamp(){
        long timestamp = System.currentTimeMillis();
        // Even readings only: 1000 logs, 1001 does not.
        if(timestamp % 2 == 0){
            // Log tag: T
            // Log level: Debug - log method
            // Log message: V1: [data]
            Log.d("T","V1:" + timestamp);
        }
    }
}
