/*
 * One method sums the integers below 5 and logs "R:10"; the other generates a UUID string and logs
 * "ID" at debug level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class LoopSumAndUuidProbe {

    public void sumLoopAndLog() {
        int s = 0;
        for (int i = 0; i < 5; i++) s += i;
        Log.v("M", "R:" + s);
    }

    public void logRandomId() {
        String v = UUID.randomUUID().toString();
        if (v.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
