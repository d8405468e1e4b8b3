/*
 * Scales Math.random() to [0,100), takes its square root and logs it verbosely; 0.09 logs "R:3.0".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootLogger11 {
    public RandomRootLogger11() {
    }

    public void logRandomSqrt() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
