package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about RandomError.
 * Log tag: E
 * Log level: Error - log method
 * Log message: ex.getMessage()
 */
public class RandomErrorLogger5 {

    public void logRandomError(){
        try {
            // Above 0.5 throws, so about half of calls log E at error level.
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
