/*
 * Throws an exception with message E on roughly half of its calls. It catches the exception at
 * once and logs the message at error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionLogProbe2 {
    public void logThrownException() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
