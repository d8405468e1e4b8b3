/*
 * Two stateless logging methods. One logs the clock only when its millisecond reading is even. The
 * other throws and catches an exception at random.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimestampAndExceptionLogger {
    public void logEvenTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        // Odd readings such as 1001 log nothing.
        if (currentTimeMillis % 2 == 0) {
            Log.d("T", "V1:" + currentTimeMillis);
        }
    }

    public void logRandomException() {
        try {
            // Throws only when the draw exceeds 0.5, about half of calls, and the catch below
            // stops it.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
