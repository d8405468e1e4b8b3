package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about Timestamp.
 * Log tag: S
 * Log level: Info - direct value
 * Log message: [data]
 */
public class TimestampTracer {

    public void logCurrentTime(){
        // Unprefixed millisecond count under tag S, e.g. 1000.
        long timestamp = System.currentTimeMillis();
        // Log tag: S
        // Log level: Info - direct value
        // Log message: [data]
        Log.i("S",""+timestamp);    }
}
