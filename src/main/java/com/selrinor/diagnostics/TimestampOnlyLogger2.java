/*
 * Writes the current epoch-millisecond time to the info log.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampOnlyLogger2 {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
