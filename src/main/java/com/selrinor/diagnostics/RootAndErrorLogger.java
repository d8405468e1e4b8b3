package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about RootAndError.
 * Log tag: D
 * Log level: Verbose - log method
 * Log message: R: [data]
 */
public class RootAndErrorLogger {

    public void logRandomRoot(){
        // Root lies in [0,10); random 0.04 gives 4, then 2.0.
        double val = Math.sqrt(Math.random()*100);
        // Log tag: D
        // Log level: Verbose - log method
        // Log message: R: [data]
        Log.v("D","R:" + val);    }

    public void logRandomError(){
        try {
            // Caught at once, so callers never see it; Log.e receives E.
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
