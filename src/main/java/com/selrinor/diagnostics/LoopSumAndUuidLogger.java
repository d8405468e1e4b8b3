/*
 * Stateless helpers: one logs the loop sum "R:10", the other makes a random UUID and logs the
 * fixed text "ID".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class LoopSumAndUuidLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logRandomId() {
        String s = UUID.randomUUID().toString();
        // UUID.toString() yields 36 characters, so this branch runs on every call.
        if (s.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
