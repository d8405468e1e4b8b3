package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about ErrorAndRoot.
 * Log tag: E
 * Log level: Error - log method
 * Log message: ex.getMessage()
 */
public class ErrorAndRootLogger {

    public void logRandomError(){
        try {
            // About half of calls throw; the catch logs E and returns normally.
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
        // Stays in [0,10): random 0.81 gives 81, root 9.0.
        double log = Math.sqrt(Math.random() * 100);
        // Log tag: D
        // Log level: Verbose - log method
        // Log message: R: [data]
        Log.v("D","R:"+log);
    }

}
