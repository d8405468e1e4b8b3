package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about LoopSumAndError.
 * Log tag: M
 * Log level: Verbose - direct value
 * Log message: R: [data]
 */
public class LoopSumAndErrorLogger2 {

    public void logLoopSum(){
        int data = 0;
        // Sum of 0 to 4 is always 10, so it logs R:10.
        for(int i = 0; i < 5; i++){
            data += i;
        }
        // Log tag: M
        // Log level: Verbose - direct value
        // Log message: R: [data]
        Log.v("M","R:" + data);
    }

    public void logRandomError(){
        try {
            // A value of exactly 0.5 does not throw; above it, E is logged.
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
