package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about LoopSum.
 * Log tag: M
 * Log level: Verbose - direct value
 * Log message: R: [data]
 */
public class LoopSumTracer3 {

    public void logLoopSum(){
        int data = 0;
        // i runs 0 to 4, summing to 10; every call logs R:10.
        for(int i = 0; i < 5; i++){
            data += i;
        }
        // Log tag: M
        // Log level: Verbose - direct value
        // Log message: R: [data]
        Log.v("M","R:" + data);
    }
}
