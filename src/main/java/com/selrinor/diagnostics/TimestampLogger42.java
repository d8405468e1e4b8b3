/*
 * Two methods each read the clock on their own and log the millisecond time at info level under
 * the same tag.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampLogger42 {
    public void logTimestamp() {
        long ts = System.currentTimeMillis();
        Log.i("S", "" + ts);
    }

    public void logTimestamp2() {
        long ts2 = System.currentTimeMillis();
        Log.i("S", "" + ts2);
    }
}
