/*
 * Info-logs the millisecond clock as decimal text, and throws and catches an exception when
 * Math.random() exceeds 0.5, error-logging its message.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeInfoFailureLogger {
    public void logCurrentTime() {
        String l = "";
        l += System.currentTimeMillis();
        Log.i("S", l);
    }

    public void logRandomError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
