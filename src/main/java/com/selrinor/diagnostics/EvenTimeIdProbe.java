/*
 * Logs the epoch millisecond only when it is even. Separately, makes a 36-character random UUID
 * string and debug-logs just the text ID, not the value.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class EvenTimeIdProbe {
    public void logEvenTime() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }

    public void logRandomId() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
