package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionLoopSumLogger {
    public void tryThrowAndLogError() {
        try {
            // Only about half the calls throw, so this method logs nothing on the rest.
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        // The loop over 0 to 4 always sums to 10.
        Log.v("M", "R:" + sum);
    }
}
