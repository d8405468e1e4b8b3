/*
 * Reads the clock once and logs that value only if it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityLogger2 {
    public void logEvenTime() {
        long timeApplied = System.currentTimeMillis();
        if (timeApplied % 2 == 0) Log.d("T", "V1:" + timeApplied);
    }
}
