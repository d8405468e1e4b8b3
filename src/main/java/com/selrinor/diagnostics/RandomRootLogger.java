/*
 * Two identical methods, each logging the square root of a random value in [0, 100), so a result
 * in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootLogger {

    // 垃圾函数
    public void logRandomSqrt() {
        double result = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + result);
    }

    public void logRandomRoot() {
        double root = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + root);
    }
}
