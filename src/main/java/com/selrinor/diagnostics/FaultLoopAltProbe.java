/*
 * Holds two logging methods that share no state. One logs the message of an exception thrown and
 * caught when a random draw exceeds 0.5. The other logs the sum 0+1+2+3+4 as "R:10".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FaultLoopAltProbe {
    public void logCaughtFailure() {
        try {
            final double randomValue = Math.random();
            if (randomValue > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum = sum + i;
        }
        Log.v("M", "R:" + sum);
    }
}
