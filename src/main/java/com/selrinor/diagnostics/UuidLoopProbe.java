/*
 * Logs "ID" after generating a random UUID, whose 36-character form always passes the length
 * check. It also logs the sum 0+1+2+3+4 as "R:10".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidLoopProbe {
    public void checkUuid() {
        String x = UUID.randomUUID().toString();
        if (x.length() > 0) {
            Log.d("U", "ID");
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
