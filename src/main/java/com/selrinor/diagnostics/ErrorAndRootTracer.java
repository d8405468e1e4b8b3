package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about ErrorAndRoot.
 * Log tag: E
 * Log level: Error - log method
 * Log message: ex.getMessage()
 */
public class ErrorAndRootTracer {

    public void logRandomError(){
        try {
            // Throws only above 0.5; the exception never leaves this method.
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

    public void logRandomRoot(){
        // Root in [0,10): random 0.09 gives 9, root 3.0.
        double log = Math.sqrt(Math.random() * 100);
        // Log tag: D
        // Log level: Verbose - log method
        // Log message: R: [data]
        Log.v("D","R:"+log);
    }

}
