/*
 * Logs the message "E" at error level whenever Math.random() exceeds 0.5, which happens on just
 * under half of calls.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomErrorLogger3 {
    public void logRandomError() {
        try {
            if (Math.random() > 0.5) throw new Exception ("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }


}
