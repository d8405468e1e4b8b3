/*
 * Logs the current millisecond time at debug level only when that value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimestampProbe {
  public void logEvenTimestamp() {
    long ts = System.currentTimeMillis();
    if (ts % 2 == 0) {
      Log.d("T", "V1:" + ts);
    }
  }
}
