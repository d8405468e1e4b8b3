/*
 * Debug-logs the millisecond clock only when it is even, and info-logs it on every call in a
 * second method.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityTimeLogger2 {
    public void logParityTimestamp() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }

    public void logCurrentTime() {
        String l = "";
        // Appending the long to an empty string yields its decimal text as the message.
        l += System.currentTimeMillis();
        Log.i("S", l);
    }
}
