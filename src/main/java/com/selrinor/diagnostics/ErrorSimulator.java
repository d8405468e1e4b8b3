/*
 * Throws and catches an exception at random to log E, and separately logs the current millisecond
 * time.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorSimulator {
    public void simulateError() { try { if (Math.random() > 0.5) throw new Exception("E"); } catch (Exception e) { Log.e("E", e.getMessage()); } }
    public void logTimestamp() { Log.i("S", "" + System.currentTimeMillis()); }
}
