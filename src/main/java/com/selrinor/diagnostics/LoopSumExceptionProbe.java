/*
 * One method sums 0 through 4 and verbose-logs "R:10"; the other throws, catches and error-logs an
 * exception whenever Math.random() exceeds 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumExceptionProbe {
  public void logLoopSum() {
    int total = 0;
    for (int i = 0; i < 5; i++) {
      total += i;
    }
    Log.v("M", "R:" + total);
  }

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
}
