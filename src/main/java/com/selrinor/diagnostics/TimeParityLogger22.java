/*
 * Reads the clock once and logs it as "V1:<millis>" only for an even value.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeParityLogger22 {
    public void logTimeParity() {
        long now = System.currentTimeMillis();
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }

}
