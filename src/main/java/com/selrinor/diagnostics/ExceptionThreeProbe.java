/*
 * Draws one random number. When the number exceeds 0.5, the method throws and catches an exception
 * locally and logs its message E as an error. Otherwise nothing is logged.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionThreeProbe {
    public void logThrownException() {
        double action = Math.random();
        try {
            if (action > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
