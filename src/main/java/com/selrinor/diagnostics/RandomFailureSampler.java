package com.selrinor.diagnostics;

import android.util.Log;

/**
 * Throws an Exception with message E when a random draw exceeds 0.5, and catches it at once to
 * error-log E.
 */
public class RandomFailureSampler {

    /**
     * Log a failure with 50% chance.
     */
    public void logRandomFailure(){
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        }catch(Exception e){
            Log.e("E",e.getMessage());
        }
    }
}
