package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about ErrorAndLoopSum.
 * Log tag: E
 * Log level: Error - log method
 * Log message: ex.getMessage()
 */
public class ErrorAndLoopSumLogger {

    public void logRandomError(){
        try {
            // Throws on about half of calls; the catch logs E and swallows it.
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

    public void logLoopSum(){
        int data = 0;
        // Loop adds 0 to 4, giving 10: every call logs R:10.
        for(int i = 0; i < 5; i++){
            data += i;
        }
        // Log tag: M
        // Log level: Verbose - direct value
        // Log message: R: [data]
        Log.v("M","R:" + data);    }
}
