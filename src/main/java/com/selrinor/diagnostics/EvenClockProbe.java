/*
 * Writes the current epoch milliseconds to the debug log, but only on calls where the reading is
 * even. Odd readings log nothing.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenClockProbe {
    public void logEvenClock() {
        long value = System.currentTimeMillis();
        if (value % 2 == 0) {
            Log.d("T", "V1:" + value);
        }
    }
}
