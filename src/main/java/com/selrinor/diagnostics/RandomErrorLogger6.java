/*
 * Logs an error with message E when Math.random() returns more than 0.5, otherwise nothing.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomErrorLogger6 {
    public void logRandomError() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
