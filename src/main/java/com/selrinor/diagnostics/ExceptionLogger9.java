/*
 * On about half of calls, when Math.random() exceeds 0.5, throws an exception and catches it
 * locally, error-logging its message.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionLogger9 {
    public void logRandomError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
