package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootLogger8 {

    /**
    * Log a random square root.
    */
    public void logRandomRoot(){
        // Math.random()*100 lies in [0, 100), so the logged root lies in [0, 10).
        Log.v("D","R:"+Math.sqrt(Math.random()*100));
    }
}
