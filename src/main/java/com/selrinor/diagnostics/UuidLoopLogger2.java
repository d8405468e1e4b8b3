/*
 * One method generates a random UUID and logs ID at debug level, its string always being
 * non-empty; the other logs R:10, the sum of 0 through 4.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidLoopLogger2 {
    public UuidLoopLogger2() {
    }

    public void logRandomUuid() {
        UUID id = UUID.randomUUID();
        if (id.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logLoopTotal() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
