package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

/**
 * Verbose-logs the sum of 0 through 4 as R:10. It separately creates a random UUID and debug-logs
 * ID without the UUID itself.
 */
public class LoopAndUuidLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int i=0;i<5;i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
    public void logRandomUuid() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
