/*
 * simulateError emits error log E on roughly half of its calls, and logLoopSum logs the fixed sum
 * R:10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorAndSumLogger {
    public void simulateError() { try { if (Math.random() > 0.5) throw new Exception("E"); } catch (Exception e) { Log.e("E", e.getMessage()); } }
    public void logLoopSum() {
        int total = 0; for (int i = 0; i < 5; i++) total += i; Log.v("M", "R:" + total);
    }
}
