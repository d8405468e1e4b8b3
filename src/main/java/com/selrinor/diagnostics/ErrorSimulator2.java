/*
 * Throws an exception on random draws above 0.5 and catches it at once, logging its message E.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorSimulator2 {
    public void simulateError() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception val) {
            Log.e("E", val.getMessage());
        }
    }
}
