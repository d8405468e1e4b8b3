/*
 * Scales a random draw to [0, 100) and logs its square root, a value in [0, 10), verbosely.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootProbe {

    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
