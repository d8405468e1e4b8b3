/*
 * Logs ID on every call, since a random UUID's string is never empty, and logs the loop sum 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidAndLoopSumProbe {
    public void logUuidCheck() {
        if (UUID.randomUUID().toString().length() > 0) Log.d("U", "ID");
    }
    public void logLoopSum() {
        int s = 0; for (int i = 0; i < 5; i++) s += i;
        Log.v("M", "R:" + s);
    }
}
