/*
 * A clock reading is logged at debug level only when it is even, for example 1000 but not 1001.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampProbeFive {

    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }
}
