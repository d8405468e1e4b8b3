/*
 * Both methods do the same thing: each logs the epoch milliseconds read at its own call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampPairReporter {
    public void logTimestampOne() {
        Log.i("S", "" + System.currentTimeMillis());
    }
    public void logTimestampTwo() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
