package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about Timestamp.
 * Log tag: S
 * Log level: Info - direct value
 * Log message: [data]
 */
public class TimestampProbe2 {

    public void logCurrentTime(){
        // Logs the raw millisecond count with no prefix, e.g. 1000.
        long timestamp = System.currentTimeMillis();
        // Log tag: S
        // Log level: Info - direct value
        // Log message: [data]
        Log.i("S",""+timestamp);    }
}
