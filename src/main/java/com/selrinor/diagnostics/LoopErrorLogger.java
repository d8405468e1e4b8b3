/*
 * Verbose-logs the loop sum of 0 through 4 (0+1+2+3+4 = 10) as R:10, or logs a randomly thrown,
 * caught exception at error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopErrorLogger {

  public void sumLoopAndLog() {
    int total = 0;
    for (int i = 0; i < 5; i++) {
      total += i;
    }
    Log.v("M", "R:" + total);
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
