/*
 * On draws above 0.5, throws an exception that is caught in the same method, then logs its message
 * at error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureProbeFour {

    public void logRandomFailure() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }
}
