/*
 * Debug-logs the epoch-millisecond clock value when it is even and logs nothing otherwise.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityClockLogger2 {
    public void logEvenTime() {
        long cur = System.currentTimeMillis();
        if (cur % 2 == 0) Log.d("T", "V1:" + cur);
    }
}
