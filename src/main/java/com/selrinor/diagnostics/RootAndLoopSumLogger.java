package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about RootAndLoopSum.
 * Log tag: D
 * Log level: Verbose - log method
 * Log message: R: [data]
 */
public class RootAndLoopSumLogger {

    public void logRandomRoot(){
        // Result in [0,10): random 0.64 gives 64, root 8.0.
        double val = Math.sqrt(Math.random()*100);
        // Log tag: D
        // Log level: Verbose - log method
        // Log message: R: [data]
        Log.v("D","R:" + val);    }

    public void logLoopSum(){
        int data = 0;
        // 0+1+2+3+4 = 10, logged as R:10.
        for(int i = 0; i < 5; i++){
            data += i;
        }
        // Log tag: M
        // Log level: Verbose - direct value
        // Log message: R: [data]
        Log.v("M","R:" + data);
    }
}
