/*
 * Logs the square root of a random value in [0, 100) at verbose level, or the epoch milliseconds
 * at debug level only when even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootParityLogger4 {
  public void logRandomRoot() {
    double val = Math.random() * 100;
    double sqr = Math.sqrt(val);
    Log.v("D", "R:" + sqr);
  }

  public void logTimeParity() {
    long now = System.currentTimeMillis();
    if (now % 2 == 0) {
      Log.d("T", "V1:" + now);
    }
  }
}
