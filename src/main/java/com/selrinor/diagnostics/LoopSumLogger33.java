package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumLogger33 {
    /**
     * This method calculates the sum of numbers from 0 to 4 and logs the result.
     */
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        // The loop adds 0+1+2+3+4, so this logs "R:10".
        Log.v("M","R:" + sum);
    }
}
