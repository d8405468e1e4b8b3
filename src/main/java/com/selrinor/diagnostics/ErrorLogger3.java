/*
 * Throws an Exception with message "E" when a random draw exceeds 0.5, catches it locally and logs
 * "E" at error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorLogger3 {

    public void logRandomError() {
        try {
            if (Math.random() > 0.5)
                throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
