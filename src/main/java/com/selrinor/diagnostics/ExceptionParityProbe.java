/*
 * One method throws an exception when Math.random() exceeds 0.5, catches it and error-logs its
 * message; the other debug-logs the millisecond time only when even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionParityProbe {
  public void logRandomFailure() {
    try {
      double value = Math.random();
      if (value > 0.5) {
        throw new Exception("E");
      }
    } catch (Exception e) {
      Log.e("E", e.getMessage());
    }
  }

  public void logEvenTimestamp() {
    long ts = System.currentTimeMillis();
    if (ts % 2 == 0) {
      Log.d("T", "V1:" + ts);
    }
  }
}
