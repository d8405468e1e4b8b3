/*
 * One method debug-logs the current millisecond time only when it is even; the other info-logs the
 * time on each call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityTimestampProbe {
  public void logEvenTimestamp() {
    long ts = System.currentTimeMillis();
    if (ts % 2 == 0) {
      Log.d("T", "V1:" + ts);
    }
  }

  public void logTimestamp() {
    long ts = System.currentTimeMillis();
    Log.i("S", "" + ts);
  }
}
