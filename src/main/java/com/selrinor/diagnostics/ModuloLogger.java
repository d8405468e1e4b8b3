/*
 * Logs the current millisecond time only when it is divisible by two.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ModuloLogger {
    public void logEvenTime() {
        long current = System.currentTimeMillis();
        if (current % 2 == 0) {
            Log.d("T", "V1:" + current);
        }
    }
}
