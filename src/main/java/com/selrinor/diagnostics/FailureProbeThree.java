/*
 * Roughly half of calls throw an exception and catch it locally, then log its message at error
 * level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureProbeThree {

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
