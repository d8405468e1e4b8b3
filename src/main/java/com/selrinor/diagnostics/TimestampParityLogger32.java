package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampParityLogger32 {
    /**
     * Checks if the current system time in milliseconds is even and logs it if true.
     * 
     * <p>This method retrieves the current system time in milliseconds using System.currentTimeMillis().
     * It then checks if the time is even by using the modulo operator (%). If the time is even,
     * it logs the time as a debug message using Log.d().</p>
     */
    public void logTimestampParity() {
        long currentTimeInMillis = System.currentTimeMillis();
        // Only even values log, so about half the calls write nothing. 1000 logs "V1:1000", while
        // 1001 is skipped.
        if (currentTimeInMillis % 2 == 0) {
            Log.d("T","V1:" + currentTimeInMillis);
        }
     }
}
