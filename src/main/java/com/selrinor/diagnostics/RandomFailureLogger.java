/*
 * Contains two methods that each throw and catch an Exception with message E when Math.random()
 * exceeds 0.5, then error-log E. Otherwise they log nothing, and no exception escapes either
 * method.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomFailureLogger {

    /**
     * Log a failure with 50% chance.
     */
    public void logRandomFailure(){
        try {
            // Math.random() returns values in [0, 1), so the strict test > 0.5 passes on about
            // half of draws.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        }catch(Exception e){
            Log.e("E",e.getMessage());
        }
    }


    /**
     * Log a failure with 50% chance.
     */
    public void logRandomFailure2(){
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        }catch(Exception e){
            Log.e("E",e.getMessage());
        }
    }
}
