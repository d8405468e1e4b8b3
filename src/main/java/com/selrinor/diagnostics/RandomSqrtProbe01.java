/*
 * Logs the square root of a random value in [0, 100).
 */
package com.selrinor.diagnostics;

public class RandomSqrtProbe01 {
    public void logRandomSqrt() {
        android.util.Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
