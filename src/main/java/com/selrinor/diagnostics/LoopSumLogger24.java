package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumLogger24 {
    /**
     * Logs the sum of numbers from 0 to 4.
     * 
     * This method uses a for loop to iterate from 0 to 4 and adds the current number to a sum variable.
     * The sum is then logged using the Log.v method.
     */
    public void logLoopSum() {
        int sum = 0;
        // Sum up numbers from 0 to 4
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        // Five additions, 0 through 4, leave sum at 10, so this logs "R:10".
        Log.v("M","R:" + sum);
    }
}
