package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about Error.
 * Log tag: E
 * Log level: Error - log method
 * Log message: ex.getMessage()
 */
public class ErrorTracer {

    /**
     * Same behaviour as logRandomErrorAgain; each call draws its own random value.
     */
    public void logRandomError(){
        try {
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

    public void logRandomErrorAgain(){
        try {
            // Independent draw: about half of calls log E; nothing propagates to the caller.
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
