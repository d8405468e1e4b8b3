/*
 * Logs the current epoch millisecond under tag "T" only when it is even, so 1000 logs "V1:1000".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeParityLogger9 {

    public void logEvenTimestamp() {
        long v = System.currentTimeMillis();
        if (v % 2 == 0) {
            Log.d("T", "V1:" + v);
        }
    }
}
