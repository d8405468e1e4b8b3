package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampParityLogger4 {
    /**
     * Checks if the current system time in milliseconds is an even number and logs it if true.
     * 
     * <p>This method retrieves the current system time in milliseconds using System.currentTimeMillis().
     * It then checks if the value is an even number by using the modulo operator (%).
     * If the value is even, it logs the value as a debug message using Log.d().</p>
     */
    public void logTimestampParity() {
        long currentTimeInMillis = System.currentTimeMillis();
        // A remainder of zero marks even values. 1000 logs "V1:1000", while 1001 logs nothing, so
        // about half the calls are silent.
        if (currentTimeInMillis % 2 == 0) {
            Log.d("T","V1:" + currentTimeInMillis);
        }
     }
}
