/*
 * logEvenTime logs even millisecond times, and logUuid logs ID after generating a random UUID.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class EvenTimeUuidLogger {
    public void logEvenTime() {
        long reload = System.currentTimeMillis();
        if (reload % 2 == 0) Log.d("T", "V1:" + reload);
    }

    public void logUuid() {
        // A UUID's string form is always 36 characters, so ID is logged on each call.
        if (UUID.randomUUID().toString().length() > 0) Log.d("U", "ID");
    }
}
