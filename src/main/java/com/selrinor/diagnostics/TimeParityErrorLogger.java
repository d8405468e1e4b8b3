/*
 * Debug-logs the epoch milliseconds only when they are even, for example 1000 but not 1001.
 * Otherwise, logs a randomly raised, immediately caught exception at error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeParityErrorLogger {
  public void logTimeParity() {
    long now = System.currentTimeMillis();
    if (now % 2 == 0) {
      Log.d("T", "V1:" + now);
    }
  }

  public void throwRandomAndLog() {
    try {
      if (Math.random() > 0.5) {
        throw new Exception("E");
      }
    } catch (Exception e) {
      Log.e("E", e.getMessage());
    }
  }
}
