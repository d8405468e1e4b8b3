package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about Timestamp.
 * Log tag: S
 * Log level: Info - direct value
 * Log message: [data]
 */
public class TimestampLogger8 {

    public void logCurrentTime(){
        // Logged bare, with no prefix; a reading of 1000 logs as 1000.
        long timestamp = System.currentTimeMillis();
        // Log tag: S
        // Log level: Info - direct value
        // Log message: [data]
        Log.i("S",""+timestamp);    }
}
