package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about LoopSum.
 * Log tag: M
 * Log level: Verbose - direct value
 * Log message: R: [data]
 */
public class LoopSumProbe5 {

    public void logLoopSum(){
        int data = 0;
        // Adds 0 through 4; data ends at 10, so every call logs R:10.
        for(int i = 0; i < 5; i++){
            data += i;
        }
        // Log tag: M
        // Log level: Verbose - direct value
        // Log message: R: [data]
        Log.v("M","R:" + data);
    }
}
