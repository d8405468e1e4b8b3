/*
 * One method verbose-logs the square root of a random value in [0, 100); the other debug-logs the
 * millisecond time only when even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class SqrtParityProbe {
  public void logRandomRoot() {
    double value = Math.random() * 100;
    Log.v("D", "R:" + Math.sqrt(value));
  }

  public void logEvenTimestamp() {
    long ts = System.currentTimeMillis();
    if (ts % 2 == 0) {
      Log.d("T", "V1:" + ts);
    }
  }
}
