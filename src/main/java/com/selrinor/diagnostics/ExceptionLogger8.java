/*
 * Both methods behave the same: each throws when Math.random() exceeds 0.5 and catches it locally
 * to error-log "E". No exception leaves either one.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionLogger8 {
    public void logRandomException() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void raiseAndLogError() {
        try {
            // .5 is the same threshold as 0.5 above; a draw equal to it does not throw.
            if (Math.random() > .5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
