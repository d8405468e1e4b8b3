/*
 * Throws when Math.random() exceeds 0.5, catches it in the same method and error-logs "E", so
 * nothing propagates.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionLogger7 {
    public void logRandomException() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
