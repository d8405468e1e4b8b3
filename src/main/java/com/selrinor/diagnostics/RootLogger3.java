package com.selrinor.diagnostics;

import android.util.Log;

/**
 * This class logs data about Root.
 * Log tag: D
 * Log level: Verbose - log method
 * Log message: R: [data]
 */
public class RootLogger3 {

    public void logRandomRoot(){
        // Random 0.25 gives 25, root 5.0; results stay below 10.
        double val = Math.sqrt(Math.random()*100);
        // Log tag: D
        // Log level: Verbose - log method
        // Log message: R: [data]
        Log.v("D","R:" + val);    }
}
