/*
 * Logs R:10, the sum of 0 through 4, at verbose level, or the epoch milliseconds at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumCurrentTimeLogger {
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
