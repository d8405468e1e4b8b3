/*
 * Produces an error log entry E on calls where Math.random exceeds 0.5; no exception escapes the
 * method.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FaultSimulator {
    public void simulateError() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception err) {
            Log.e("E", err.getMessage());
        }
    }
}
