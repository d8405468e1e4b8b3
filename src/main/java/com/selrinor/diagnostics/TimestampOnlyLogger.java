/*
 * Converts the current epoch milliseconds to text and logs it at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampOnlyLogger {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
