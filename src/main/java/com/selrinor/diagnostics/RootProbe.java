/*
 * Scales Math.random to [0, 100) and logs its square root, which lies in [0, 10), at verbose
 * level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootProbe {

    public void logRandomRoot() {
        double random = Math.random() * 100;
        double rootValue = Math.sqrt(random);
        Log.v("D", "R:" + rootValue);
    }
}
