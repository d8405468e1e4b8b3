/*
 * Logs the loop sum 0+1+2+3+4 = 10 as "R:10", and logs "ID" after building a random UUID, which is
 * never empty.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class LoopSumAndUuidLogger2 {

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
