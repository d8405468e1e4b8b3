/*
 * One call logs a caught exception on about half its calls. The other debug-logs the epoch
 * milliseconds only when that value is even, e.g. 1000 but not 1001.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorParityLogger2 {
  public void throwRandomAndLog() {
    try {
      if (Math.random() > 0.5) {
        throw new Exception("E");
      }
    } catch (Exception e) {
      Log.e("E", e.getMessage());
    }
  }

  public void logTimeParity() {
    long now = System.currentTimeMillis();
    if (now % 2 == 0) {
      Log.d("T", "V1:" + now);
    }
  }
}
