package com.selrinor.diagnostics;

import android.util.Log;

public class FailureCheckProbe {

    /**
     * With a 50 percent chance, throws an exception and logs its message.
     */
    public void logRandomFailure() {
        try {
            // Only a draw strictly above 0.5 throws; the catch keeps it here, logging E.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }
}
