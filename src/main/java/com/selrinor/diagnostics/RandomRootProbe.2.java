package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootProbe {
    public void logRandomRoot() {
        double random = Math.random();
        double value = random * 100.0;
        // value lies in [0, 100), so root lies in [0, 10); 25 gives 5.
        double root = Math.sqrt(value);
        Log.v("D", "R:" + root);
    }
}
