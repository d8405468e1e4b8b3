/*
 * Logs sqrt(Math.random() * 100) at verbose level under tag "D"; a draw of 0.16 logs "R:4.0".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomSqrtProbe3 {
    public RandomSqrtProbe3() {
    }
    public void logRandomSqrt() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
