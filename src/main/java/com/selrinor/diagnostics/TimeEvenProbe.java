package com.selrinor.diagnostics;

import android.util.Log;

public class TimeEvenProbe {

    /**
     * Logs the current timestamp from the system clock.
     */
    public void logTimestamp() {
        // Wall-clock epoch milliseconds, logged as decimal text.
        Log.i("S", System.currentTimeMillis() + "");
    }

    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        // Odd readings log nothing; the tested reading is the one logged.
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }
}
