/*
 * Debug-logs epoch milliseconds only when even: 1000 logs "V1:1000", while 1001 logs nothing.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimestampLogger4 {
    public void logEvenTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis % 2 == 0) {
            Log.d("T", "V1:" + currentTimeMillis);
        }
    }
}
