/*
 * Two independent methods: one throws and catches an exception on about half of calls and logs its
 * message, the other logs a random square root.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionAndRandomLogger {
    public void throwAndLogException() {
        try {
            // Math.random() returns a value in [0, 1), so the throw happens on roughly half of
            // calls.
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logRandomSqrt() {
        // 计算并记录一个随机数的平方根到日志中。
        double result = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + result);
    }
}
