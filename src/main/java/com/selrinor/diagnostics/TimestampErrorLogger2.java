/*
 * Stateless logging of the epoch millisecond clock, plus an error entry that is thrown and caught
 * on just under half of calls.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampErrorLogger2 {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }

    public void logRandomError() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

}
