/*
 * Reads the clock and logs it with a "V1:" prefix at debug level only when the reading is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampProbeSeven {

    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }
}
