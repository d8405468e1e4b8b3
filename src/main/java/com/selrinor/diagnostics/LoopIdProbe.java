package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class LoopIdProbe {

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
     * Generates a random UUID and logs a fixed marker if its text is non-empty.
     */
    public void logRandomId() {
        UUID id = UUID.randomUUID();
        if (id.toString().length() > 0) {
            // Only the fixed marker is logged, never the UUID text.
            Log.d("U", "ID");
        }
    }
}
