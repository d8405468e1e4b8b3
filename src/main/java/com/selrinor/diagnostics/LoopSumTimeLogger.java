/*
 * Logs the fixed loop total R:10 (0 through 4) at verbose level, or the current epoch milliseconds
 * at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumTimeLogger {
  public void sumLoopAndLog() {
    int total = 0;
    for (int i = 0; i < 5; i++) {
      total += i;
    }
    Log.v("M", "R:" + total);
  }

  public void logCurrentTimeMillis() {
    Log.i("S", "" + System.currentTimeMillis());
  }
}
