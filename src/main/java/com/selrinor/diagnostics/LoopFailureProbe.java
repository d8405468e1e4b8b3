package com.selrinor.diagnostics;

import android.util.Log;

public class LoopFailureProbe {

    /**
     * Loops over a sequence of numbers and accumulates a sum before logging it.
     */
    public void logLoopSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        // The bound is exclusive, so 0+1+2+3+4 = 10, logged as R:10.
        Log.v("M", "R:" + total);
    }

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
