/*
 * Each call logs the current epoch time in milliseconds at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampLogger43 {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }


}
