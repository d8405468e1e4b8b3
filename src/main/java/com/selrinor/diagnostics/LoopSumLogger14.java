package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about LoopSum.
 * Log tag: M
 * Log level: Verbose - direct value
 * Log message: R: [data]
 */
public class LoopSumLogger14 {

    public void logLoopSum(){
        int data = 0;
        // Sums 0 through 4: 0+1+2+3+4 = 10, so every call logs R:10.
        for(int i = 0; i < 5; i++){
            data += i;
        }
        // Log tag: M
        // Log level: Verbose - direct value
        // Log message: R: [data]
        Log.v("M","R:" + data);
    }
}
