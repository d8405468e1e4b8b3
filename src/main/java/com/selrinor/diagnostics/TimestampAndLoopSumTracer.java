package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about TimestampAndLoopSum.
 * Log tag: S
 * Log level: Info - direct value
 * Log message: [data]
 */
public class TimestampAndLoopSumTracer {

    public void logCurrentTime(){
        // Plain number, no prefix: 1000 logs as 1000 under tag S.
        long timestamp = System.currentTimeMillis();
        // Log tag: S
        // Log level: Info - direct value
        // Log message: [data]
        Log.i("S",""+timestamp);    }

    public void logLoopSum(){
        int data = 0;
        // Sum of 0 to 4 is 10; logs R:10.
        for(int i = 0; i < 5; i++){
            data += i;
        }
        // Log tag: M
        // Log level: Verbose - direct value
        // Log message: R: [data]
        Log.v("M", "R:" + data);
    }
}
