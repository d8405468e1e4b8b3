package com.selrinor.diagnostics;

import android.util.Log;

public class FailureLoneProbe {

    /**
     * With a 50 percent chance, throws an exception and logs its message.
     */
    public void logRandomFailure() {
        try {
            if (Math.random() > 0.5) {
                // Only a draw strictly above 0.5 throws; the catch keeps it here, logging E.
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }
}
