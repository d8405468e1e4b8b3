/*
 * Both methods do the same work: each scales a random draw to [0, 100) and logs its square root,
 * which falls in [0, 10), at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootProbe4 {

    public void logRandomRoot() {
        double random = Math.random() * 100;
        double rootValue = Math.sqrt(random);
        Log.v("D", "R:" + rootValue);
    }

    public void logRandomRoot2() {
        double random = Math.random() * 100;
        double rootValue = Math.sqrt(random);
        Log.v("D", "R:" + rootValue);
    }
}
