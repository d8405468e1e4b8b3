/*
 * Throws and catches an exception with message E when a random draw exceeds 0.5, logging the
 * message at error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionTwoProbe {
    public void logThrownException() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }
}
