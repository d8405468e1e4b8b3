package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about TimestampAndError.
 * Log tag: S
 * Log level: Info - direct value
 * Log message: [data]
 */
public class TimestampAndErrorLogger {

    public void logCurrentTime(){
        // Message is the bare millisecond count with no prefix, e.g. 1000.
        long timestamp = System.currentTimeMillis();
        // Log tag: S
        // Log level: Info - direct value
        // Log message: [data]
        Log.i("S",""+timestamp);    }

    public void logRandomError(){
        try {
            // Exception message is E, so Log.e never gets a null message here.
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
}
