/*
 * Throws an Exception with message "E" only when Math.random() exceeds 0.5, catches it at once and
 * logs "E" at error level; a draw of 0.5 or less logs nothing.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorProbe {
    public ErrorProbe() {
    }

    public void raiseAndLogError() {
        try {
            if (Math.random() > .5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
