package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumLogger19 {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        // The sum of 0 through 4 is always 10.
        Log.v("M", "R:" + sum);
    }
}
