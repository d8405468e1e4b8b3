package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootLoopSumLogger {
    /**
     * <p>Calculates and logs the square root of a random number.</p>
     * <p>This method generates a random number between 0 and 100,
     * calculates its square root, and logs the result using the
     * Log.v method.</p>
     */
    public void logRandomRoot() {
        double randomRoot = Math.sqrt(Math.random() * 100);
        // A value in [0, 100) has a root in [0, 10). For example, 25 gives 5.0 and the log reads
        // "R:5.0".
        Log.v("D","R:" + randomRoot);
    }
    
    
    /**
     * <p>Logs the sum of numbers from 0 to 4 using a for loop.</p>
     * <p>The sum is then logged using the Log.v method.</p>
     */
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            // i runs from 0 to 4, so the sum is 10 and the log reads "R:10".
            sum += i;
        }
        Log.v("M","R:" + sum);
    }
}
