/*
 * Two identical methods each draw a random number, scale it to [0, 100), and log its square root
 * under tag "D".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootSampler3 {

    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }

    public void logRandomRootSample() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
