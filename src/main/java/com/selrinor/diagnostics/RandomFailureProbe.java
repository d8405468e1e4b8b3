package com.selrinor.diagnostics;

import android.util.Log;

/**
 * Error-logs E on roughly half of calls by throwing and catching an Exception inside the method,
 * so no exception reaches the caller.
 */
public class RandomFailureProbe {

    /**
    * Log a failure with 50% chance.
    * */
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
