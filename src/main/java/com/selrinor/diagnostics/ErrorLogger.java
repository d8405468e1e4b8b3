/*
 * On about half of its calls, throws and catches an Exception, logging its message "E" at error
 * level; other calls log nothing.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorLogger {

    public void logRandomError() {
        try {
            if (Math.random() > 0.5)
                throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
